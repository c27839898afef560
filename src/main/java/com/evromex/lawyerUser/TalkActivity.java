/*
 * Runs a one-to-one chat screen between the signed-in lawyer, whose phone is sd.getPhone(), and
 * one peer, whose record arrives as the "user" intent extra. Startup fetches the lawyer's own
 * profile with GetMeInfoTask. On success, a worker thread loads the conversation from EMChatTool
 * into elist and builds icon rows in talklist, and handler message 6 then attaches the
 * TalkAdapter. Sends and incoming callbacks both post numbered messages to the main-thread
 * handler, which appends rows; scrolling to the top pages older rows in from MySQLite. Leaving
 * through sendBack returns the last message to the caller and finishes.
 */
package com.evromex.lawyerUser;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.adapter.TalkAdapter;
import com.evromex.broadcast.LawyerUserBroadcast;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.evromex.lawyeruse.system.AppStatus;
import com.evromex.lawyeruse.system.GetScreenWH;
import com.evromex.lawyeruse.system.MyNotify;
import com.evromex.lawyeruse.util.Utils;
import com.evromex.otherclass.TalkListContent;
import com.evromex.sqlit.MySQLite;
import com.evromex.sqlit.MyTalkContent;
import com.evromex.task.ChooseLawyerForUserTask;
import com.evromex.task.GetMeInfoTask;
import com.evromex.task.HaveLawyerTask;
import com.evromex.task.SendTableTask;
import com.evromex.task.SendUserChooseTask;
import com.evromex.tool.ChooseDialog;
import com.evromex.tool.ChooseDialog.ChooseYes;
import com.evromex.tool.MyMediaPlayerTool;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several task and broadcast callback interfaces, so each async task created here
 * reports back to this instance, and the proximity listener controls the audio mode.
 */
public class TalkActivity extends BaseActivity implements ChooseLawyerForUserTask.ChooseLawyerForUserCallBack, 
		SendUserChooseTask.SendUserChooseCallBack, HaveLawyerTask.HaveLawyerCallBack, LawyerUserBroadcast.NotifyUserLawyerOutCallBack,
		GetMeInfoTask.GetMeInfoCallBack, SensorEventListener, AddCompanyTalkContentActivity.SendTalkCallBack, SendTableTask.SendTableCallBack{

	/**
	 * Result code given to setResult in sendBack; the result intent carries "from", "to",
	 * "resultMsg" and "time" of the last message in elist.
	 */
	public static final int TALKRESULT = 2;
	/**
	 * Taken from tlc.getIstourist(); while true, ActClick shows a toast instead of opening the
	 * action panel.
	 */
	private Boolean isVisitor=true;
	/**
	 * Set to true in init only when the intent extra "msg" equals "haveOrder".
	 */
	private Boolean haveOrder=false;
	
	private TextView talk_send_tv;
	private TextView talk_talk,videohint;
	/**
	 * Epoch seconds as strings, taken on press and release of the voice button; their difference
	 * is the clip length in whole seconds.
	 */
	String startTime=null,endTime=null;
	private EditText talk_edit;
	private ListView talklistview;
	/**
	 * Rows handed to TalkAdapter, oldest first; handler message 3 prepends older pages and the
	 * refresh methods append new rows.
	 */
	private List<MyTalkContent> talklist;
	private String userIcon;
	
	/**
	 * SDK messages of this conversation, filled by addIcon and by
	 * refreshTextData/refreshVoiceData; sendBack reads its last element.
	 */
	List<EMMessage> elist;
	private Date curDate;
	/**
	 * Formats only the seconds field (0–59).
	 */
	private SimpleDateFormat formatter =  new SimpleDateFormat ("ss");
	private ImageView talk_act_icon;
	private RelativeLayout talk_companytalklist;
	private Button titleshow_bt;
	String userName=null;
	private String lawyerIcon;
	/**
	 * Rows of the action panel (random, ranked, document and chosen-lawyer requests) and the panel
	 * itself, talk_chooseactll.
	 */
	private LinearLayout talk_act_randomll,talk_act_rankll,talk_act_wenshull,talk_act_zhidingll,talk_chooseactll;
	private String userId=null;
	/**
	 * Tracks whether talk_chooseactll is showing, so ActClick can toggle it; actShow and actHide
	 * keep the two in step.
	 */
	private boolean isActShow=false;
	/**
	 * 是否正在滚动
	 */
	private Boolean isListViewScrool=false;
	
	/**
	 * 判断是否到最上
	 */
	private Boolean isMessageEnd=false;
	/**
	 * 是否在刷新
	 */
	private Boolean isRefresh=false;
	/**
	 * 显示信息数量
	 */
	private int showMessageCount =0;
	/**
	 * From tlc.getWantAsk(); null or "-1" means no lawyer was chosen, otherwise init adds a local
	 * note naming that lawyer.
	 */
	String userLawyerName=null;
	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private boolean isAddTalkContent=false;
	/**
	 * From tlc.getIsCompany(); shows the save button, decides which history screen
	 * GoToCompanyTalkList opens, and is passed to TalkAdapter.
	 */
	private boolean isCompany=false;

	/**
	 * 客服
	 * <p>
	 * Phone of the chat peer, from tlc.getPhone(). Every send, history read and notification goes
	 * to or is keyed by this value.
	 */
	private String customerService = "1";
	private String talkTime;
	ShareData sd;
	/**
	 * 切换语音
	 */
	private boolean voiceBt=true;
	private MySQLite ms;
	/**
	 * Input mode set by changeType: 1 shows the voice icon, 2 shows the keyboard icon while voice
	 * input is active, 3 shows the send button because the box holds text.
	 */
	private int sendType=1;
	/**
	 * 语音工具类
	 */
	MyMediaPlayerTool mmpt;
	private boolean keybord=false;
	/**
	 * Peer record read in init with no null check, so the activity must be started with a "user"
	 * extra.
	 */
	private TalkListContent tlc;
	private ImageButton talk_type;
	private TalkAdapter talkAdapter;
	private AudioManager mAudioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Progress indicator shown in init and in haveLawyer, closed in getMeInfoCallBack and
	 * haveLawyerCallBack.
	 */
	private MyProgress mp;
	
	String lianjieId;
	
	/**
	 * Time in milliseconds of the latest row appended by a refresh method.
	 */
	long lodTime;
	
	/**
	 * saveTalkOut(false) runs after setup, and sendBack stores true when the screen is left, so
	 * the stored flag is false only while this screen is open.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);
		init();
		haveText();
		sd.saveTalkOut(false);
		
	}
	
	/**
	 * Reads the peer from tlc before any view work, because customerService, userId and the names
	 * feed the title and the local note. The local note is added while talkAdapter is still null,
	 * so it sits in talklist ahead of the history rows that addIcon appends later.
	 */
	public void init(){
		elist = new ArrayList<EMMessage>();
		sd=new ShareData(this);
		mp= new MyProgress(this);
		mp.showPro();
		Intent intent = getIntent();
		tlc=(TalkListContent) intent.getSerializableExtra("user");
		isVisitor=tlc.getIstourist();
		isCompany=tlc.getIsCompany();
		customerService=tlc.getPhone();
		userId = tlc.getUserID();
		sd.saveCompanyID(userId);
		userName=tlc.getName();
		userLawyerName=tlc.getWantAsk();
		userIcon = tlc.getIcon();
		if(intent.getStringExtra("msg")!=null && intent.getStringExtra("msg").equals("haveOrder")){
			haveOrder=true;
		}
		ms=new MySQLite(this);
		talklist = new ArrayList<MyTalkContent>();
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title  = (TextView) findViewById(R.id.titleshow_title);
		talklistview = (ListView) findViewById(R.id.talk_talkll);
		talklistview.setDividerHeight(0);
		talk_type = (ImageButton) findViewById(R.id.talk_type);
		talk_talk = (TextView) findViewById(R.id.talk_talk);
		talk_edit = (EditText) findViewById(R.id.talk_edit);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		talk_send_tv = (TextView) findViewById(R.id.talk_send_tv);
		talk_act_icon = (ImageView) findViewById(R.id.talk_act_icon);
		talk_act_randomll = (LinearLayout) findViewById(R.id.talk_act_randomll);
		talk_act_rankll = (LinearLayout) findViewById(R.id.talk_act_rankll);
		talk_act_wenshull = (LinearLayout) findViewById(R.id.talk_act_wenshull);
		talk_act_zhidingll = (LinearLayout) findViewById(R.id.talk_act_zhidingll);
		talk_chooseactll = (LinearLayout) findViewById(R.id.talk_chooseactll);
		videohint = (TextView) findViewById(R.id.videohint);
		talk_companytalklist = (RelativeLayout) findViewById(R.id.talk_companytalklist);
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		
		GetScreenWH gwh = new GetScreenWH(this);
		// Title width is 60 percent of the screen width, truncated; a 1080-pixel screen gives 648.
		int screenWidth=(int) (gwh.getWidth()*0.6);
		titleshow_title.getLayoutParams().width=screenWidth;
		if(userName!=null){
			titleshow_title.setText("正在与"+userName+"交谈");
		}else{
			titleshow_title.setText("正在与用户交谈");
		}
		if(userLawyerName!=null && !userLawyerName.equals("-1")){
			refreshLocalTextData(customerService, sd.getPhone(), "用户选择"+userLawyerName+"律师进行详细咨询", true);
		}
		// Registers this instance for lawyer-out broadcasts, which arrive in notifyUserLawyerOut.
		LawyerUserBroadcast.setNotifyUserLawyerOutCallBack(this);
		mmpt = MyMediaPlayerTool.getInstence(this);
		// initEvent also starts the profile fetch, which is what leads to the history load.
		initEvent();
	}
	
	@Override
	protected void onResume() {
		// The proximity sensor is listened to only between onResume and onPause, so the audio mode
		// is not changed while the screen is in the background.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
		// Re-registers this instance as the SendTableTask callback on every resume.
		SendTableTask.setSendTable(this);
	}
	
	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key goes through sendBack, which finishes the activity; super.onKeyDown is
		// never called and false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			addTalkContent();
		}
		return false;
	}
	
	public void addTalkContent(){
		sendBack();
	}
	/**
	 * If elist holds a message, the last one becomes the result: its text for a TXT message,
	 * otherwise the havevoice string resource. With an empty list no result is set, but the flag
	 * is still saved and the activity still finishes with the slide animation.
	 */
	public void sendBack(){
		if(elist.size()>0 && elist!=null){
			EMMessage em = elist.get(elist.size()-1);
			String resultMsg;
			if(em.getType().equals(EMMessage.Type.TXT)){
				resultMsg=((TextMessageBody)em.getBody()).getMessage();
			}else{
				resultMsg=getResources().getString(R.string.havevoice);
			}
		    String from = em.getFrom();
			String to =  em.getTo();
			Intent intent=new Intent();
			intent.putExtra("from", from);
			intent.putExtra("to", to);
			intent.putExtra("resultMsg", resultMsg);
			intent.putExtra("time", Utils.getNowTime());
			this.setResult(TALKRESULT, intent);
		}
		sd.saveTalkOut(true);
		finish();
		overridePendingTransition(R.anim.leftin, R.anim.rightout);
	}
	
	/**
	 * The edit box starts unfocusable so the soft keyboard stays hidden until EditClick enables
	 * focus; the save button shows only for company chats.
	 */
	public void initEvent(){
		getLawyerMsg();
		titleshow_bt.setText("保存");
		titleshow_bt.setOnClickListener(new SaveTalkComtent());
		talk_type.setOnClickListener(new SendText());
		talk_send_tv.setOnClickListener(new SendClick());
		talk_talk.setOnTouchListener(new SendVoice());
		titleshow_back.setOnClickListener(new Back());
		talk_edit.clearFocus();
		talk_edit.setFocusable(false);
		talk_edit.setOnClickListener(new EditClick());
		talk_act_icon.setOnClickListener(new ActClick());
		talk_act_randomll.setOnClickListener(new RandomClick());
		talk_act_rankll.setOnClickListener(new RankClick());
		talk_act_zhidingll.setOnClickListener(new ZhiDingClick());
		talk_act_wenshull.setOnClickListener(new wenshuLawyer());
		talklistview.setOnScrollListener(new ListScroolListener());
		talk_companytalklist.setOnClickListener(new GoToCompanyTalkList());
		if(isCompany){
			titleshow_bt.setVisibility(View.VISIBLE);
		}else{
			titleshow_bt.setVisibility(View.GONE);
		}
		AddCompanyTalkContentActivity.setSendTalk(this);
	}
	
	public class Back implements OnClickListener{

		@Override
		public void onClick(View v) {
			addTalkContent();
		}
		
	}
	
	/**
	 * Asks the server through haveLawyer; the document dialog opens only if haveLawyerCallBack
	 * reports success.
	 */
	public class wenshuLawyer implements OnClickListener{

		@Override
		public void onClick(View v) {
			haveLawyer();
		}
	}

	/**
	 * After the user confirms a category, opens ChooseLawyerListActivity with the choice as
	 * "specialId" plus "userId".
	 */
	public class ZhiDingClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			final ChooseDialog cd= new ChooseDialog(TalkActivity.this);
			cd.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					Map<String, String> m = new HashMap<String,String>();
					m.put("specialId", cd.getChoose()+"");
					m.put("userId",userId);
					GoToWhere(TalkActivity.this, ChooseLawyerListActivity.class, m);
				}
			});
		}
		
	}
	
	/**
	 * Integer.parseInt needs userId to be a numeric string, or it throws NumberFormatException
	 * when the dialog is confirmed.
	 */
	public class RandomClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			final ChooseDialog cd= new ChooseDialog(TalkActivity.this);
			cd.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					radomLawyer(cd.getChoose()+"",Integer.parseInt(userId));
				}
			});
		}
		
	}
	
	/**
	 * Sends the ranked request with consultId "0"; rankLawyer passes the chosen category twice to
	 * sendUserChoose.
	 */
	public class RankClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			final ChooseDialog cd= new ChooseDialog(TalkActivity.this);
			cd.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					rankLawyer(userId, cd.getChoose()+"", "0");
				}
			});
			
		}
		
	}
	
	/**
	 * Text made only of spaces is rejected with a toast; otherwise the untrimmed text is sent and
	 * handler message 4 appends the row on a later loop pass. Clearing the box afterwards fires
	 * the TextWatcher, which switches back to mode 1.
	 */
	public void sendText(){
		if(talk_edit.getText().toString().trim().length() != 0){
			EMChatTool.sendText(customerService, talk_edit.getText().toString());
			Message msg = new Message();
			msg.what = 4;
			msg.obj = talk_edit.getText().toString();
			handler.sendMessage(msg);
			talk_edit.setText("");
		}else{
			MyPopUpBox.showMyBottomToast(this, "发送信息不能为空", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Sends the greeting resource to the peer; handler message 6 calls this when the loaded
	 * history is empty.
	 */
	public void sendAsk(){
		EMChatTool.sendText(customerService, getString(R.string.lawyer_greetings));
	}
	
	public class SendClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			sendText();
		}
	}
	
	/**
	 * Recording is done by mmpt; the file path is read back from mmpt.getPath() after
	 * finishRecord.
	 */
	private void startVoice(){
		curDate = new Date(System.currentTimeMillis());
		formatter.format(curDate);
		Log.d("LJW","start voice");
		mmpt.startRecord();
	}
	
	private void stopVoice(){
		Log.d("LJW","stop voice");
		mmpt.finishRecord();
		
	}
	
	/**
	 * Only ACTION_DOWN and ACTION_UP act. A clip is sent only when the whole-second difference
	 * exceeds 1.5, so it must be at least 2: pressing at 100.9 s and releasing at 102.1 s gives
	 * 102 - 100 = 2 and is sent, while releasing at 101.99 s gives 1 and shows the too-short
	 * toast. Returning false lets the view keep its own touch handling.
	 */
	public class SendVoice implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				videohint.setVisibility(View.VISIBLE);
				talk_talk.setText("正在录音...");
				talk_talk.setBackgroundResource(R.drawable.talksendbtback);
				curDate = new Date(System.currentTimeMillis());
				startTime =curDate.getTime()/1000+"";
				startVoice();
				break;
			case MotionEvent.ACTION_UP:
				videohint.setVisibility(View.GONE);
				talk_talk.setText("按住说话");
				talk_talk.setBackgroundResource(R.drawable.talksendbtback);
				curDate=new Date(System.currentTimeMillis());
				endTime = curDate.getTime()/1000+"";
				stopVoice();
				if(mmpt.getPath()!=null && Long.parseLong(endTime)-Long.parseLong(startTime)>1.5){
					File f = new File(mmpt.getPath());
					EMChatTool.sendVoice(customerService, f, (int)(Long.parseLong(endTime)-Long.parseLong(startTime)));
					Message msg = new Message();
					msg.what = 5;
					msg.obj=mmpt.getPath();
					msg.arg1=(int)(Long.parseLong(endTime)-Long.parseLong(startTime));
					handler.sendMessage(msg);
				}else if(mmpt.getPath()!=null){
					MyPopUpBox.showMyBottomToast(TalkActivity.this, "语音时间过短", Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
			}
			return false;
		}
		
	}
	
	/**
	 * The new row carries only the icon, chosen by whether the sender is the lawyer's own phone;
	 * the message itself is appended to elist from EMChatTool.getLastTalkContent. The list scrolls
	 * to the end only once the adapter exists.
	 */
	public void refreshTextData(String from,String to,String content,boolean isLawyerOut){
		MyTalkContent mtc = new MyTalkContent();
		if(from.equals(sd.getPhone())){
			mtc.setIcon(lawyerIcon);
		}else{
			mtc.setIcon(userIcon);
		}
		talklist.add(mtc);
		elist.add(EMChatTool.getLastTalkContent(customerService));
		// the adapter only exists once the history has been loaded
		if(talkAdapter!=null){
			talkAdapter.notifyDataSetChanged();
			talklistview.setFocusable(true);
			talklistview.setSelection(talkAdapter.getCount());
		}
		lodTime=System.currentTimeMillis();
	}
	
	/**
	 * Builds a full text row locally with a millisecond timestamp and voice time "-1"; unlike the
	 * other refresh methods it adds nothing to elist.
	 */
	public void refreshLocalTextData(String from,String to,String content,boolean isLawyerOut){
		MyTalkContent mtc = new MyTalkContent();
		mtc.setContent(content);
		mtc.setFrom(from);
		mtc.setTime(""+System.currentTimeMillis());
		mtc.setTo(to);
		if(from.equals(sd.getPhone())){
			mtc.setIcon(lawyerIcon);
		}else{
			mtc.setIcon(userIcon);
		}
		mtc.setType(MySQLite.TEXT);
		mtc.setVoiceTime("-1");
		talklist.add(mtc);
		if(talkAdapter!=null){
			talkAdapter.notifyDataSetChanged();
		}
		talklistview.setSelection(talklist.size());
		lodTime=System.currentTimeMillis();
	}
	
	/**
	 * Same pattern as refreshTextData for voice messages: an icon-only row plus the last
	 * conversation message in elist, then a scroll to the end.
	 */
	public void refreshVoiceData(String from,String to,String content,String voiceTime){
		MyTalkContent mtc = new MyTalkContent();
		if(from.equals(sd.getPhone())){
			mtc.setIcon(lawyerIcon);
		}else{
			mtc.setIcon(userIcon);
		}
		elist.add(EMChatTool.getLastTalkContent(customerService));
		talklist.add(mtc);
		if(talkAdapter!=null){
			talkAdapter.notifyDataSetChanged();
		}
		talklistview.setFocusable(true);
		talklistview.setSelection(talklist.size());
		lodTime=System.currentTimeMillis();
	}
	
	/**
	 * On every edit, the send button shows when the trimmed text is non-empty (mode 3), and the
	 * voice icon shows when it is empty (mode 1).
	 */
	public void haveText(){
		talk_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(talk_edit.getText().toString().trim().length() != 0){
					changeType(3);
				}else{
					changeType(1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
    /**
     * Any type other than 1, 2 or 3 changes nothing.
     */
    public void changeType(int type){
		switch (type) {
		case 1:
			talk_type.setBackgroundResource(R.drawable.talk_voice);
			talk_send_tv.setVisibility(View.GONE);
			talk_type.setVisibility(View.VISIBLE);
			sendType=1;
			break;
		case 2:
			talk_type.setBackgroundResource(R.drawable.talk_keybord);
			talk_send_tv.setVisibility(View.GONE);
			talk_type.setVisibility(View.VISIBLE);
			sendType=2;
			break;
		case 3:
			talk_type.setVisibility(View.GONE);
			talk_send_tv.setVisibility(View.VISIBLE);
			sendType=3;
			break;
		default:
			break;
		}
	}
	/*------------------------------------下面是环信接口类-------------------------------*/
    Handler handler = new Handler(){

		// Codes: 0 incoming text, 1 incoming voice, 2 lawyer-out with no action, 3 older page, 4
		// own text, 5 own voice, 6 history ready. All list and adapter changes run here on the
		// main thread.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				refreshTextData(customerService, sd.getPhone(), msg.obj.toString(), false);
			}else if(msg.what==1){
				refreshVoiceData(customerService, sd.getPhone(), msg.obj.toString(), msg.arg1+"");
			}else if(msg.what==2){
				
			}else if(msg.what==3){
				// Three reversals put the page in front of the existing rows in its own order:
				// page [a,b,c] becomes [c,b,a], talklist [x,y] becomes [y,x], addAll gives
				// [y,x,c,b,a], and the last reversal gives [a,b,c,x,y].
				List<MyTalkContent> list = (List<MyTalkContent>) msg.obj;
				Collections.reverse(list);
				Collections.reverse(talklist);
				talklist.addAll(list);
				Collections.reverse(talklist);
				// Advances the database offset for the next page by 20, which assumes pages of 20
				// rows.
				showMessageCount+=20;
				talkAdapter.notifyDataSetChanged();
				// Selecting index arg1, the page size, keeps the row that was at the top before
				// the insert in view.
				talklistview.setSelection(msg.arg1);
				isRefresh=false;
			}else if(msg.what==4){
				refreshTextData(sd.getPhone(),customerService, msg.obj.toString(), false);
			}else if(msg.what==5){
				refreshVoiceData(sd.getPhone(), customerService, msg.obj.toString(), msg.arg1+"");
			}else if(msg.what==6){
				// Built only after addIcon has filled both lists; the first database page starts
				// at offset 20.
				talkAdapter = new TalkAdapter(TalkActivity.this,talklist,elist,isCompany,tlc);
				talklistview.setAdapter(talkAdapter);
				talklistview.setSelection(talklist.size());
				showMessageCount=20;
				if(talklist.size()==0){
					sendAsk();
				}
			}
		};
    };
    
	/**
	 * Voice from anyone other than the current peer goes to the base class. For the peer, a
	 * notification is posted when the app runs in the background or the screen is not locked, and
	 * then the local file URL and length go to handler message 1.
	 */
	@Override
	public void voiceCallBack(String from, String to, VoiceMessageBody voiceMessageBody) {
		if(!customerService.equals(from)){
			super.voiceCallBack(from, to, voiceMessageBody);
			return;
		}
		if(AppStatus.isRunningBack(this) || !AppStatus.isScreenLocked(this)){
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息", "您有一条语音消息", "您有新消息了", R.drawable.lawuer_uer_logo, false);
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = voiceMessageBody.getLocalUrl();
		msg.arg1=voiceMessageBody.getLength();
		handler.sendMessage(msg);
	}
	
	/**
	 * Same routing as voiceCallBack, with the message text as the notification body and handler
	 * message 0.
	 */
	@Override
	public void textCallBack(String from, String to, TextMessageBody textMessageBody) {
		if(!customerService.equals(from)){
			super.textCallBack(from, to, textMessageBody);
			return;
		}
		if(AppStatus.isRunningBack(this) || !AppStatus.isScreenLocked(this)){
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息", textMessageBody.getMessage(), "您有新消息了", R.drawable.lawuer_uer_logo, false);
		}
		Message msg = new Message();
		msg.what = 0;
		msg.obj = textMessageBody.getMessage();
		handler.sendMessage(msg);
	}
	/**
	 * Makes the box focusable, focuses it and asks the input method to show the keyboard.
	 */
	public class EditClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			talk_edit.setFocusable(true);
			talk_edit.setFocusableInTouchMode(true);
			talk_edit.requestFocus();
			talk_edit.requestFocusFromTouch();
			keybord=true;
			((InputMethodManager) getSystemService(TalkActivity.INPUT_METHOD_SERVICE)).showSoftInput(talk_edit, 0);  
			
		}
		
	}
	
	/**
	 * Company chats open CompanyTalkContentListActivity; others open UserTalkContentActivity with
	 * the peer's phone, the user name and the lawyer's name.
	 */
	public class GoToCompanyTalkList implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(isCompany){
				GoToWhere(TalkActivity.this, CompanyTalkContentListActivity.class, null);
			}else{
				Map<String, String> map = new HashMap<String,String>();
				map.put("isUser", "true");
				map.put("userphone", customerService);
				map.put("userName", userName);
				map.put("lawyerName", sd.getName());
				GoToWhere(TalkActivity.this, UserTalkContentActivity.class, map);
			}
		}
		
	}
	
	/**
	 * Opens AddCompanyTalkContentActivity; "lawyerName" is the user's chosen lawyer when set,
	 * otherwise the signed-in lawyer's name.
	 */
	public class SaveTalkComtent implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TalkActivity.this, AddCompanyTalkContentActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("uname", userName);
			if(userLawyerName!=null){
				intent.putExtra("lawyerName", userLawyerName);
			}else{
				intent.putExtra("lawyerName", sd.getName());
			}
			intent.putExtra("fromUser", sd.getPhone());
			intent.putExtra("toUser", customerService);
			intent.putExtra("lawyerthumb", lawyerIcon);
			intent.putExtra("userthumb", userIcon);
			startActivity(intent);
		}
		
	}
	
	public String getToChatUsername(){
		return customerService;
	}

	/**
	 * Offline message batches delivered to this screen are not processed here.
	 */
	@Override
	public void offLineTextCallBack(List<EMMessage> messages) {
	}

	/**
	 * Toggles by sendType: mode 1 switches to the hold-to-talk button and hides the keyboard, mode
	 * 2 returns to the text box and shows the keyboard, and mode 3 does nothing.
	 */
	public class SendText implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (sendType) {
			case 1:
				changeType(2);
				talk_edit.setVisibility(View.GONE);
				talk_talk.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
				break;
			case 2:
				changeType(1);
				talk_edit.setVisibility(View.VISIBLE);
				talk_talk.setVisibility(View.GONE);
				talk_edit.setFocusable(true);
				talk_edit.setFocusableInTouchMode(true);
				talk_edit.requestFocus();
				talk_edit.requestFocusFromTouch();
				keybord=true;
				((InputMethodManager) getSystemService(TalkActivity.INPUT_METHOD_SERVICE)).showSoftInput(talk_edit, 0);  
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Toggles the same way as SendText, but keyed on voiceBt instead of sendType.
	 */
	public class ChangeText implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(voiceBt){
				changeType(2);
				talk_edit.setVisibility(View.GONE);
				talk_talk.setVisibility(View.VISIBLE);
				voiceBt=false;
			}else{
				changeType(1);
				talk_edit.setVisibility(View.VISIBLE);
				talk_talk.setVisibility(View.GONE);
				talk_edit.setFocusable(true);
				talk_edit.setFocusableInTouchMode(true);
				talk_edit.requestFocus();
				talk_edit.requestFocusFromTouch();
				((InputMethodManager) getSystemService(TalkActivity.INPUT_METHOD_SERVICE)).showSoftInput(talk_edit, 0);  
				voiceBt=true;
			}
		}
		
	}
	public void actShow(){
		talk_chooseactll.setVisibility(View.VISIBLE);
		isActShow=true;
	}
	public void actHide(){
		talk_chooseactll.setVisibility(View.GONE);
		isActShow=false;
	}
	/**
	 * Visitors only get a toast; for other users each tap flips the panel.
	 */
	public class ActClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(isVisitor){
				MyPopUpBox.showMyBottomToast(TalkActivity.this, R.string.visitor_notfunction, Toast.LENGTH_SHORT);
			}else if(isActShow){
				actHide();
			}else{
				actShow();
			}
		}
	}
	
	/**
	 * Requests a random lawyer for the chosen category; the result arrives in
	 * chooseLawyerForUserCallBack.
	 */
	public void radomLawyer(String zxType,int userId){
		ChooseLawyerForUserTask ct=new ChooseLawyerForUserTask(this, this);
		ct.chooseLawyerForUser(zxType, true, userId, null);
	}
	/**
	 * Success hides the action panel; the server message is shown as a toast in both cases.
	 */
	@Override
	public void chooseLawyerForUserCallBack(String msg, boolean yes) {
		if(yes){
			actHide();
		}
		MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
	}
	public void rankLawyer(String userId,String zxType,String consultId){
		SendUserChooseTask st= new SendUserChooseTask(this, this);
		st.sendUserChoose(userId, zxType, zxType, consultId);
	}
	
	/**
	 * Same handling as chooseLawyerForUserCallBack for the ranked request.
	 */
	@Override
	public void sendUserChooseCallBack(String msg, boolean yes) {
		if(yes){
			actHide();
		}
		MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
	}
	
	public void haveLawyer(){
		mp.showPro();
		HaveLawyerTask ht= new HaveLawyerTask(this, this);
		ht.haveLawyer();
	}

	/**
	 * Success opens a category dialog that leads to WriteWenshuActivity; failure shows only the
	 * server message.
	 */
	@Override
	public void haveLawyerCallBack(String msg, boolean yes) {
		mp.close();
		if(yes){
			final ChooseDialog cd= new ChooseDialog(this);
			cd.setOnChooseYes(new ChooseYes() {
				
				@Override
				public void ChooseYes() {
					 Map<String, String> m = new HashMap<String,String>();
					m.put("specialId", cd.getChoose()+"");
					m.put("userId", userId);
					GoToWhere(TalkActivity.this, WriteWenshuActivity.class, m);
				}
			});
		}else{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Posts handler message 2, which handleMessage ignores; the yes argument is not read.
	 */
	@Override
	public void notifyUserLawyerOut(boolean yes) {
		Log.d("ljw", "透传过来了");
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}
	
	public void getLawyerMsg(){
		GetMeInfoTask ta= new GetMeInfoTask(this, this);
		ta.getMeInfo();
	}

	/**
	 * Closes the progress indicator opened in init. Success stores the lawyer thumbnail and loads
	 * history off the main thread; failure only shows a toast, so no history load starts and
	 * talkAdapter stays null.
	 */
	@Override
	public void getMeInfoCallBack(String msg, LawyerContent lc, boolean yes) {
		mp.close();
		if(yes){
			lawyerIcon=lc.getThumb();
			new Thread(new AddContentThr(lawyerIcon, userIcon)).start();
		}else{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Runs on a worker thread: it adds one icon row to talklist for every element of elist, using
	 * the lawyer icon when the sender is the lawyer's own phone, then hands off to handler message
	 * 6.
	 */
	public void addIcon(String lawyerIcon,String userIcon){
		elist.addAll(EMChatTool.getAllTalkContent(customerService));
		int oldSize=elist.size(); 
		for(int i =0;i<oldSize;i++){
			MyTalkContent mtc = new MyTalkContent();
			if(elist.get(i).getFrom().equals(sd.getPhone())){
				mtc.setIcon(lawyerIcon);
			}else{
				mtc.setIcon(userIcon);
			}
			talklist.add(mtc);
		}
		handler.sendEmptyMessage(6);
	}
	
	/**
	 * Carries the two icon URLs captured in getMeInfoCallBack to the worker thread.
	 */
	public class AddContentThr implements Runnable{

		String lawyerIcon;
		String userIcon;
		
		public AddContentThr(String lawyerIcon,String userIcon) {
			this.lawyerIcon=lawyerIcon;
			this.userIcon=userIcon;
		}
		
		@Override
		public void run() {
			addIcon(lawyerIcon, userIcon);
		}
	}
	
	/**
	 * A reading equal to the sensor's maximum range counts as far and sets normal mode; any
	 * smaller reading sets in-call mode.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float range = event.values[0];
        if (range == mSensor.getMaximumRange()) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        } 
        else{
             mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	/**
	 * Only a touch scroll sets the flag and only idle clears it, so a fling keeps its value.
	 */
	public class ListScroolListener implements OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
				isListViewScrool=true;
			}else if(scrollState==SCROLL_STATE_IDLE){
				isListViewScrool=false;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Loads an older page only when the top row is visible during a user scroll, the
			// adapter exists, the end is not reached and no load is running; isRefresh is set
			// before the thread starts and cleared by handler message 3.
			if(firstVisibleItem == 0 && isListViewScrool){
				if(talkAdapter!=null){
					//先判断是否到底
					if(!isMessageEnd){
						//再判断是否在刷新
						if(!isRefresh){
							isRefresh=true;
							new Thread(new SleepThr(firstVisibleItem,visibleItemCount)).start();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads one page for the peer from MySQLite at offset showMessageCount and gives the lawyer
	 * icon to the lawyer's own rows. An empty page sets isMessageEnd, which stops further loads.
	 */
	public class SleepThr implements Runnable{

		int firstVisibleItem,visibleItemCount;
		public  SleepThr(int firstVisibleItem,int visibleItemCount) {
			this.firstVisibleItem=firstVisibleItem;
			this.visibleItemCount=visibleItemCount;
		}
		@Override
		public void run() {
			
			List<MyTalkContent> list = new ArrayList<MyTalkContent>();
			list.addAll(ms.getTalkContent(customerService, showMessageCount+"",false));
			for(int i=0;i<list.size();i++){
				if(list.get(i).getFrom().equals(sd.getPhone())){
					list.get(i).setIcon(lawyerIcon);
				}
			}
			//判断是否便利到底
			if(list.size()!=0){
				// The handler prepends the page on the main thread, where the list view reads it.
				Message msg = new Message();
				msg.what=3;
				msg.obj=list;
				msg.arg1=list.size();
				handler.sendMessage(msg);
			}else{
				isMessageEnd=true;
			}
		}
		
	}
	/**
	 * A lawyerName of "-1" gives a generic new-user notification; otherwise the notification names
	 * the user and the requested lawyer; both open TalkListActivity.
	 */
	@Override
	public void userFirstCallBack(String consultId, String userName,
			String lawyerName, String phone) {
		if(lawyerName.equals("-1")){
			MyNotify.notifyMsg(this, TalkListActivity.class, "新消息", "有新用户咨询", "有新用户咨询", R.drawable.lawuer_uer_logo, false);
		}else{
			MyNotify.notifyMsg(this, TalkListActivity.class, "新消息", userName+"请求与"+lawyerName+"律师咨询", userName+"请求与"+lawyerName+"律师咨询", R.drawable.lawuer_uer_logo, false);
		}
	}

	/**
	 * Stores the result reported by AddCompanyTalkContentActivity.
	 */
	@Override
	public void sendTalkCallBack(Boolean yes) {
		isAddTalkContent=yes;
	}

	/**
	 * Shows the SendTableTask result message as a toast.
	 */
	@Override
	public void sendTableCallBack(String msg, boolean yes) {
		MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
	}
}
