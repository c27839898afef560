package com.evromex.lawyerUser;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evromex.adapter.UnFinishOrderFragAdapter;
import com.evromex.lawyeruse.base.BaseFragmentActivity;

/**
 * 未完成订单
 * */
public class UnFinishOrderActivity extends BaseFragmentActivity {

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	private ViewPager viewPager;
	private TextView order_wenshu_tv, order_zixun_tv, order_chongzhi_tv;
	private LinearLayout order_xianll;
	int oldPage = 0;
	float startWidth = 0;
	String type = null;  //传过来的值用于跳转: wenshu、ask、product

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_finish_order);
		init();
	}

	public void init() {
		type=getIntent().getStringExtra("sendOrder");
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		order_wenshu_tv = (TextView) findViewById(R.id.order_wenshu_tv);
		order_zixun_tv = (TextView) findViewById(R.id.order_zixun_tv);
		order_xianll = (LinearLayout) findViewById(R.id.order_xianll);
		order_chongzhi_tv = (TextView) findViewById(R.id.order_chongzhi_tv);
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, UnFinishOrderActivity.this);
		titleshow_title.setText("未完成订单");
		titleshow_bt.setVisibility(View.GONE);
		UnFinishOrderFragAdapter ufa = new UnFinishOrderFragAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(ufa);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		LayoutParams params = new LayoutParams(width / 3,
				LayoutParams.WRAP_CONTENT);
		order_xianll.setLayoutParams(params);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new XianChangeListener());
		order_wenshu_tv.setOnClickListener(new ItemClick(0));
		order_zixun_tv.setOnClickListener(new ItemClick(1));
		order_chongzhi_tv.setOnClickListener(new ItemClick(2));
		if(type!=null){
			if(type.equals("ask")){
				move(0, width/3);
				viewPager.setCurrentItem(1);
			}else if(type.equals("wenshu")){
				viewPager.setCurrentItem(0);
			}else if(type.equals("product")){
				move(0, (width/3)*2);
				viewPager.setCurrentItem(2);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UnFinishOrderActivity.this.finish();
			UnFinishOrderActivity.this.overridePendingTransition(
					R.anim.leftin, R.anim.rightout);
		}
		return false;
	}

	public void BackClick(View view, final Activity act) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
				UnFinishOrderActivity.this.overridePendingTransition(
						R.anim.leftin, R.anim.rightout);
			}
		});
	}

	public class ItemClick implements OnClickListener {

		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (position == 2) {
				oldPage = position;
			}
			viewPager.setCurrentItem(position);
		}
	}

	public void fuyuan() {
		order_wenshu_tv.setTextColor(getResources().getColor(R.color.text_c));
		order_zixun_tv.setTextColor(getResources().getColor(R.color.text_c));
		order_chongzhi_tv.setTextColor(getResources().getColor(R.color.text_c));
	}

	public class XianChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			float move = 0;
			if (positionOffset > 0) {
				switch (position + 1) {
				case 0:
					move(startWidth, 0);
					move = 0;
					Log.d("LJW", "position=" + position + "--0中--startWidth="
							+ startWidth + "--positionOffset=" + positionOffset
							+ "--oldPage=" + oldPage);
					break;
				case 1:
					move(startWidth, order_wenshu_tv.getWidth()
							* positionOffset);
					move = order_wenshu_tv.getWidth() * positionOffset;
					Log.d("LJW", "position=" + position + "--1中--startWidth="
							+ startWidth + "--positionOffset=" + positionOffset
							+ "--oldPage=" + oldPage);
					break;
				case 2:
					move(startWidth, order_wenshu_tv.getWidth()
							+ order_wenshu_tv.getWidth() * positionOffset);
					move = order_wenshu_tv.getWidth()
							+ (order_wenshu_tv.getWidth() * positionOffset);
					Log.d("LJW", "position=" + position + "--2中--startWidth="
							+ startWidth + "--positionOffset=" + positionOffset
							+ "--oldPage=" + oldPage);
					break;
				}
				startWidth = move;
			}
		}

		@Override
		public void onPageSelected(int position) {
			fuyuan();
			switch (position) {
			case 0:
				order_wenshu_tv.setTextColor(getResources().getColor(
						R.color.assistcolor));
				break;
			case 1:
				order_zixun_tv.setTextColor(getResources().getColor(
						R.color.assistcolor));
				break;
			case 2:
				order_chongzhi_tv.setTextColor(getResources().getColor(
						R.color.assistcolor));
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * 动画
	 * 
	 * **/
	public void move(float start, float end) {
		ObjectAnimator o = ObjectAnimator.ofFloat(order_xianll,
				"translationX", start, end).setDuration(200);
		o.start();
	}

}
