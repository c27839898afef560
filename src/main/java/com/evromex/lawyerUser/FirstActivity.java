/*
 * Entry screen whose three text links open RegisterActivity, LoadingActivity and RegularActivity
 * through GoToWhere. It also exposes its running instance through a public static field and adds
 * itself to FinishActivity.loadSuccess.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.tool.FinishActivity;

public class FirstActivity extends BaseActivity {

	public static FirstActivity instance;

	TextView first_register;
	TextView first_loading;
	TextView first_tiaokuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is built, so the static field points at this screen for its whole
		// lifetime.
		instance = this;
		setContentView(R.layout.activity_first);
		init();
		FinishActivity.loadSuccess.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when it still points here, so a newer instance created before this one is
		// destroyed keeps its reference.
		if (instance == this)
			instance = null;
	}

	public void init() {
		first_loading = (TextView) findViewById(R.id.first_loading);
		first_register = (TextView) findViewById(R.id.first_register);
		first_tiaokuan = (TextView) findViewById(R.id.first_tiaokuan);
		first_register.setOnClickListener(new RegisterClick());
		first_loading.setOnClickListener(new LoadingClick());
		first_tiaokuan.setOnClickListener(new GoToRegular());
	}

	public class RegisterClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			GoToWhere(FirstActivity.this, RegisterActivity.class, null);
		}
	}

	public class LoadingClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			GoToWhere(FirstActivity.this, LoadingActivity.class, null);
		}
	}
	
	public class GoToRegular implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToWhere(FirstActivity.this, RegularActivity.class, null);
		}
		
	}
}
