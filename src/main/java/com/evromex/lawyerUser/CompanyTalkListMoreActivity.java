/*
 * Shows one question in full: the title bar text, the question title and the content come from the
 * intent's "bigTitle", "title" and "content" extras. init reads them and binds the views, then
 * initEvent puts them on screen, so init must run first.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.lawyeruse.base.BaseActivity;

/**
  *显示提问的具体内容
 */
public class CompanyTalkListMoreActivity extends BaseActivity {

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	
	private String bigTitle;
	private String title; 
	private String content;
	
	private TextView more_title;
	private TextView more_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_talk_list_more);
		init();
		initEvent();
	}
	
	/**
	 *初始化界面元素
	 */
	private void initEvent() {
		BackClick(titleshow_back, this);
		// The right-hand title button is hidden; this screen only displays text.
		titleshow_bt.setVisibility(View.GONE);
		// A missing extra leaves its string null.
		titleshow_title.setText(bigTitle);
		more_title.setText(title);
		more_content.setText(content);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		Intent intent = getIntent();
		bigTitle = intent.getStringExtra("bigTitle");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		more_title = (TextView) findViewById(R.id.more_title);
		more_content = (TextView) findViewById(R.id.more_content);
	}
}
