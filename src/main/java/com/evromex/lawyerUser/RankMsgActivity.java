/*
 * Shows one lawyer's profile for the "lawyerId" extra. init binds the views and asks
 * GetLawyerMsgTask for the data; its callback passes the result to addMsg, which fills the fields
 * and asks GetIconTask for the portrait. textClose and textShow fold and unfold the introduction,
 * sharing lawyerIntroduce and isArrowShow. getWebCallBack receives case results, loads each case
 * thumbnail on its own AsyncTask and sets the list adapter only after all of them finish.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.CaseAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.jsoncontent.Specialty;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.myview.CircleImageView;
import com.evromex.task.GetCaseTask;
import com.evromex.task.GetIconTask;
import com.evromex.task.GetLawyerMsgTask;
import com.evromex.tool.GetBitmap;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankMsgActivity extends BaseActivity implements
GetLawyerMsgTask.GetLawyerCallBack,GetIconTask.GetIconCallBack,GetCaseTask.GetCaseCallBack{

	LinearLayout titleshow_back;
	Button titleshow_bt;
	TextView titleshow_title;
	TextView lawyermsg_name,lawyermsg_level,lawyermsg_ititle,
	lawyermsg_workplace,lawyermsg_introduce,lawyermsg_age,lawyermsg_workage,
	lawyermsg_commenttimes,lawyermsg_good,lawyermsg_ask;
	ListView showListView;
	CircleImageView lawyermsg_icon;
	ImageView lawyermsg_star,lawyermsg_introduce_arrow;
	MyProgress mp;
	RelativeLayout lawyermsg_successre,lawyermsg_commentre;
	List<Specialty> specialList;
	List<CaseContent> caseList;
	String lawyerId;

	private String lawyerIntroduce;
	/**
	 * True while the introduction is unfolded. IntroduceArrowClick reads it to choose between
	 * textShow and textClose.
	 */
	boolean isArrowShow = false;
	LawyerContent lc;
	/**
	 * times counts finished thumbnail loads in getWebCallBack and is reset to 0 once all of them
	 * are in.
	 */
	int times = 0,page = 1;
	boolean isChooseLawyer = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_msg);
		
		init();
	}

	public void init(){
		
		specialList = new ArrayList<Specialty>();
		caseList = new ArrayList<CaseContent>();
		Intent intent = getIntent();
		lawyerId = intent.getStringExtra("lawyerId");
		//从choose过来
		if(intent.getStringExtra("choose") != null && intent.getStringExtra("choose").equals("chooseLawyer")){
			isChooseLawyer = true;
		}else{
			isChooseLawyer = false;
		}
		
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
	    titleshow_title = (TextView) findViewById(R.id.titleshow_title);
	    titleshow_bt = (Button)findViewById(R.id.titleshow_bt);
	    lawyermsg_icon = (CircleImageView)findViewById(R.id.lawyermsg_icon);
	    lawyermsg_name = (TextView)findViewById(R.id.lawyermsg_name);
	    lawyermsg_level = (TextView)findViewById(R.id.lawyermsg_level);
	    lawyermsg_workplace = (TextView)findViewById(R.id.lawyermsg_workplace);
	    lawyermsg_introduce = (TextView)findViewById(R.id.lawyermsg_introduce);
	    lawyermsg_ititle = (TextView)findViewById(R.id.lawyermsg_ititle);
	    lawyermsg_age = (TextView)findViewById(R.id.lawyermsg_age);
	    lawyermsg_workage = (TextView)findViewById(R.id.lawyermsg_workage);
	    lawyermsg_commenttimes = (TextView)findViewById(R.id.lawyermsg_commenttimes);
	    lawyermsg_good = (TextView)findViewById(R.id.lawyermsg_good);
	    lawyermsg_ask = (TextView)findViewById(R.id.lawyermsg_ask);
	    lawyermsg_introduce_arrow = (ImageView)findViewById(R.id.lawyermsg_introduce_arrow);
	    lawyermsg_star = (ImageView)findViewById(R.id.lawyermsg_star);
	    lawyermsg_successre = (RelativeLayout)findViewById(R.id.lawyermsg_successre);
	    lawyermsg_commentre = (RelativeLayout)findViewById(R.id.lawyermsg_commentre);
	    titleshow_title.setText("个人资料");
	    titleshow_bt.setVisibility(View.GONE);
		BackClick(titleshow_back, this);

		lawyermsg_introduce_arrow.setOnClickListener(new IntroduceArrowClick(lawyermsg_introduce,
				lawyermsg_introduce_arrow));
		// getLawyerCallBack closes the progress box opened here, whether or not the request
		// succeeded.
		mp = new MyProgress(RankMsgActivity.this);
		mp.showPro();
		getLawyerMsg(lawyerId);
		// Both listeners capture the id now, so the comment and case screens get the same id this
		// screen loaded.
		lawyermsg_commentre.setOnClickListener(new CommentClick(lawyerId+""));
		lawyermsg_successre.setOnClickListener(new CaseClick(lawyerId+""));
		if(isChooseLawyer){
			lawyermsg_ask.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Stores the result in lc and starts the portrait download first, so the icon loads while the
	 * text fields are filled.
	 */
	public void addMsg(LawyerContent lc){
		this.lc = lc;
		getLawyerIcon(lc.getThumb());
		lawyermsg_age.setText(lc.getAge()+"岁");
		if(lc.getWorkLife() >= 10){
			lawyermsg_workage.setText("　10余年");
		}else{
			lawyermsg_workage.setText("　"+lc.getWorkLife()+"年");
		}
		
		// A null praise count shows "(0)", so the count is always shown in brackets.
		if(lc.getCountPraise() == null){
			lawyermsg_commenttimes.setText("(0)");
		}else{
			lawyermsg_commenttimes.setText("("+lc.getCountPraise()+")");
		}
		
		// Adds two full-width spaces as an indent. textClose folds this text later, and those two
		// spaces count toward its length limits.
		lawyerIntroduce = "　　"+lc.getLawyerIntroduce();
		if(lc.getLawyerIntroduce() == null){
			lawyermsg_introduce.setText("无");
		}else{
			lawyermsg_introduce.setText(lawyerIntroduce);
		}
		textClose(lawyermsg_introduce,lawyermsg_introduce_arrow);
		specialList.addAll(lc.getSpecialtys());
		lawyermsg_name.setText(lc.getFirstName()+lc.getLastName());
		// getLevel true picks the lawyer title; false picks the assistant title.
		if(lc.getLevel()){
			lawyermsg_level.setText("　律师");
		}else{
			lawyermsg_level.setText("　律师助理");
		}
		
		lawyermsg_workplace.setText("　"+lc.getOfficeName());
		// Maps the average rating to one of eleven star images in half-star steps, each range open
		// below and closed above. For example, 3.2 falls in (3, 3.5] and gets three2star. A value
		// below 0 or above 5 matches no branch, so no image is set.
		if(lc.getAvgPraise() == 0){
			lawyermsg_star.setImageResource(R.drawable.zoerstar);
		}else if(0 < lc.getAvgPraise() && lc.getAvgPraise() <= 0.5){
			lawyermsg_star.setImageResource(R.drawable.zoer2star);
		}else if(0.5 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 1){
			lawyermsg_star.setImageResource(R.drawable.onestar);
		}else if(1 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 1.5){
			lawyermsg_star.setImageResource(R.drawable.one2star);
		}else if(1.5 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 2){
			lawyermsg_star.setImageResource(R.drawable.twostar);
		}else if( 2 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 2.5){
			lawyermsg_star.setImageResource(R.drawable.two2star);
		}else if( 2.5 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 3){
			lawyermsg_star.setImageResource(R.drawable.threestar);
		}else if( 3 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 3.5){
			lawyermsg_star.setImageResource(R.drawable.three2star);
		}else if( 3.5 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 4){
			lawyermsg_star.setImageResource(R.drawable.fourstar);
		}else if( 4 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 4.5){
			lawyermsg_star.setImageResource(R.drawable.four2star);
		}else if( 4.5 < lc.getAvgPraise() &&  lc.getAvgPraise()<= 5){
			lawyermsg_star.setImageResource(R.drawable.fivestar);
		}
		
		lawyermsg_good.setText("　"+lc.getSpecialty());
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i<specialList.size();i++){
			if(i == specialList.size()-1){
				sb.append(specialList.get(i).getSpecialtyName());
			}else{
				sb.append(specialList.get(i).getSpecialtyName());
				sb.append("\n");
			}
		}
		
	}

	public void getLawyerMsg(String id){
		GetLawyerMsgTask gt = new GetLawyerMsgTask(this, this);
		gt.getLawyer(id);
	}
	@Override
	public void getLawyerCallBack(String msg, LawyerContent result, boolean yes) {
		// On failure the progress box closes and nothing else is shown.
		mp.close();
		if(yes){
			addMsg(result);
		}
	}
	
	//获取律师icon
	public void getLawyerIcon(String url){
		
		GetIconTask git = new GetIconTask(this);
		git.getIcon(url);
	}

	@Override
	public void getIconCallBack(Bitmap result) {
		// This callback also closes the progress box. A null bitmap leaves the icon view as it
		// was.
		mp.close();
		if(result != null){
		lawyermsg_icon.setImageBitmap(result);
		}
	}
	//获取案件
	public void getCase(String lawyerId,String pageIndex,String type){
		GetCaseTask gct = new GetCaseTask(this, this);
		gct.getCase(lawyerId, pageIndex, type);
	}
	
	@Override
	public void getWebCallBack(String msg, List<CaseContent> result, boolean yes) {
		if(yes){
			// Records whether caseList was empty before this answer, so an empty answer shows the
			// end-of-list toast only after earlier results.
			boolean isEnpty = false;
			if(caseList.size() != 0){
				isEnpty = false;
			}else{
				isEnpty = true;
			}
			   if(result.size()!=0){
					caseList.addAll(result);
					// Starts one download for every item in caseList, not only the new ones. With
					// 2 old and 3 new cases, 5 tasks run and the adapter is built when the fifth
					// finishes.
					for(int i = 0;i<caseList.size();i++){
						final int index = i;
						new AsyncTask<Void, Void, Bitmap>(){

						@Override
						protected Bitmap doInBackground(Void... params) {
							GetBitmap gb = new GetBitmap();
							return gb.returnBitMap(caseList.get(index).getThumb());
						}
						@Override
						protected void onPostExecute(Bitmap result) {
							// onPostExecute runs on the main thread, so times counts completions
							// without races. When the count reaches the list size, a new
							// CaseAdapter over caseList replaces the old one.
							times++;
							caseList.get(index).setIcon(result);
							if(times == caseList.size()){
								times = 0;
								mp.close();
								CaseAdapter na = new CaseAdapter(RankMsgActivity.this, caseList);
								showListView.setAdapter(na);
							}
						}
							
					}.execute();
					}
				}else{
					mp.close();
					if(!isEnpty){
						MyPopUpBox.showMyBottomToast(this, "已到底", Toast.LENGTH_SHORT);
					}
				}
		}else{
			mp.close();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	public class CommentClick implements View.OnClickListener{
		String lawyerId;
		/**
		 * Keeps the id given at construction. CaseClick does the same for the case screen.
		 */
		public CommentClick(String lawyerId) {
			super();
			this.lawyerId = lawyerId;
		}

		@Override
		public void onClick(View v) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("lawyerId", lawyerId);
			GoToWhere(RankMsgActivity.this, CommentActivity.class, m);
		}
		
	}
	public class CaseClick implements View.OnClickListener{
		String lawyerId;
		public CaseClick(String lawyerId) {
			super();
			this.lawyerId = lawyerId;
		}

		@Override
		public void onClick(View v) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("lawyerId", lawyerId);
			GoToWhere(RankMsgActivity.this, SuccessCaseActivity.class, m);
		}
		
	}
	public class IntroduceArrowClick implements View.OnClickListener{

		TextView tv;
		ImageView iv;
		public IntroduceArrowClick(TextView tv,ImageView iv) {
			this.tv = tv;
			this.iv = iv;
		}
		@Override
		public void onClick(View v) {
			
			if(isArrowShow){
				textClose(tv,iv);
			}else{
				textShow(tv,iv);
			}
		}
		
	}
	
	/**
	 * slClose and slShow hide or show the introduction and its title together.
	 */
	public void slClose(){
		lawyermsg_introduce.setVisibility(View.GONE);
		lawyermsg_ititle.setVisibility(View.GONE);
	}
	
	public void slShow(){		
		lawyermsg_introduce.setVisibility(View.VISIBLE);
		lawyermsg_ititle.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Restores the full lawyerIntroduce, because textClose may have replaced the view's text with
	 * a cut copy. It then sets the line limit from getLineCount and flips the arrow to point up.
	 */
	public void textShow(TextView tv,ImageView iv){
		tv.setText(lawyerIntroduce);
		tv.setMaxLines(tv.getLineCount());
		isArrowShow = true;
		iv.setImageResource(R.drawable.lawyermsg_uparrow);
		
	}
	/**
	 * Chooses by text length. Above 46 characters, the text is cut to its first 45 plus "..." and
	 * shown on two lines with the down arrow, so 60 characters become 48. From 24 to 46 characters
	 * it takes two lines and from 0 to 23 one line; in both cases the arrow is hidden. "无" has
	 * length 1, so a missing introduction takes the one-line branch.
	 */
	public void textClose(TextView tv,ImageView iv){
		int howMuch = 23;
		if(tv.getText().toString().length()>46){
			Log.d("LJW", tv.getLineHeight()+"");
			tv.setLines(2);
			String changeStr = tv.getText().toString();
			changeStr = changeStr.substring(0, 45)+"...";
			tv.setText(changeStr);
			isArrowShow = false;
			iv.setImageResource(R.drawable.lawyermsg_downarrow);
		}else if(tv.getText().toString().length()<=46&&
				tv.getText().toString().length()>howMuch){
			tv.setLines(2);
			iv.setVisibility(View.GONE);
		}else{
			tv.setLines(1);
			iv.setVisibility(View.GONE);
		}
	}

}
