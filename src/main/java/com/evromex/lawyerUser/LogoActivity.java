/*
 * Splash screen: a background Thr sleeps two seconds and then signals handler h, which runs on the
 * main thread, opens the next screen based on ShareData flags and finishes the splash.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.tool.ShareData;

import java.util.HashMap;
import java.util.Map;

public class LogoActivity extends BaseActivity{
	ShareData sd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		sd=new ShareData(this);
		new Thread(new Thr()).start();
		
	}
	
	Handler h=new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// A splash left with back during the delay opens nothing.
			if(isFinishing()){
				return;
			}
			// First run is checked first, then the stored load flag. A logged-in user goes to
			// MenuActivity or ExamineActivity by isEdit, both with the extra isLoad, and anyone
			// else goes to FirstActivity.
			if(sd.getFirst()){
				GoToWhere(LogoActivity.this, WelcomeActivity.class, null);
			}else if(sd.getLoad()){
				if(sd.getIsEdit()){
					Map<String,String> m=new HashMap<>();
					m.put("isLoad", "isLoad");
					GoToWhere(LogoActivity.this, MenuActivity.class, m);
				}else {
					Map<String,String> m=new HashMap<>();
					m.put("isLoad", "isLoad");
					GoToWhere(LogoActivity.this, ExamineActivity.class, m);
				}
			}else {
				GoToWhere(LogoActivity.this, FirstActivity.class, null);
			}
			LogoActivity.this.finish();
		};
	};
	
	// Keeps the splash screen for two seconds, then lets the handler pick the next screen.
	public class Thr implements Runnable{

		@Override
		public void run() {
			// An interrupted sleep is swallowed and sends no message, so the handler never runs.
			try {
				Thread.sleep(2000);
				h.sendEmptyMessage(0);
			} catch (Exception e) {
			}
			
		}
		
	}

}
