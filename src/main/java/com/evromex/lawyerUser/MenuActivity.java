/*
 * Main screen after sign-in, which runs its network tasks as a chain of callbacks. It logs in with
 * the saved phone and password only when started with the "isLoad" extra, then fetches the user
 * profile, then the sign-in status, then checks for an app update. Each step is started from the
 * previous step's callback whatever its outcome, except a failed login, which returns to
 * FirstActivity. Meanwhile it connects the chat client and registers itself for connection,
 * reconnect and message callbacks. Incoming and offline messages raise notifications, record each
 * sender as unread in MySQLite and update the static offLineMsgCount, and the badge and reconnect
 * spinner are changed only through handler.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.broadcast.NetBrodcast;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.jsoncontent.VersionContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.emctool.EMChatListener;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.evromex.lawyeruse.system.AppStatus;
import com.evromex.lawyeruse.system.MyNotify;
import com.evromex.lawyeruse.util.Utils;
import com.evromex.mipush.CheckMiService;
import com.evromex.mipush.MiPushTool;
import com.evromex.mipush.MyOwnService;
import com.evromex.sqlit.MySQLite;
import com.evromex.task.ChangeWorkingTask;
import com.evromex.task.GetMeInfoTask;
import com.evromex.task.LoadingTask;
import com.evromex.task.SignTask;
import com.evromex.task.VersionTask;
import com.evromex.tool.ApkTool;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MenuActivity extends BaseActivity implements NetBrodcast.netBroCallBack,
		LoadingTask.LoadCallBack, GetMeInfoTask.GetMeInfoCallBack,SignTask.SignTaskCallBack,VersionTask.VersionCallBack, MyIntegerActivity.IsSignCallBack,ChangeWorkingTask.ChangeWorkingCallBack,EMChatListener.ReLinkCallBack{
	/**
	 * Progress dialog shown in initW and by the work button; closed by the profile callback, the
	 * failed-login branch and the work-toggle callback.
	 */
	MyProgress mp;
	private ShareData sd;
	/**
	 * Copied from the profile's getLevel(); true hides the chat tile.
	 */
	private boolean isLawyer;
	private ImageView menu_sign;
	private RelativeLayout menu_talkre;
	private LinearLayout menu_rankll;
	private LinearLayout menu_casell;
	private LinearLayout menu_newsll;
	private LinearLayout menu_mell;
	private Button menu_isworking;
	/**
	 * True only when the launching intent carries the extra "isLoad" equal to "isLoad"; it makes
	 * initW log in again before fetching the profile.
	 */
	private boolean isLoad=false;
	private TextView menu_msgcount;
	private ProgressBar menu_msgpro;

	private long time;
	/**
	 * Request code for MyIntegerActivity; onActivityResult acts only on results carrying this
	 * code.
	 */
	private int request = 1;
	/**
	 * Drawable id last shown on the sign tile.
	 */
	int signIcon;
	private NetBrodcast netbro;
	MiPushTool mt;
	private MySQLite ms;
	/**
	 * Unread chat message count kept in a static field, so it outlives any single instance;
	 * onResume redraws it, chat callbacks raise it and tapping the chat tile resets it to 0.
	 */
	public static int offLineMsgCount = 0 ;
	Button bt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		Utils.setStartTime(System.currentTimeMillis());
		init();
		FinishActivity.logoutSuccess.add(this);
		FinishActivity.reShenhe.add(this);
	}

	public void init() {
		sd = new ShareData(this);
		mt = new MiPushTool(this);
		ms = new MySQLite(this);
		mt.registerPush();//注册推送
		Intent intent = getIntent();
		// Checking for null first keeps a launch without the extra from throwing in equals.
		if (intent.getStringExtra("isLoad")!=null && intent.getStringExtra("isLoad").equals("isLoad")) {
			isLoad=true;
		}
		// 注册网络改变广播
		netbro = new NetBrodcast(this);
		// Paired with the unregister in onDestroy; the receiver reports connectivity changes to
		// getNetStatu.
		registerNetworkReceiver();// 注册广播接收者

		menu_sign = (ImageView) findViewById(R.id.menu_sign);
		menu_talkre = (RelativeLayout) findViewById(R.id.menu_talkre);
		menu_rankll = (LinearLayout) findViewById(R.id.menu_rankll);
		menu_casell = (LinearLayout) findViewById(R.id.menu_casell);
		menu_newsll = (LinearLayout) findViewById(R.id.menu_newsll);
		menu_mell = (LinearLayout) findViewById(R.id.menu_mell);
		menu_isworking = (Button) findViewById(R.id.menu_isworking);
		menu_msgcount= (TextView) findViewById(R.id.menu_msgcount);
		menu_msgpro = (ProgressBar) findViewById(R.id.menu_msgpro);

		initW();
	}

	public void initW() {
		mp = new MyProgress(this);
		// Shown before the first task so the login or profile request runs behind the dialog until
		// the profile callback closes it.
		mp.showPro();
		if (isLoad) {
			Loading(sd.getPhone(), sd.getPassword());
		}else {
			getMe();// 获取登录信息
		}
		// 连接环信
		EMChatTool et = new EMChatTool();
		// Registers this activity with EMChatListener before load runs, so the listener is in
		// place when connecting starts.
		EMChatListener.setConnectListener(this);//获得连接回调监听
		EMChatListener.setReLink(this);
		et.load(this,sd.getPhone(),sd.getPhone());
		menu_sign.setOnClickListener(new SignClick());
		menu_talkre.setOnClickListener(new TalkClick());
		menu_rankll.setOnClickListener(new GoToRank());
		menu_casell.setOnClickListener(new GoToCase());
		menu_newsll.setOnClickListener(new GoToNews());
		menu_mell.setOnClickListener(new GoToMe());
		menu_isworking.setOnClickListener(new ChangeWorkClick());
		// Lets MyIntegerActivity call isSignCallBack here after a successful sign.
		MyIntegerActivity.setIsSign(this);
		startService(new Intent(this,CheckMiService.class));

	}

	// 返回键回到桌面，不关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			Intent i= new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
		// Returns false for every key, the back key included, without calling the superclass.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the badge from the shared count each time the screen returns; refreshCount
		// ignores 0, so a zero count leaves the badge as it was.
		refreshCount(offLineMsgCount+"");
		// MyOwnService runs only while this screen is in the foreground: started here, stopped in
		// onPause.
		startService(new Intent(this,MyOwnService.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopService(new Intent(this,MyOwnService.class));
	}

	@Override
	protected void onDestroy() {
		unRegisterNetworkReceiver();// 注销广播
		super.onDestroy();
	}

	// ***********************************************************
	// ***************广播接收者中写获取网络类型的回调函数
	@Override
	public void getNetStatu(boolean netstatue) {
		Log.d("LJW", "网络目前为=" + netstatue);
	}

	// ***********************************************************
	// ****************网络相关**********************************
	private void registerNetworkReceiver() {
		// 实例化过滤器并设置要过滤的广播
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// 注册广播
		registerReceiver(netbro, filter);
	}

	private void unRegisterNetworkReceiver() {
		// 注销广播
		unregisterReceiver(netbro);
	}

	// ***********************************************************
	// ***********************我的信息******************************
	//获取个人信息的任务
	public void getMe() {
		GetMeInfoTask gt = new GetMeInfoTask(this,this);
		gt.getMeInfo();
	}

	@Override
	public void getMeInfoCallBack(String msg,LawyerContent lc, boolean yes) {
		// Closes the dialog and starts the sign-status request before looking at the result, so
		// the chain continues even when the profile request fails.
		mp.close();
		isSign();//再执行获取签到任务
		if (yes) {
			sd.saveUserId(lc.getId());
			sd.saveIsEdit(lc.getIsEdit());
			isLawyer = lc.getLevel();
			sd.saveIsLawyer(isLawyer);
			// A true level hides the chat tile; otherwise the work button label is set from the
			// saved working flag, not from the server reply.
			if (isLawyer) {
				menu_talkre.setVisibility(View.GONE);
			} else {
				if (sd.getIsWorking()) {
					menu_isworking.setText(R.string.lawyerworking);
				}else {
					menu_isworking.setText(R.string.lawyerrelest);
				}
				menu_talkre.setVisibility(View.VISIBLE);
			}
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	// ***********************************************************
	
	
	// *************主页面的点击事件*******************************
	// 签到
	public class SignClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			goToSign();
		}
	}
	
	// 点击进入签到页面
	public void goToSign() {
		Map<String, String> m = new HashMap<String, String>();
		// Sent as the string "true"; MyIntegerActivity reads it back with Boolean.parseBoolean.
		m.put("menu", true+"");
		GoToWhereForResult(this, MyIntegerActivity.class, m,request);
	}
	
	//先获取用户信息，再在回调中发起是否签到的请求
	public void isSign() {
		SignTask st = new SignTask(this,this);
		st.isSign();
	}
	
	@Override
	public void isSignTaskCallBack(String msg,String jifen, String status, boolean yes) {
		// The update check runs first and on every outcome, ending the startup chain.
		Version();// 检查更新
		if (yes) {
			// Status "1" shows the menu_sign icon, the same value for which MyIntegerActivity
			// shows an active sign button; any other value shows menu_issign.
			if (status.equals("1")) {
				signIcon=R.drawable.menu_sign;
			}else {
				signIcon=R.drawable.menu_issign;
			}
			menu_sign.setImageResource(signIcon);
		}else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Left empty because this screen only asks for the status; sign() is called only from
	 * MyIntegerActivity.
	 */
	@Override
	public void signTaskCallBack(String result, String jifen, boolean yes) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {//接受签到界面的回调
		// Only the sign screen's request code with result code MyIntegerActivity.RESULT (2) is
		// handled; a true "sign" extra switches the tile to menu_issign.
		if (requestCode==request && resultCode==MyIntegerActivity.RESULT) {
			if (data.getExtras().getBoolean("sign")) {
				signIcon=R.drawable.menu_issign;
				menu_sign.setImageResource(signIcon);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class TalkClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Opening the chat list clears the badge and the shared count before leaving.
			menu_msgcount.setVisibility(View.GONE);
			offLineMsgCount=0;
			Map<String, String> m = new HashMap<String, String>();
			m.put("msg", "haveOrder");
			GoToWhere(MenuActivity.this, TalkListActivity.class, m);
		}
	}

	public class GoToRank implements OnClickListener {
		@Override
		public void onClick(View v) {
			GoToWhere(MenuActivity.this, RankActivity.class, null);
		}
	}

	public class GoToCase implements OnClickListener {
		@Override
		public void onClick(View v) {
			GoToWhere(MenuActivity.this, CaseActivity.class, null);
		}
	}

	public class GoToNews implements OnClickListener {
		@Override
		public void onClick(View v) {
			GoToWhere(MenuActivity.this, NewsActivity.class, null);
		}
	}

	public class GoToMe implements OnClickListener {
		@Override
		public void onClick(View v) {
			GoToWhere(MenuActivity.this, MeActivity.class, null);
		}
	}

	public class ChangeWorkClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The dialog stays up until changeWorkingCallBack closes it.
			mp.showPro();
			changeWoking();
		}
	}

	// ***********************************************************
	// ***********************登录************************
	// 登录成功后再获取个人信息，失败则回到首页
	public void Loading(String phone, String password) {
		LoadingTask lt = new LoadingTask(this,this);
		lt.loading(phone, password);
	}

	@Override
	public void loadCallBack(String result,LawyerContent lc, boolean load) {
		// On success the profile request follows; on failure the saved login flag is cleared and
		// FirstActivity replaces this screen.
		if (load) {
			getMe();
		}else {
			mp.close();
			sd.saveLoad(false);
			MyPopUpBox.showMyBottomToast(this, result, Toast.LENGTH_SHORT);
			Intent intent = new Intent(this,FirstActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.leftin, R.anim.rightout);
			finish();
		}
	}
	// **************************************************
	//***********版本更新***************
	public void Version() {
		VersionTask vt = new VersionTask(this,this);
		vt.versionTask();
	}
	@Override
	public void versionCallBack(String msg,VersionContent vc, boolean yes) {
		if (yes) {
			ApkTool at = new ApkTool();
			at.checkVersion(this, vc.getAversion(), vc.getAupdateurl(), true);
		}else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	//**************************************
	// 签到页面签到成功的回调
	@Override
	public void isSignCallBack(Boolean isSign) {
		if (isSign) {
			signIcon=R.drawable.menu_issign;
			menu_sign.setImageResource(signIcon);
		}
	}
	
	//*******************改变接单状态***********************
	public void changeWoking() {
		ChangeWorkingTask ct = new ChangeWorkingTask(this,this);
		ct.execute();
	}

	@Override
	public void changeWorkingCallBack(String msg,boolean yes) {
		mp.close();
		if (yes) {
			// The saved flag is flipped only after the server accepts the change: working becomes
			// resting and resting becomes working, with the label set to the new state.
			if (sd.getIsWorking()) {
				menu_isworking.setText(R.string.lawyerrelest);
				sd.saveIsWorking(false);
			}else {
				menu_isworking.setText(R.string.lawyerworking);
				sd.saveIsWorking(true);
			}
		}else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
		
	}
	
	@Override
	public void offLineTextCallBack(List<EMMessage> messages) {
		// Notifies when the app is in the background or the screen is not locked; this batch
		// notification opens TalkListActivity, while single messages open TalkActivity.
		if (AppStatus.isRunningBack(this) || !AppStatus.isScreenLocked(this)) {
			MyNotify.notifyMsg(this, TalkListActivity.class, "新消息", "您有"+messages.size()+"条未读消息", "您有新消息了", R.drawable.lawuer_uer_logo, true);
		}
		// Replaces rather than adds to the count: three offline messages set it to 3 even if it
		// was 5.
		offLineMsgCount=messages.size();
		refreshCount(offLineMsgCount+"");
		// Each message records its sender as unread, so one sender with several messages is passed
		// several times.
		for (int i = 0; i < messages.size(); i++) {
			MySQLite.addToUnreadN(messages.get(i).getFrom());
		}
	}

	@Override
	public void textCallBack(String from, String to, TextMessageBody textMessageBody) {
		if (AppStatus.isRunningBack(this) || !AppStatus.isScreenLocked(this)) {
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息", textMessageBody.getMessage(), "您有新消息了", R.drawable.lawuer_uer_logo, false);
		}
		//tell_lawyer 提示消息不计入未读数
		if (!textMessageBody.getMessage().equals(getResources().getString(R.string.tell_lawyer))) {
			offLineMsgCount++;
			refreshCount(offLineMsgCount+"");
		}
		MySQLite.addToUnreadN(from);

	}

	@Override
	public void voiceCallBack(String from, String to, VoiceMessageBody voiceMessageBody) {
		if (AppStatus.isRunningBack(this) || !AppStatus.isScreenLocked(this)) {
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息", "您有一条语音消息", "您有新消息了", R.drawable.lawuer_uer_logo, false);
		}
		MySQLite.addToUnreadN(from);
		// Voice messages always count, e.g. a count of 2 becomes 3 and the badge shows "3".
		offLineMsgCount++;
		refreshCount(offLineMsgCount+"");
	}

	/**
	 * Takes the count as a decimal string; only values above 0 are posted to handler, so this
	 * method never hides or clears the badge.
	 */
	public void refreshCount(String count) {
		if(Integer.parseInt(count)>0){
			Message msg = new Message();
			msg.what=0;
			msg.obj=count;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void reLinkCallBack(Boolean link) {
		// The reconnect state goes through handler with what 2, so the spinner is changed on the
		// handler's thread.
		Message msg = new Message();
		msg.what=2;
		msg.obj=link;
		handler.sendMessage(msg);
	}
	
	// what==2 为环信连接状态，其余为未读消息数
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==2) {
				// A connected state hides the spinner; a lost connection shows it.
				if ((Boolean) msg.obj) {
					menu_msgpro.setVisibility(View.GONE);
				}else {
					menu_msgpro.setVisibility(View.VISIBLE);
				}
			}else {
				// Any other what, in practice 0 from refreshCount, shows the badge with the count
				// text.
				menu_msgcount.setVisibility(View.VISIBLE);
				menu_msgcount.setText(msg.obj.toString());
			}
			
		}
	};
}
