/*
 * Shows a menu of nine case categories, each row wired to an ItemClick that carries a category
 * number from 1 to 9 and a heading. A tap packs both into a map and opens CaseListActivity. That
 * screen parses the number to choose which cases to load and which icon to show when the list is
 * empty, and uses the heading as its title.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.lawyeruse.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class CaseActivity extends BaseActivity {
	/** 界面控件 **/
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	LinearLayout hunyinll,laodongll,sunhaill,jiaotongll,hetongll,gongsill,wuquanll,zhishill,xingshill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case);
		// init must run after setContentView, because every findViewById call in it looks up views
		// in this layout.
		init();
	}

	public void init() {
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		hunyinll=(LinearLayout) findViewById(R.id.hunyinll);
		laodongll=(LinearLayout) findViewById(R.id.laodongll);
		sunhaill=(LinearLayout) findViewById(R.id.sunhaill);
		jiaotongll=(LinearLayout) findViewById(R.id.jiaotongll);
		hetongll=(LinearLayout) findViewById(R.id.hetongll);
		gongsill=(LinearLayout) findViewById(R.id.gongsill);
		wuquanll=(LinearLayout) findViewById(R.id.wuquanll);
		zhishill=(LinearLayout) findViewById(R.id.zhishill);
		xingshill=(LinearLayout) findViewById(R.id.xingshill);
		// Called last in init because initW dereferences every view looked up above.
		initW();
	}

	/**
	 * 界面初始化
	 */
	public void initW() {
		/***设置标题和按钮隐藏***/
		titleshow_title.setText("经典案例");
		titleshow_bt.setVisibility(View.GONE);
		
		// Wires the back area through the base activity helper, the same way the other screens do.
		BackClick(titleshow_back, this);
		/**为各个选项分配ID**/
		hunyinll.setOnClickListener(new ItemClick(1,"婚姻家庭"));
		laodongll.setOnClickListener(new ItemClick(2,"劳动纠纷"));
		sunhaill.setOnClickListener(new ItemClick(3,"损害赔偿"));
		jiaotongll.setOnClickListener(new ItemClick(4,"交通事故"));
		hetongll.setOnClickListener(new ItemClick(5,"合同纠纷"));
		gongsill.setOnClickListener(new ItemClick(6,"公司纠纷"));
		wuquanll.setOnClickListener(new ItemClick(7,"物权纠纷"));
		zhishill.setOnClickListener(new ItemClick(8,"知识产权"));
		xingshill.setOnClickListener(new ItemClick(9,"刑事案件"));
		
	}
	/**
	 * Holds one category per row, so every row shares this handler class and differs only in its
	 * constructor arguments.
	 */
	public class ItemClick implements View.OnClickListener{
		int position;
		String title;
		public ItemClick(int position,String title){
			this.position=position;
			this.title=title;
		}
		@Override
		public void onClick(View v) {
			Map<String,String> m=new HashMap<String,String>();
			// The number is sent as text; CaseListActivity reads the "position" and "title" string
			// extras and turns this one back into an int with Integer.parseInt, so the keys and
			// format must stay in step.
			m.put("position", ""+position);
			m.put("title", title);
			GoToWhere(CaseActivity.this, CaseListActivity.class, m);
		}
	}

}
