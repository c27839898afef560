/*
 * Shows a chat between a lawyer and a company as list rows, and plays voice messages from a URL
 * while a countdown runs on the row. getView styles each row by sender and type, and gives voice
 * rows a VoiceClick. A tap stores the row's view and its tagged message in shared fields, then
 * starts playback on a new thread. UrlMusicPlayer then calls urlVoicePrepare, which sets isPlay
 * and starts ShowThr, whose one-second ticks reach the handler. urlVoiceComplete clears isPlay,
 * which stops the ticking and restores the full length; every label write first compares the
 * view's tag with playing.
 */
package com.evromex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evromex.lawyerUser.R;
import com.evromex.lawyeruse.util.Utils;
import com.evromex.sqlit.MyTalkContent;
import com.evromex.tool.ShareData;
import com.evromex.tool.UrlMusicPlayer;

import java.util.List;

public class CompanyTalkAdapter extends BaseAdapter implements UrlMusicPlayer.UrlVoiceCompleteCallBack,
		UrlMusicPlayer.UrlVoicePrepareCallBack {
	Context context;
	List<MyTalkContent> talkList;
	String companyName, lawyerName;
	LayoutInflater inflater;
	ShareData sd;
	UrlMusicPlayer ump;
	/**
	 * Points at the content view of the voice row that was tapped last. The handler and callbacks
	 * write to this view only, and only while it still shows the message being played.
	 */
	TextView companytalk_content;
	/** The message being played: the tag of the content view that showed it when tapped. */
	private Object playing;
	private int voiceLength = 0; // 音频长度
	private int showLength = 0; // 当前播放长度
	private boolean isPlay = false;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
	 * ShowThr's messages, sent from a background thread, are handled there; the adapter must be
	 * built on a thread that has a Looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Identity check: getView re-tags a recycled content view with the message now at its
			// position, so a mismatch means the row shows another message and must not get the
			// countdown.
			if (companytalk_content.getTag() != playing) {
				return;
			}
			if (isPlay) {// 开始的定时器
				companytalk_content.setText("语音   " + showLength + "'' ");
			} else {
				companytalk_content.setText("语音   " + voiceLength + "'' ");
			}

		}
	};

	public CompanyTalkAdapter(Context context, List<MyTalkContent> talkList,
			String companyName, String lawyerName) {
		this.context = context;
		this.talkList = talkList;
		this.companyName = companyName;
		this.lawyerName = lawyerName;
		inflater = LayoutInflater.from(context);
		sd = new ShareData(context);
		ump = new UrlMusicPlayer();
		ump.setUrlVoiceCallBack(this);
		ump.setUrlVoicePrepareCallBack(this);
	}

	@Override
	public int getCount() {
		return talkList.size();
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
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.companytalklayout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final MyTalkContent mtc = talkList.get(position);
		// The tag is the message object itself, and the handler and the callbacks compare it by
		// reference against playing.
		vh.companytalk_content.setTag(mtc);
		Log.d("LJW", "type=" + mtc.getType() + "--content=" + mtc.getContent());
		// Background and listener are reset on every bind, so a recycled view that last showed a
		// voice message loses the voice style and click handling unless this row is voice too.
		vh.companytalk_content
				.setBackgroundResource(R.drawable.companytalkcontentvoicewhite);
		vh.companytalk_content.setOnClickListener(new NomalClick());

		// Messages whose sender equals the stored phone are shown as the lawyer's, and all others
		// as the company's.
		if (mtc.getFrom().equals(sd.getPhone())) {
			vh.companytalk_name.setTextColor(context.getResources().getColor(
					R.color.company_lawyer));
			vh.companytalk_time.setTextColor(context.getResources().getColor(
					R.color.company_lawyer));
			vh.companytalk_which.setTextColor(context.getResources().getColor(
					R.color.company_lawyer));
			vh.companytalk_which.setText("【律师】");
			vh.companytalk_name.setText(lawyerName);
		} else {
			vh.companytalk_name.setTextColor(context.getResources().getColor(
					R.color.company_company));
			vh.companytalk_time.setTextColor(context.getResources().getColor(
					R.color.company_company));
			vh.companytalk_which.setTextColor(context.getResources().getColor(
					R.color.company_company));
			vh.companytalk_which.setText("【企业】");
			vh.companytalk_name.setText(companyName);
		}
		vh.companytalk_time.setText(Utils.getAllTime(mtc.getTime()));
		if (mtc.getType().equals("mydbtext")) {
			vh.companytalk_content.setText(mtc.getContent());
		} else if (mtc.getType().equals("mydbvoice")) {
			Log.d("LJW", "语音=" + mtc.getType() + "--position=" + position);
			vh.companytalk_content
					.setBackgroundResource(R.drawable.companytalkcontentvoiceback);
			vh.companytalk_content.setText("语音   " + mtc.getVoiceTime()
					+ "'' ");
			// The content is used as the audio URL; getVoiceTime must hold a decimal integer, or
			// parseInt throws NumberFormatException while the row is bound.
			vh.companytalk_content.setOnClickListener(new VoiceClick(mtc
					.getContent(), vh.companytalk_content, Integer.parseInt(mtc
					.getVoiceTime())));

		}
		return convertView;
	}

	public class ViewHolder {
		TextView companytalk_name, companytalk_time, companytalk_content,
				companytalk_which;

		public ViewHolder(View view) {
			companytalk_name = (TextView) view
					.findViewById(R.id.companytalk_name);
			companytalk_time = (TextView) view
					.findViewById(R.id.companytalk_time);
			companytalk_content = (TextView) view
					.findViewById(R.id.companytalk_content);
			companytalk_which = (TextView) view
					.findViewById(R.id.companytalk_which);
		}
	}

	public class NomalClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		}
	}

	public class VoiceClick implements View.OnClickListener {
		String url;
		TextView tv;
		int time;

		public VoiceClick(String url, TextView tv, int time) {
			super();
			this.url = url;
			this.tv = tv;
			this.time = time;
		}

		@Override
		public void onClick(View v) {
			// Taps are ignored while isPlay is set, that is from the prepare callback until
			// completion.
			if (!isPlay) {
				voiceLength = time;
				companytalk_content = tv;
				playing = tv.getTag();
				// playUrl runs off the calling thread; its prepare and complete callbacks drive
				// the label from here on.
				new Thread(new VoiceThr(url)).start();
			}
		}
	}

	public class VoiceThr implements Runnable {
		String url;

		public VoiceThr(String url) {
			super();
			this.url = url;
		}

		@Override
		public void run() {
			ump.playUrl(url);
		}

	}

	@Override
	public void urlVoiceComplete() {
		isPlay = false;
		// Restores the full length only if the view still shows the message that was played.
		if (companytalk_content.getTag() == playing) {
			companytalk_content.setText("语音   " + voiceLength + "'' ");
		}
	}

	@Override
	public void urlVoicePrepare() {
		isPlay = true;
		// isPlay must be true before ShowThr starts, or its loop would exit at once.
		new Thread(new ShowThr()).start();
	}

	public class ShowThr implements Runnable {

		@Override
		public void run() {
			// Counts down from the full length: with voiceLength 5 the label shows 4, 3, 2, 1, 0
			// on successive seconds and then stays at 0 until isPlay clears. The loop tests isPlay
			// only before each sleep, so one tick can arrive after completion; the handler then
			// shows voiceLength because isPlay is false.
			showLength = voiceLength;
			while (isPlay) {
				try {
					Thread.sleep(1000);
					if (showLength > 0) {
						showLength--;
					} else {
						showLength = 0;
					}
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
