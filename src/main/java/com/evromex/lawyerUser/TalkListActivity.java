package com.evromex.lawyerUser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.adapter.TalkListAdapter;
import com.evromex.adapter.TalkListAdapter.ClickTalkCallBack;
import com.evromex.adapter.TalkListAdapter.LongClickCallBack;
import com.evromex.broadcast.LawyerUserBroadcast;
import com.evromex.broadcast.LawyerUserBroadcast.UserComeCallBack;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.emctool.EMChatListener;
import com.evromex.lawyeruse.emctool.EMChatListener.UserComeToAsk;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.evromex.lawyeruse.system.AppStatus;
import com.evromex.lawyeruse.system.MyNotify;
import com.evromex.lawyeruse.util.Utils;
import com.evromex.otherclass.TalkListContent;
import com.evromex.sqlit.MySQLite;
import com.evromex.task.DeleteUserTask;
import com.evromex.task.DeleteUserTask.DeleteUserCallBack;
import com.evromex.task.GetTalkListTask;
import com.evromex.task.GetTalkListTask.GetTalkListCallBack;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyDioLog.ChooseYes;
import com.evromex.tool.MyPopUpBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TalkListActivity extends BaseActivity implements
		GetTalkListCallBack, UserComeCallBack, ClickTalkCallBack,
		DeleteUserCallBack, LongClickCallBack,UserComeToAsk {
	private LinearLayout titleshow_back;
	private Button titleshow_bt;
	private TextView titleshow_title;
	private String userName;
	private String lawyerName;
	private String orderID;
	private int deletePostion;
	private MySQLite ms;
	private TextView notalk;
	List<UserContent> contentList;
	List<TalkListContent> talkList;
	TalkListAdapter tla;
	ListView talklistview;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (tla != null) {
				tla.notifyDataSetChanged();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_list);
		init();
		initEvent();
	}

	private void initEvent() {
		titleshow_title.setText("消息列表");
		titleshow_bt.setVisibility(View.GONE);
		BackClick(titleshow_back, TalkListActivity.this);
		LawyerUserBroadcast.setuserComeCallBack(this);
		EMChatListener.setUseComeToAsk(this);
		Utils.setAddUnread(false);
		getTalkList();
	}

	private void init() {
		ms = new MySQLite(TalkListActivity.this);
		contentList = new ArrayList<UserContent>();
		talkList = new ArrayList<TalkListContent>();
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		lawyerName = intent.getStringExtra("lawyerName");
		orderID = intent.getStringExtra("consultId");
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		talklistview = (ListView) findViewById(R.id.talklistview);
		notalk = (TextView) findViewById(R.id.notalk);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.setStartTime(System.currentTimeMillis());
		Utils.setAddUnread(true);
	}

	public void getTalkList() {
		GetTalkListTask gtt = new GetTalkListTask(this, this);
		gtt.getTalkListTask();
	}

	@Override
	public void getTalkListCallBack(String result, List<UserContent> list,
			boolean yes) {
		if (yes) {
			talkList.clear();
			if (tla != null) {
				tla.notifyDataSetChanged();
			}
			contentList.clear();
			contentList.addAll(list);
			if (contentList.size() != 0) {
				notalk.setVisibility(View.GONE);
				for (int i = 0; i < contentList.size(); i++) {
					TalkListContent tlc = new TalkListContent();
					tlc.setIcon(contentList.get(i).getThumb());
					if (contentList.get(i).getName() != null) {
						tlc.setName(contentList.get(i).getName());
						if (contentList.get(i).getName().equals(userName)) {
							tlc.setWantAsk(lawyerName);// 询问前选择的律师
						}
					} else {
						tlc.setName(contentList.get(i).getPhone());
						if (contentList.get(i).getPhone().equals(userName)) {
							tlc.setWantAsk(lawyerName);// 询问前选择的律师
						}
					}
					if (contentList.get(i).getIsEnterprise() != null
							&& contentList.get(i).getIsEnterprise()) {
						tlc.setIsCompany(true);
					} else {
						tlc.setIsCompany(false);
					}
					tlc.setPhone(contentList.get(i).getPhone());
					tlc.setUserID(contentList.get(i).getId() + "");
					tlc.setOffLineNum("0");
					if (contentList.get(i).getIstourist() != null) {
						tlc.setIstourist(contentList.get(i).getIstourist());
					} else {
						tlc.setIstourist(false);
					}
					talkList.add(tlc);
				}
				findAllLastContent(talkList);
				if (tla == null) {
					tla = new TalkListAdapter(TalkListActivity.this, talkList);
					tla.setClickTalk(this);
					tla.setLongClick(this);
					talklistview.setAdapter(tla);
				} else {
					tla.notifyDataSetChanged();
				}
			} else {
				notalk.setVisibility(View.VISIBLE);
			}
		} else {
			MyPopUpBox.showMyBottomToast(TalkListActivity.this, result, Toast.LENGTH_SHORT);
			notalk.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void textCallBack(String from, String to,
			TextMessageBody textMessageBody) {
		if (AppStatus.isRunningBack(this) || !AppStatus.isScreenLocked(this)) {
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息",
					textMessageBody.getMessage(), "您有新消息了",
					R.drawable.lawuer_uer_logo, false);
		}
		addLastMsg(from, textMessageBody.getMessage());
	}

	@Override
	public void voiceCallBack(String from, String to,
			VoiceMessageBody voiceMessageBody) {
		if (AppStatus.isRunningBack(this) || !AppStatus.isScreenLocked(this)) {
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息", "您有一条语音消息",
					"您有新消息了", R.drawable.lawuer_uer_logo, false);
		}
		addLastMsg(from, Utils.VOICEHINT);
	}

	@Override
	public void offLineTextCallBack(List<EMMessage> messages) {
		if (AppStatus.isRunningBack(this) || !AppStatus.isScreenLocked(this)) {
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息", "您有"
					+ messages.size() + "条未读消息", "您有新消息了",
					R.drawable.lawuer_uer_logo, false);
		}
	}

	public void addLastMsg(String phone, String msg) {
		int have = 0;// 对话列表是否有此用户 0没有 >0有
		int which = 0;
		TalkListContent tlc = null;
		for (int i = 0; i < talkList.size(); i++) {
			if (talkList.get(i).getPhone().equals(phone)) {
				have++;
				talkList.get(i).setLastContent(msg);
				talkList.get(i).setTime(
						Utils.getHourTime(Utils.getNowTime()));
				talkList.get(i).setOffLineNum(
						(Integer.parseInt(talkList.get(i).getOffLineNum()) + 1)
								+ "");
				if (i != 0) {
					tlc = talkList.get(i);
					which = i;
				}
			}
		}
		if (tlc != null && which != 0) {
			talkList.add(0, tlc);
			talkList.remove(which + 1);
			Log.d("LJW", "对话列表顺序已经改变");
		}
		if (have == 0) {
			getTalkList();
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void userComeCallBack(String orderID, String userName,
			String lawyerName, String phone) {
		this.userName = userName;
		this.lawyerName = lawyerName;
		this.orderID = orderID;
		getTalkList();
	}

	public void findAllLastContent(List<TalkListContent> talkList) {
		for (int i = 0; i < talkList.size(); i++) {
			EMMessage em = EMChatTool.getLastTalkContent(talkList.get(i)
					.getPhone());
			if (em != null) {
				if (em.getType().equals(Type.TXT)) {
					talkList.get(i).setLastContent(
							((TextMessageBody) em.getBody()).getMessage());
				} else {
					talkList.get(i).setLastContent(
							getResources().getString(R.string.havevoice));
				}
				if (Utils.getYearTime(em.getMsgTime() + "") != null) {
					talkList.get(i).setTime(
							Utils.getYearTime(em.getMsgTime() + ""));
				}
				if (EMChatTool.getAllUnreadCount(talkList.get(i)
						.getPhone()) > 0){
					talkList.get(i).setOffLineNum(
						""+EMChatTool.getAllUnreadCount(talkList.get(i)
								.getPhone()));
				}
			}
		}
	}

	@Override
	public void clickTalkCallBack(int position) {
		talkList.get(position).setOffLineNum(
				"0");
		EMChatTool.clearnSomeOneUnRead(talkList.get(position).getPhone());
	}

	public void deleteUser(String userId) {
		DeleteUserTask dut = new DeleteUserTask(TalkListActivity.this, this);
		dut.deleteUserTask(userId);
	}

	@Override
	public void deleteUserCallBack(String msg, boolean yes) {
		if (yes) {
			ms.deleteSomeoneTalkContent(talkList.get(deletePostion).getPhone());
			EMChatTool.deleteSomeoneTalkContent(talkList.get(deletePostion)
					.getPhone());
			File file = new File(Utils.VOICEPATH
					+ talkList.get(deletePostion).getPhone());
			Utils.deleteVoice(file);
			talkList.remove(deletePostion);
			tla.notifyDataSetChanged();
		} else {
			MyPopUpBox.showMyBottomToast(TalkListActivity.this, msg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void longClickCallBack(final int position) {
		MyDioLog md = new MyDioLog(TalkListActivity.this, "是否删除此对话?");
		md.setOnChooseYes(new ChooseYes() {

			@Override
			public void ChooseYes() {
				deletePostion = position;
				deleteUser(talkList.get(deletePostion).getUserID());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TalkListAdapter.TALKREQUEST:
			if (resultCode == TalkActivity.TALKRESULT) {
				Bundle extras = data.getExtras();
				String from = extras.getString("from");
				String to = extras.getString("to");
				String time = extras.getString("time");
				String resultMsg = extras.getString("resultMsg");
				for (int i = 0; i < talkList.size(); i++) {
					if (talkList.get(i).getPhone().equals(from)
							|| talkList.get(i).getPhone().equals(to)) {
						talkList.get(i).setLastContent(resultMsg);
						talkList.get(i).setTime(Utils.getHourTime(time));
					}
				}
				handler.sendEmptyMessage(0);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void userFirstCallBack(String consultId, String userName,
			String lawyerName, String phone) {

	}

	@Override
	public void userComeToAsk() {
		getTalkList();
	}

}
