/*
 * Shows a chat history in which each message is labelled as from the lawyer or from the user, and
 * voice messages can be played from their URL. A message counts as the lawyer's when its sender
 * equals the phone stored in ShareData. Tapping a voice row records that row as the playing one
 * and starts UrlMusicPlayer on a background thread. The player's prepare callback starts a
 * one-second countdown thread, which posts to handler to refresh the label. The completion
 * callback stops the countdown and restores the full length. The fields companytalk_content,
 * playing, isPlay, voiceLength and showLength are shared between the UI thread, the player thread
 * and the countdown thread.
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

/**
 * 与公司对话列表适配器
 */
public class UserTalkAdapter extends BaseAdapter implements UrlMusicPlayer.UrlVoiceCompleteCallBack,UrlMusicPlayer.UrlVoicePrepareCallBack{
	
	
	Context context;
	List<MyTalkContent> talkList;
	String companyName,lawyerName;
	LayoutInflater inflater;
	ShareData sd;
	//语音播放
	UrlMusicPlayer ump;
	
	/**
	 * voiceLength is the tapped message's full duration in seconds; showLength is the remaining
	 * seconds shown while it plays.
	 */
	private int voiceLength=0,showLength=0;
	//播放中的TV, written only while it still shows the message being played
	TextView companytalk_content;
	/** The message being played: the tag of the content view that showed it when tapped. */
	private Object playing;
	/**
	 * Becomes true only when the player reports it is prepared, and false on completion; it blocks
	 * new taps and keeps the countdown loop running.
	 */
	private boolean isPlay=false;
	

	public UserTalkAdapter(Context context,List<MyTalkContent> talkList,String companyName,String lawyerName) {
		this.context=context;
		this.talkList=talkList;
		this.companyName=companyName;
		this.lawyerName = lawyerName;
		this.inflater=LayoutInflater.from(context);
		sd=new ShareData(context);
		// The adapter registers itself for both player callbacks, so urlVoicePrepare and
		// urlVoiceComplete drive the countdown.
		ump=new UrlMusicPlayer();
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
		ViewHolder vh;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.companytalklayout, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		MyTalkContent mtc=talkList.get(position);
		// The message object is the tag, so later checks can tell by reference whether this
		// recycled TextView still shows the message being played.
		vh.companytalk_content.setTag(mtc);
		Log.d("LJW", "type="+mtc.getType()+"--content="+mtc.getContent());
		// Background and listener are reset on every bind because a recycled view may still carry
		// a voice row's styling and VoiceClick.
		vh.companytalk_content.setBackgroundResource(R.drawable.companytalkcontentvoicewhite);
		vh.companytalk_content.setOnClickListener(new NomalClick());
		if(mtc.getFrom().equals(sd.getPhone())){
			//律师
			vh.companytalk_name.setTextColor(context.getResources().getColor(R.color.company_lawyer));
			vh.companytalk_time.setTextColor(context.getResources().getColor(R.color.company_lawyer));
			vh.companytalk_which.setTextColor(context.getResources().getColor(R.color.company_lawyer));
			vh.companytalk_which.setText("【律师】");
			vh.companytalk_name.setText(lawyerName);
		}else{
			//公司
			vh.companytalk_name.setTextColor(context.getResources().getColor(R.color.company_company));
			vh.companytalk_time.setTextColor(context.getResources().getColor(R.color.company_company));
			vh.companytalk_which.setTextColor(context.getResources().getColor(R.color.company_company));
			vh.companytalk_which.setText("【用户】");
			vh.companytalk_name.setText(companyName);
		}
		vh.companytalk_time.setText(Utils.getAllTime(mtc.getTime()));
		if(mtc.getType().equals("mydbtext")){
			vh.companytalk_content.setText(mtc.getContent());
		}else if(mtc.getType().equals("mydbvoice")){
			Log.d("LJW", "语音="+mtc.getType()+"--position="+position);
			vh.companytalk_content.setBackgroundResource(R.drawable.companytalkcontentvoiceback);
			// The label shows the duration in seconds, for example voiceTime "5" becomes "语音   5''
			// ".
			vh.companytalk_content.setText("语音   " + mtc.getVoiceTime() +"'' ");
			// voiceTime must be numeric text, otherwise parseInt throws while the row is being
			// bound.
			vh.companytalk_content.setOnClickListener(new VoiceClick(mtc.getContent(),vh.companytalk_content,
					Integer.parseInt(mtc.getVoiceTime())));
		}
		return convertView;
	}
	
	public class NomalClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
		}
	}
	
	/**
	 * The handler compares the view's current tag with playing by reference; if the TextView has
	 * been recycled for another message, the update is dropped so the countdown does not appear on
	 * the wrong row.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(companytalk_content.getTag()!=playing){
				return;
			}
			if(isPlay){
				companytalk_content.setText("语音   " + showLength +"'' ");
			}else{
				companytalk_content.setText("语音   " + voiceLength +"'' ");
			}
		};
	};
	
	/**
	 * Runs the blocking playUrl call off the UI thread.
	 */
	public class VoiceThr implements Runnable{
		String url;
		public VoiceThr(String url) {
			this.url=url;
		}
		@Override
		public void run() {
			ump.playUrl(url);
		}
	}
	
	public class VoiceClick implements View.OnClickListener{
		
		String url;
		TextView tv;
		int time;
		public VoiceClick(String url,TextView tv ,int time) {
			this.url=url;
			this.tv = tv;
			this.time = time; 
		}

		@Override
		public void onClick(View v) {
			// Taps are ignored while isPlay is true. The row's TextView and its message tag are
			// saved before the thread starts so the handler and the completion callback can find
			// the row.
			if(!isPlay){
				voiceLength = time;
				companytalk_content=tv;
				playing=tv.getTag();
				new Thread(new VoiceThr(url)).start();
			}
		}
		
	}
	
	public class ViewHolder{
		TextView companytalk_name,companytalk_time,companytalk_content,companytalk_which;
		
		public ViewHolder(View view){
			companytalk_name=(TextView) view.findViewById(R.id.companytalk_name);
			companytalk_time=(TextView) view.findViewById(R.id.companytalk_time);
			companytalk_content=(TextView) view.findViewById(R.id.companytalk_content);
			companytalk_which=(TextView) view.findViewById(R.id.companytalk_which);
		}
	}
	
	/**
	 * Counts down from voiceLength once per second, never below 0, posting a refresh after each
	 * step. For example, with voiceLength 3 the label reads 2, 1, 0 and then stays at 0 until
	 * isPlay turns false.
	 */
	public class ShowThr implements Runnable{
		@Override
		public void run() {
			showLength=voiceLength;
			while (isPlay) {
				try {
					Thread.sleep(1000);
					if(showLength>0){
						showLength--;
					}else{
						showLength=0;
					}
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	@Override
	public void urlVoiceComplete() {
		// Clearing isPlay ends the ShowThr loop after its current one-second sleep.
		isPlay=false;
		if(companytalk_content.getTag()==playing){
			companytalk_content.setText("语音   " + voiceLength +"'' ");
		}
	}

	@Override
	public void urlVoicePrepare() {
		// isPlay is set before the thread starts, so the loop condition in ShowThr already holds
		// when it first runs.
		isPlay=true;
		new Thread(new ShowThr()).start();
	}

}
