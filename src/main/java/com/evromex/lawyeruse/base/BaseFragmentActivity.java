/*
 * Counterpart of BaseActivity for FragmentActivity screens: it sets the activity_base_fragment
 * layout, opens a MySQLite helper, and while resumed receives EMChatListener text, voice,
 * offline-message and other-login events. Message events raise notifications that name
 * TalkActivity and add to MenuActivity.offLineMsgCount. Another login shows a one-button dialog
 * that restarts at FirstActivity.
 */
package com.evromex.lawyeruse.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.lawyerUser.FirstActivity;
import com.evromex.lawyerUser.MenuActivity;
import com.evromex.lawyerUser.R;
import com.evromex.lawyerUser.TalkActivity;
import com.evromex.lawyeruse.emctool.EMChatListener;
import com.evromex.lawyeruse.system.MyNotify;
import com.evromex.sqlit.MySQLite;
import com.evromex.tool.MyDioLog;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements EMChatListener.TextCallBack,
EMChatListener.VoiceCallBack, EMChatListener.OffLineTextCallBack,EMChatListener.OtherUserLoad{
	MySQLite ms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		ms = new MySQLite(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only these four callbacks are registered; LawyerUserBroadcast new-consultation events do
		// not reach this class.
		EMChatListener.setOffLineTextCallBack(this);
		EMChatListener.setTextCallBack(this);
		EMChatListener.setVoiceCallBack(this);
		EMChatListener.setOtherUserLoad(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A finished screen is not kept for chat events; the next screen to resume registers.
		EMChatListener.release(this);
	}
	
		@Override
		public void offLineTextCallBack(List<EMMessage> list) {
			// MyNotify receives TalkActivity and false here, where BaseActivity passes
			// TalkListActivity and true; a batch of 3 messages adds 3.
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息", "您有"
					+ list.size() + "条未读消息", "您有新消息了", R.drawable.lawuer_uer_logo, false);
			addOffLine(list.size());
			
		}

		@Override
		public void voiceCallBack(String from, String to,
				VoiceMessageBody voiceMessageBody) {
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息", "您有一条语音消息",
					"您有新消息了", R.drawable.lawuer_uer_logo, false);
			addOffLine(1);
		}

		@Override
		public void textCallBack(String from, String to, TextMessageBody textMessageBody) {
			MyNotify.notifyMsg(this, TalkActivity.class, "新消息",
					textMessageBody.getMessage(), "您有新消息了",
					R.drawable.lawuer_uer_logo, false);
			addOffLine(1);
		}
		
		public void addOffLine(int much) {
			MenuActivity.offLineMsgCount += much;
		}

		@Override
		public void otherUserLoad() {
			// Unlike BaseActivity, no notification is raised here, only the dialog; confirming
			// clears the task, starts FirstActivity and finishes this screen.
			MyDioLog md = new MyDioLog(this, getResources().getString(
					R.string.emchat_otherload));
			md.onlyOneBt();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				
				@Override
				public void ChooseYes() {
					Intent intent = new Intent(BaseFragmentActivity.this,
							FirstActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					BaseFragmentActivity.this.startActivity(intent);
					finish();
					
				}
			});
			
		}
}
