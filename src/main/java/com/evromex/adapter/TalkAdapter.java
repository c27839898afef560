/*
 * Shows a chat conversation of EMMessage items, each paired by position with a MyTalkContent entry
 * that supplies the avatar. getView picks a layout by comparing the sender with the phone stored
 * in ShareData and marks messages from others as read. It shows either text or a voice bubble
 * padded by duration, plus the send status, and a timestamp only when the hour changes from the
 * previous message. Tapping a voice bubble plays it through the shared MyMediaPlayerTool and
 * starts a thread that blinks the voice icon through the handler until the finish callback clears
 * isRunning. The constructor registers this adapter for player finish/prepare callbacks and for
 * EMChatTool send callbacks, which trigger a list refresh.
 */
package com.evromex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.lawyerUser.CompanyMessageActivity;
import com.evromex.lawyerUser.R;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.evromex.lawyeruse.imagedispose.MyLruCash;
import com.evromex.lawyeruse.util.Utils;
import com.evromex.myview.CircleImageView;
import com.evromex.otherclass.TalkListContent;
import com.evromex.sqlit.MyTalkContent;
import com.evromex.tool.MyMediaPlayerTool;
import com.evromex.tool.ShareData;

import java.util.List;

public class TalkAdapter extends BaseAdapter implements MyMediaPlayerTool.FinishPlayCallBack,
		MyMediaPlayerTool.PreparePlayCallBack, EMChatTool.MessageSendCallBack {
	Context context;
	/**
	 * Indexed by the same position as elist in getView, while the count comes from elist, so it
	 * needs at least as many entries as elist.
	 */
	List<MyTalkContent> list;
	LayoutInflater inflater;
	List<EMMessage> elist;
	/**
	 * Icon of the most recently tapped voice bubble, shared between VoiceClick and the handler's
	 * blink logic.
	 */
	ImageView talk_adapter_voiceimg;
	MyMediaPlayerTool mmtp;
	/**
	 * Static, so its value is shared by every TalkAdapter instance; while true, AnimThr keeps
	 * posting blink messages.
	 */
	private static Boolean isRunning = true;
	/**
	 * Set for each row in getView and read later in the same call to decide which side of the
	 * voice bubble gets the duration padding.
	 */
	private boolean isMe = true;
	/**
	 * True from prepare until finish; while it is true, VoiceClick ignores taps.
	 */
	private boolean isPlay = false;
	private ShareData sd;
	private Activity activity;
	private TalkListContent tlc;
	private boolean isCompany;

	/**
	 * context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public TalkAdapter(Context context, List<MyTalkContent> list,
			List<EMMessage> elist, boolean isCompany,TalkListContent tlc) {
		this.activity = (Activity) context;
		this.context = context;
		this.elist = elist;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		mmtp = MyMediaPlayerTool.getInstence(context);
		mmtp.setFinishPlay(this);
		mmtp.setPreparePlay(this);
		sd = new ShareData(context);
		this.isCompany = isCompany;
		this.tlc = tlc;
		EMChatTool.setMessageSend(this);
	}

	@Override
	public int getCount() {
		return elist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A message from the stored phone gets talkotherlayout with isMe true. Any other sender
		// gets talkmelayout with isMe false and is marked read through EMChatTool each time its
		// row is drawn.
		if (elist.get(position).getFrom().equals(sd.getPhone())) {
			view = inflater.inflate(R.layout.talkotherlayout, null);
			isMe = true;
		} else {
			view = inflater.inflate(R.layout.talkmelayout, null);
			isMe = false;
			EMChatTool.setContentRead(elist.get(position).getFrom(), elist.get(position).getMsgId());
		}
		ViewHolder vh = new ViewHolder(view);
		view.setTag(vh);
		// 加载头像数据
		MyLruCash.getInstence(context).setImage(list.get(position).getIcon(),
				vh.talk_adapter_icon);
		// The avatar opens the company screen only for messages not from the stored phone, and
		// only when isCompany is set.
		if(!elist.get(position).getFrom().equals(sd.getPhone())){
			if(isCompany){
				vh.talk_adapter_icon.setOnClickListener(new CompanyClick(context));
			}
		}
	
		
		// Every non-TXT message is treated as voice and its body cast to VoiceMessageBody.
		if (elist.get(position).getType().equals(EMMessage.Type.TXT)) {
			vh.talk_adapter_content.setVisibility(View.VISIBLE);
			vh.talk_adapter_voicell.setVisibility(View.GONE);
			// 加载文字数据
			vh.talk_adapter_content
					.setText(((TextMessageBody) (elist.get(position).getBody()))
							.getMessage());
		} else {
			vh.talk_adapter_voice.setText(((VoiceMessageBody) elist.get(
					position).getBody()).getLength()
					+ "''");
			// Padding is five per second of audio, capped at 130: a 10-second clip gives 50, and a
			// 30-second clip gives 150, cut to 130.
			int mar = ((VoiceMessageBody) elist.get(position).getBody())
					.getLength() * 5;
			if (mar > 130) {
				mar = 130;
			}
			if (isMe) {
				vh.talk_adapter_voice.setPadding(mar, 0, 25, 0);
			} else {
				vh.talk_adapter_voice.setPadding(25, 0, mar, 0);
			}
			// 加载语音数据
			vh.talk_adapter_content.setVisibility(View.GONE);
			vh.talk_adapter_voicell.setVisibility(View.VISIBLE);
		}
		// Status is shown only for sent messages: SUCCESS hides the spinner, FAIL hides it and
		// shows the failure image, INPROGRESS shows the spinner, and other states change nothing.
		if(elist.get(position).direct == EMMessage.Direct.SEND){
			switch(elist.get(position).status){
			case SUCCESS:
				vh.adapter_pro.setVisibility(View.GONE);
				break;
			case FAIL:
				vh.adapter_pro.setVisibility(View.GONE);
				vh.adapter_nosendimg.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				vh.adapter_pro.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		// && binds tighter than ||, so the time row hides when the previous message has the same
		// getHourTime text, or when this message's time is 0; the first message shows its time
		// unless it is 0.
		if (position > 0
				&& Utils.getHourTime(elist.get(position).getMsgTime() + "")
						.equals(Utils.getHourTime(elist.get(position - 1)
								.getMsgTime()
								+ ""))
				|| elist.get(position).getMsgTime() == 0) {
			vh.talk_time_ll.setVisibility(View.GONE);
		} else {
			vh.talk_adapter_time.setText(Utils.getAllTime(elist.get(position)
					.getMsgTime()
					+ ""));
		}

		vh.talk_adapter_voicell.setOnClickListener(new VoiceClick(position));

		return view;
	}

	public class ViewHolder {
		TextView talk_adapter_voice;
		TextView talk_adapter_content;
		CircleImageView talk_adapter_icon;
		TextView talk_adapter_time;
		LinearLayout talk_adapter_voicell;
		LinearLayout talk_time_ll;
		ProgressBar adapter_pro;
		ImageView adapter_nosendimg;

		public ViewHolder(View view) {
			talk_adapter_icon = (CircleImageView) view
					.findViewById(R.id.talk_adapter_icon);
			talk_adapter_content = (TextView) view
					.findViewById(R.id.talk_adapter_content);
			talk_adapter_voice = (TextView) view
					.findViewById(R.id.talk_adapter_voice);
			talk_adapter_time = (TextView) view
					.findViewById(R.id.talk_adapter_time);
			talk_time_ll = (LinearLayout) view.findViewById(R.id.talk_time_ll);
			// 语音 时间数据
			talk_adapter_voicell = (LinearLayout) view
					.findViewById(R.id.talk_adapter_voicell);
			adapter_pro = (ProgressBar)view.findViewById(R.id.adapter_pro);
			adapter_nosendimg = (ImageView)view.findViewById(R.id.adapter_nosendimg);
		}

	}

	public class VoiceClick implements View.OnClickListener {
		int position;

		public VoiceClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The icon is looked up inside the tapped bubble before playback starts, because the
			// handler toggles that view.
			if (!isPlay) {
				talk_adapter_voiceimg = (ImageView) v
						.findViewById(R.id.talk_adapter_voiceimg);
				startVoice(((VoiceMessageBody) elist.get(position).getBody())
						.getLocalUrl());
				new Thread(new AnimThr()).start();
			}

		}
	}

	/**
	 * A Handler built without a Looper uses the looper of the thread that creates the adapter.
	 * Message 2 refreshes the list. Any other message toggles the voice icon while isRunning is
	 * true, or makes it visible once playback has finished.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 2){
				notifyDataSetChanged();
			}else{
				if (!isRunning) {
					talk_adapter_voiceimg.setVisibility(View.VISIBLE);
				} else {
					if (talk_adapter_voiceimg.getVisibility() == View.VISIBLE) {
						talk_adapter_voiceimg.setVisibility(View.INVISIBLE);
					} else {
						talk_adapter_voiceimg.setVisibility(View.VISIBLE);
					}
				}
				
			}
		};
	};

	public void startVoice(String url) {
		// Set before playback so the AnimThr loop started right after the tap keeps running.
		isRunning = true;
		mmtp.playRecord(url);
	}

	@Override
	public void finishPlayCallBack() {
		Log.d("TalkAdapter", "监听语音--" + isRunning);
		// After this, AnimThr still posts one more message after its current sleep, and the
		// handler sees isRunning false and leaves the icon visible.
		isRunning = false;
		isPlay = false;
		Log.d("TalkAdapter", "停止语音--" + isRunning);
	}

	@Override
	public void preparePlayCallBack() {
		isPlay = true;
	}

	/**
	 * Posts message 0 every 500 ms while isRunning holds; any exception is printed and the loop
	 * carries on.
	 */
	public class AnimThr implements Runnable {

		@Override
		public void run() {
			while (isRunning) {
				try {
					Thread.sleep(500);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 跳转
	public class CompanyClick implements View.OnClickListener {
		Context context;

		public CompanyClick(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// Passes tlc as the serializable "company" extra to CompanyMessageActivity and then
			// applies the rightin/leftout transition on the adapter's activity.
			Intent intent = new Intent(context, CompanyMessageActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("company", tlc);
			intent.putExtras(b);
			context.startActivity(intent);
			activity.overridePendingTransition(R.anim.rightin, R.anim.leftout);
		}

	}

	@Override
	public void MessageSendCallBack() {
		// Posts message 2 rather than refreshing directly, so notifyDataSetChanged runs on the
		// handler's thread and redraws the send status.
		handler.sendEmptyMessage(2);
	}

}
