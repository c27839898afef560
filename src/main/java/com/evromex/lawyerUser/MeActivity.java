/*
 * Profile screen: initW shows a progress dialog and asks GetMeInfoTask for the user's data, which
 * arrives in getMeInfoCallBack. On success, the name gets a lawyer or assistant suffix from
 * ShareData and the thumbnail is fetched through GetIconTask. The review state then decides the
 * layout: null shows the review panel as pending, true hides it and marks the profile verified,
 * and false shows the panel as rejected. addShenHe fills that panel and copies the same data into
 * the Shenhe object, which ReShenHeClick sends to ExamineActivity. The activity registers with
 * LawyerMsgActivity so that an icon change reloads the profile.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.MeListAdapter;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.myview.CircleImageView;
import com.evromex.otherclass.Shenhe;
import com.evromex.task.GetIconTask;
import com.evromex.task.GetMeInfoTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

public class MeActivity extends BaseActivity implements GetMeInfoTask.GetMeInfoCallBack,GetIconTask.GetIconCallBack,LawyerMsgActivity.ChangeIconCallBack{
	private MyProgress mp;
	private ShareData sd;
	private TextView me_name;
	private CircleImageView me_icon;
	private RelativeLayout me_msgre;
	private TextView me_examine;
	private RelativeLayout me_finishll;
	private RelativeLayout me_unfinishll;
	private RelativeLayout me_jifenre,me_settingre,me_writethingre;
	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	ScrollView me_isshenhe;
	CircleImageView me_un_icon;
	TextView me_nu_shen;
	TextView me_un_name,me_un_age,me_un_zhengjian,me_un_level,me_un_worklife;
	TextView me_un_special,me_un_office,me_un_phone,me_un_email,me_un_restarshenhe;
	/**
	 * Holds what addShenHe last copied and is serialized under "msg" on resubmission; in the
	 * verified case it keeps the values of a fresh Shenhe.
	 */
	Shenhe shenhe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		init();
		// Joins the logoutSuccess and reShenhe lists; ReShenHeClick calls
		// FinishActivity.finishReShenhe after opening ExamineActivity.
		FinishActivity.logoutSuccess.add(this);
		FinishActivity.reShenhe.add(this);
	}
	
	public void init(){
		shenhe=new Shenhe();
		sd=new ShareData(this);
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		me_icon=(CircleImageView) findViewById(R.id.me_icon);
		me_name=(TextView) findViewById(R.id.me_name);
		me_msgre=(RelativeLayout) findViewById(R.id.me_msgre);
		me_examine=(TextView) findViewById(R.id.me_examine);
		me_finishll=(RelativeLayout) findViewById(R.id.me_finishll);
		me_unfinishll=(RelativeLayout) findViewById(R.id.me_unfinishll);
		me_jifenre=(RelativeLayout) findViewById(R.id.me_jifenre);
		me_writethingre=(RelativeLayout) findViewById(R.id.me_writethingre);
		me_settingre=(RelativeLayout) findViewById(R.id.me_settingre);
		me_isshenhe=(ScrollView) findViewById(R.id.me_isshenhe);
		me_un_icon=(CircleImageView) findViewById(R.id.me_un_icon);
		me_nu_shen=(TextView) findViewById(R.id.me_nu_shen);
		me_un_name=(TextView) findViewById(R.id.me_un_name);
		me_un_age=(TextView) findViewById(R.id.me_un_age);
		me_un_zhengjian=(TextView) findViewById(R.id.me_un_zhengjian);
		me_un_level=(TextView) findViewById(R.id.me_un_level);
		me_un_worklife=(TextView) findViewById(R.id.me_un_worklife);
		me_un_special=(TextView) findViewById(R.id.me_un_special);
		me_un_office=(TextView) findViewById(R.id.me_un_office);
		me_un_phone=(TextView) findViewById(R.id.me_un_phone);
		me_un_email=(TextView) findViewById(R.id.me_un_email);
		me_un_restarshenhe=(TextView) findViewById(R.id.me_un_restarshenhe);
		initW();
		
	}
	
	public void initW(){
		mp=new MyProgress(this);
		// The dialog is closed in getIconCallBack after a successful fetch, or in
		// getMeInfoCallBack on failure, so it must be shown before GetMe starts the request.
		mp.showPro();
		GetMe();
		@SuppressWarnings("unused")
		MeListAdapter la=new MeListAdapter(this);
		BackClick(titleshow_back,this);
		titleshow_title.setText("个人中心");
		titleshow_bt.setVisibility(View.GONE);
		me_msgre.setOnClickListener(new LawyerClick());
		me_finishll.setOnClickListener(new GoToFinish());
		me_unfinishll.setOnClickListener(new GoToUnFinish());
		me_jifenre.setOnClickListener(new GoToIntegerClick());
		me_settingre.setOnClickListener(new SettingClick());
		me_writethingre.setOnClickListener(new PublishClick());
		me_un_restarshenhe.setOnClickListener(new ReShenHeClick());
		// Static registration: once LawyerMsgActivity reports an icon change, changeIconCallBack
		// fetches the profile again.
		LawyerMsgActivity.setIconCallBack(this);
	}
	
	public void GetMe(){
		GetMeInfoTask gt=new GetMeInfoTask(this,this);
		gt.getMeInfo();
	}

	@Override
	public void getMeInfoCallBack(String msg, LawyerContent lc,boolean yes) {
		if(yes){
			getIcon(lc.getThumb());
			if(sd.getIsLawyer()){
			// The suffix is chosen by the stored lawyer flag, not by the fetched level; e.g. first
			// name X gives "X律师" or "X助理".
			me_name.setText(lc.getFirstName()+"律师");
			}else {
				me_name.setText(lc.getFirstName()+"助理");
			}
			// getIsAttestation is a Boolean with three states, so the null test must come before
			// the next branch unboxes it; a null value there would throw.
			if(lc.getIsAttestation()==null){
				
				me_nu_shen.setTextColor(this.getResources().getColor(R.color.assistcolor));
				me_nu_shen.setBackgroundResource(R.drawable.unshenhetvback);
				me_isshenhe.setVisibility(View.VISIBLE);
				addShenHe(lc);	
			}else if(lc.getIsAttestation()){
				me_isshenhe.setVisibility(View.GONE);
				me_examine.setTextColor(this.getResources().getColor(R.color.assistcolor));
				me_examine.setBackgroundResource(R.drawable.meshenmeguolayout);
				me_examine.setText("已审核");
			}else {
				me_isshenhe.setVisibility(View.VISIBLE);
				// addShenHe sets the pending text, so the rejected text must be set after it to
				// replace it.
				addShenHe(lc);
				me_nu_shen.setTextColor(this.getResources().getColor(R.color.red));
				me_nu_shen.setBackgroundResource(R.drawable.notshenheguo);
				me_nu_shen.setText("未通过");
			}
		}else {	
			mp.close();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	public void addShenHe(LawyerContent lc){
		getIcon(lc.getThumb());
		me_nu_shen.setText("审核中...");
		// First and last names are joined with no separator. For example, age 30 shows as "30岁"
		// and work life 5 as "执业:5年".
		me_un_name.setText(lc.getFirstName()+lc.getLastName());
		me_un_age.setText(lc.getAge()+"岁");
		me_un_zhengjian.setText("证件号:"+lc.getAptitudes());
		// getLevel true shows the lawyer label and false shows the assistant label; the Shenhe
		// copy below gets no level field.
		if(lc.getLevel()){
			me_un_level.setText("级别:律师");
		}else {
			me_un_level.setText("级别:律师助理");
		}
		me_un_worklife.setText("执业:"+lc.getWorkLife()+"年");
		me_un_special.setText("特长:"+lc.getSpecialty());
		me_un_office.setText("律师事务所:"+lc.getOfficeName());
		me_un_phone.setText("电话:"+lc.getPhone());
		me_un_email.setText("邮箱:"+lc.getEmail());
		
		shenhe.setThumb(lc.getThumb());
		shenhe.setName(lc.getFirstName()+lc.getLastName());
		shenhe.setAge(""+lc.getAge());
		// Values become text by string concatenation, so 30 becomes "30" and a null aptitudes
		// becomes the text "null".
		shenhe.setAptitudes(lc.getAptitudes()+"");
		shenhe.setWorkLife(""+lc.getWorkLife());
		shenhe.setSpecialty(lc.getSpecialty());
		shenhe.setOfficeName(lc.getOfficeName());
		shenhe.setPhone(lc.getPhone());
		shenhe.setEmail(lc.getEmail());
	}
	
	public void getIcon(String url){
		GetIconTask gt=new GetIconTask(this);
		gt.getIcon(url);
	}

	@Override
	public void getIconCallBack(Bitmap result) {
		mp.close();
		if(result!=null){
			me_icon.setImageBitmap(result);
			me_un_icon.setImageBitmap(result);
		}
	}

	public class LawyerClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToWhere(MeActivity.this, LawyerMsgActivity.class, null);
		}
		
	}
	
	public class GoToFinish implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToFinishOrder();
		}
	}
	
	public void GoToFinishOrder(){
		GoToWhere(this, FinishOrderActivity.class, null);
	}
	
	public class GoToUnFinish implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToUnFinishOrder();
		}
		
	}
	
	public void GoToUnFinishOrder(){
		GoToWhere(this, UnFinishOrderActivity.class, null);
	}
	
	public class GoToIntegerClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToInteger();
		}
		
	}
	
	public void GoToInteger(){
		GoToWhere(this, MyIntegerActivity.class, null);
	}
	
	public class SettingClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToWhere(MeActivity.this, SettingActivity.class, null);
		}
		
	}
	
	public class PublishClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToWhere(MeActivity.this, PublishActivity.class, null);
		}
		
	}
	
	public class ReShenHeClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Sends the Shenhe snapshot built by addShenHe as the serializable extra "msg", then
			// calls finishReShenhe.
			Intent intent=new Intent(MeActivity.this, ExamineActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("msg", shenhe);
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.rightin, R.anim.leftout);
			FinishActivity.finishReShenhe();
		}
		
	}

	@Override
	public void changeIconCallBack(boolean yes) {
		GetMe();
		
	}
	
}
