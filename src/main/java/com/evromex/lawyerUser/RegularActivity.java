/*
 * Shows the static content of activity_regular with a working back action, the title taken from
 * R.string.regular_name, and the right-hand title button hidden.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.lawyeruse.base.BaseActivity;

public class RegularActivity extends BaseActivity {
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular);
		init();
	}
	public void init(){
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		initW();
	}
	public void initW(){
		BackClick(titleshow_back, this);
		titleshow_bt.setVisibility(View.GONE);
		// The title comes from a string resource, so it follows the device locale where
		// translations exist.
		titleshow_title.setText(getResources().getString(R.string.regular_name));
	}
}
