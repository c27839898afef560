/*
 * Shows the conversation list, one row per TalkListContent, and routes taps to other screens.
 * getView binds name, last message, time, an unread badge, an avatar and a company marker. It
 * attaches new listeners on every bind so each one holds the current row's data. A row tap opens
 * TalkActivity for a result and a long press reports the position. On company rows, the avatar
 * opens CompanyMessageActivity. The two callbacks are called without null checks, so the owner
 * must set both before rows can be tapped or long-pressed.
 */
package com.evromex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evromex.lawyerUser.CompanyMessageActivity;
import com.evromex.lawyerUser.R;
import com.evromex.lawyerUser.TalkActivity;
import com.evromex.lawyeruse.imagedispose.MyLruCash;
import com.evromex.myview.CircleImageView;
import com.evromex.otherclass.TalkListContent;

import java.util.List;

/**
 * 消息列表适配器
 */
public class TalkListAdapter extends BaseAdapter {
	
	/**
	 * Request code passed to startActivityForResult when a row opens TalkActivity; the hosting
	 * activity's onActivityResult receives it back.
	 */
	public static final int TALKREQUEST=1;
	
	Context context;
	LongClickCallBack longClickCallBack; 
	LayoutInflater inflater;
	List<TalkListContent> list;
	ClickTalkCallBack clickTalkCallBack;
	private Activity activity;

	public TalkListAdapter(Context context,List<TalkListContent> list) {
		this.inflater=LayoutInflater.from(context);
		this.list=list;
		this.context=context;
		// The context is cast to Activity here, so constructing the adapter with any other Context
		// throws ClassCastException at once.
		this.activity = (Activity) context;
	}
	
	public void setClickTalk(ClickTalkCallBack clickTalkCallBack){
		this.clickTalkCallBack=clickTalkCallBack;
	}
	
	public void setLongClick(LongClickCallBack longClickCallBack){
		this.longClickCallBack=longClickCallBack;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Rows are read straight from list inside getView, so no item object or stable id is exposed.
	 */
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
		// A view is inflated only when the ListView has none to recycle; the ViewHolder rides in
		// the view's tag so later binds skip the findViewById lookups.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.talklistadapterlayout, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		
		TalkListContent tlc=list.get(position);
		// Both branches set a listener because a recycled row keeps the last one it had; without
		// Nomal, a personal row could still open a company page left from an earlier bind.
		if(tlc.getIsCompany()){
			vh.talklist_companyimg.setVisibility(View.VISIBLE);
			vh.talklist_icon.setOnClickListener(new CompanyClick(tlc));
		}else{
			vh.talklist_companyimg.setVisibility(View.INVISIBLE);
			vh.talklist_icon.setOnClickListener(new Nomal());
		}
		
		vh.talklist_name.setText(tlc.getName());
		vh.talklist_lastcontent.setText(tlc.getLastContent());
		vh.talklist_time.setText(tlc.getTime());
		// The badge is hidden first so a recycled row does not keep the previous conversation's
		// count.
		vh.talklist_msgcount.setVisibility(View.GONE);
		
		// The unread count arrives as a string, for example "3" shows the badge with text 3 and
		// "0" leaves it hidden; a non-numeric or null value makes parseInt throw.
		if(Integer.parseInt(tlc.getOffLineNum()) > 0){
			vh.talklist_msgcount.setVisibility(View.VISIBLE);
			vh.talklist_msgcount.setText(tlc.getOffLineNum());
		}
		
		// The default drawable is set explicitly so a recycled row never shows the previous row's
		// avatar.
		if(tlc.getIcon() != null){
			MyLruCash.getInstence(context).setImage(tlc.getIcon(), vh.talklist_icon);
		}else{
			vh.talklist_icon.setImageResource(R.drawable.defonlt_icon);
		}
		
		vh.talklist_re.setOnClickListener(new ItemClick(tlc, vh.talklist_msgcount, position));
		vh.talklist_re.setOnLongClickListener(new LongClick(position));
		return convertView;
	}
	
	/**
	 * Click handler that does nothing; it replaces a leftover CompanyClick on non-company rows.
	 */
	public class Nomal implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		}
		
	}
	
	/**
	 * Tells the owner which position was opened, hides the badge at once, then opens TalkActivity
	 * with the row's TalkListContent under the key "user".
	 */
	public class ItemClick implements View.OnClickListener{
		
		TalkListContent tlc;
		TextView textcount;
		int position;
		public ItemClick(TalkListContent tlc,TextView textcount,int position) {
			this.tlc=tlc;
			this.textcount=textcount;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			clickTalkCallBack.clickTalkCallBack(position);
			textcount.setVisibility(View.GONE);
			Intent intent=new Intent(context,TalkActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("user", tlc);
			intent.putExtras(b);
			((Activity)context).startActivityForResult(intent, TALKREQUEST);
			((Activity)context).overridePendingTransition(R.anim.rightin, R.anim.leftout);
		}
		
	}
	
	/**
	 * Hands the long-pressed position to longClickCallBack.
	 */
	public class LongClick implements View.OnLongClickListener{
		int position;
		public LongClick(int position) {
			this.position=position;
		}
		@Override
		public boolean onLongClick(View v) {
			longClickCallBack.longClickCallBack(position);
			// Consumes the long press, so the click listener does not fire on release.
			return true;
		}
		
	}
	
	/**
	 * Opens the company page with the row's TalkListContent under the key "company"; unlike
	 * ItemClick, it does not request a result.
	 */
	public class CompanyClick implements View.OnClickListener{
		
		TalkListContent tlc;
		public CompanyClick(TalkListContent tlc) {
			this.tlc=tlc;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,CompanyMessageActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("company", tlc);
			intent.putExtras(b);
			context.startActivity(intent);
			activity.overridePendingTransition(R.anim.rightin, R.anim.leftout);
			
		}
		
	}
	
	/**
	 * Caches the row's child views so getView can rebind a recycled row without searching the
	 * layout again.
	 */
	public class ViewHolder{
		TextView talklist_name,talklist_lastcontent,talklist_time,talklist_msgcount;
		ImageView talklist_companyimg;
		CircleImageView talklist_icon;
		RelativeLayout talklist_re;
		
		public ViewHolder(View view){
			talklist_icon=(CircleImageView) view.findViewById(R.id.talklist_icon);
			talklist_name=(TextView) view.findViewById(R.id.talklist_name);
			talklist_lastcontent=(TextView) view.findViewById(R.id.talklist_lastcontent);
			talklist_time=(TextView) view.findViewById(R.id.talklist_time);
			talklist_re=(RelativeLayout) view.findViewById(R.id.talklist_re);
			talklist_msgcount=(TextView) view.findViewById(R.id.talklist_msgcount);
			talklist_companyimg=(ImageView) view.findViewById(R.id.talklist_companyimg);
		}
	}
	
	public interface LongClickCallBack{
		void longClickCallBack(int position);
	}
	
	public interface ClickTalkCallBack{
		void clickTalkCallBack(int position);
	}

}
