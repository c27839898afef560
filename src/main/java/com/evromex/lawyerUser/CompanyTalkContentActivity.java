/*
 * Shows the chat history of one consultation between a company and a lawyer, loading more pages as
 * the user scrolls to the bottom. getTalkContent starts GetCompanyTalkContent, and its callback
 * hands the returned messages to an AddContent runnable on a new thread. That runnable converts
 * them to MyTalkContent rows and posts them to handler on the main thread, where they are appended
 * to talkList and shown. isRefresh marks a request in flight, isScroll a finger scroll and cursor
 * a non-empty last page; onScroll needs all three before it asks for the next page.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.CompanyTalkAdapter;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.emctool.EMChatTalkContent;
import com.evromex.sqlit.MySQLite;
import com.evromex.sqlit.MyTalkContent;
import com.evromex.task.GetCompanyTalkContent;
import com.evromex.task.GetCompanyTalkContent.GetCompanyTalkContentCallBack;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.ArrayList;
import java.util.List;

/**
  *客户与律师的聊天记录
 */
public class CompanyTalkContentActivity extends BaseActivity implements
		GetCompanyTalkContentCallBack {

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	MyProgress mp;
	ListView talklistview;
	/**
	 * Taken from the "userId" intent extra and sent with every page request.
	 */
	String consultingRecordId;
	
	/**
	 * The page that came last, while it had messages. onScroll requests another page only while
	 * this is non-null.
	 */
	String  cursor= null;

	List<MyTalkContent> talkList;
	CompanyTalkAdapter companyTalkAdapter = null;
	
	/**
	 * True from a touch scroll until the list goes idle, so onScroll loads more only after the
	 * user has dragged the list.
	 */
	private boolean isScroll = false;

	/**
	 * Set when a request starts and cleared when its rows are shown or it fails, so only one page
	 * loads at a time.
	 */
	private boolean isRefresh = false;

	
	private String lawyerName = null;
	private String companyName = null;

	int page = 1;//页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_talk_content);
		init();
		initEvent();
	}

	/**^_^
	 * 初始化数据
	 */
	public void init() {
		mp = new MyProgress(this);

		talkList = new ArrayList<MyTalkContent>();
		Intent intent = getIntent();
		lawyerName = intent.getStringExtra("lawyerName");
		companyName = intent.getStringExtra("companyName");
		consultingRecordId = intent.getStringExtra("userId");

		talklistview = (ListView) findViewById(R.id.talklistview);

		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
	}

	/**^_^
	 * 初始化界面控件
	 */
	private void initEvent() {
		BackClick(titleshow_back, this);
		titleshow_title.setText("聊天记录");
		titleshow_bt.setVisibility(View.GONE);
		// The page number travels in the cursor parameter; the first request asks for "1".
		getTalkContent(consultingRecordId, page+"");
		
		talklistview.setOnScrollListener(new ListViewListener());
	}

	/**^_^
	 * 获取聊天记录
	 * 
	 * @param consultingRecordId
	 * @param cursor
	 */
	public void getTalkContent(String consultingRecordId, String cursor) {
		mp.showPro();
		isRefresh = true;
		GetCompanyTalkContent gtc = new GetCompanyTalkContent(this, this);
		gtc.getCompanyTalkContentTask(consultingRecordId, cursor);
	}

	@Override
	public void getCompanyTalkContentCallBack(String msg,
			List<EMChatTalkContent> list, boolean yes) {
		if (yes) {
			// An empty page sets cursor to null, which stops onScroll from loading further;
			// otherwise cursor records this page number.
			cursor = list.isEmpty() ? null : page + "";
			// The conversion runs off the main thread, and the progress dialog stays open until
			// handler receives the rows.
			new Thread(new AddContent(list)).start();
		} else {
			// 服务器返回错误
			mp.close();
			isRefresh = false;
			// Steps page back so the next scroll to the bottom asks for the same page again.
			page--;
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * ^_^ 聊天内容转换后加入列表
	 */
	public class AddContent implements Runnable {

		List<EMChatTalkContent> list = null;
		MyTalkContent mtc = null;
		
		String talkContnet;

		public AddContent(List<EMChatTalkContent> list) {
			this.list = list;
		}

		@Override
		public void run() {
			// A fresh list per run, handed whole to the handler, so this thread never writes into
			// talkList.
			List<MyTalkContent> rows = new ArrayList<MyTalkContent>();
			for (int i = 0; i < list.size(); i++) {
				mtc = new MyTalkContent();
				mtc.setFrom(list.get(i).getUfrom());
				mtc.setTo(list.get(i).getUto());
				mtc.setTime(list.get(i).getCreated() + "");
				// Only "txt" bodies are stored as text; every other type is treated as voice, with
				// its length as the voice time and its url as the content.
				if (list.get(i).getBodies().getType().equals("txt")) {
					mtc.setType(MySQLite.TEXT);
					mtc.setContent(list.get(i).getBodies().getMsg());
				} else {
					mtc.setType(MySQLite.VOICE);
					mtc.setVoiceTime(list.get(i).getBodies().getLength() + "");
					// 添加url
					mtc.setContent(list.get(i).getBodies().getUrl());
				}
				rows.add(mtc);
			}
			Message msg = new Message();
			// Code 1 is the only one handleMessage appends, and the only one after which it clears
			// isRefresh.
			msg.what = 1;
			msg.obj = rows;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch the views and talkList.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mp != null){
				mp.close();
			}
			if (msg.what == 1) {
				talkList.addAll((List<MyTalkContent>) msg.obj);
				// The adapter shares talkList, so after the first page appending and notifying is
				// enough.
				if (companyTalkAdapter == null) {
					companyTalkAdapter = new CompanyTalkAdapter(CompanyTalkContentActivity.this, talkList, companyName, lawyerName);
					talklistview.setAdapter(companyTalkAdapter);
				} else {
					companyTalkAdapter.notifyDataSetChanged();
				}
				isRefresh = false;
			}
		};
	};

	public class ListViewListener implements OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A fling leaves the flag as it was.
			if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
				isScroll = true;
			}else if (scrollState == SCROLL_STATE_IDLE) {
				isScroll = false;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the last item is on screen: with first visible item 10, 8 visible and 18
			// in total, 10 + 8 equals 18.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& cursor != null) {
				if (isScroll && !isRefresh) {
					Log.d("LJW", "刷新列表");
					page++;
					getTalkContent(consultingRecordId, page+"");
				}
			}
		}
	}
}
