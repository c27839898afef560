/*
 * Shows completed orders as pages in a ViewPager under three tab labels, with an underline bar
 * that slides beneath the tabs. Page swipes drive the bar through onPageScrolled, which animates
 * it and records its last offset in startWidth, while onPageSelected recolors the labels. Tapping
 * a label selects the matching page, which feeds into the same listener. The title bar back area
 * and the device back key both close the screen with the leftin/rightout transition.
 */
package com.evromex.lawyerUser;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evromex.adapter.FinishOrderFragmentAdapter;
import com.evromex.lawyeruse.base.BaseFragmentActivity;

public class FinishOrderActivity extends BaseFragmentActivity {

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;

	private TextView order_wenshu_tv;
	private TextView order_zixun_tv;
	private TextView order_chongzhi_tv;

	private LinearLayout order_xianll;

	private ViewPager viewPager;

	/**
	 * Written when the third label is tapped and read only by the log output in onPageScrolled.
	 */
	int oldPage = 0;

	/**
	 * Last translationX given to the underline bar, used as the start of the next animation so
	 * each slide continues from where the previous one ended.
	 */
	float startWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_order);
		init();
	}

	public void init() {
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		order_wenshu_tv = (TextView) findViewById(R.id.order_wenshu_tv);
		order_zixun_tv = (TextView) findViewById(R.id.order_zixun_tv);
		order_chongzhi_tv = (TextView) findViewById(R.id.order_chongzhi_tv);
		order_xianll = (LinearLayout) findViewById(R.id.order_xianll);
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, this);
		titleshow_title.setText("已完成订单");
		titleshow_bt.setVisibility(View.GONE);

		FinishOrderFragmentAdapter ffa = new FinishOrderFragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(ffa);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）

		// The bar is one third of the screen wide, e.g. a 1080 px screen gives a 360 px bar, one
		// tab's worth.
		LinearLayout.LayoutParams paramsxian = new LinearLayout.LayoutParams(
				width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		order_xianll.setLayoutParams(paramsxian);

		// Keeps up to two pages on each side of the current one alive instead of rebuilding them
		// when switching tabs.
		viewPager.setOffscreenPageLimit(2);

		viewPager.setOnPageChangeListener(new XianChangeListener());
		order_wenshu_tv.setOnClickListener(new ItemClick(0));
		order_zixun_tv.setOnClickListener(new ItemClick(1));
		order_chongzhi_tv.setOnClickListener(new ItemClick(2));
	}

	public class ItemClick implements View.OnClickListener {

		int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (position == 2) {
				oldPage = position;
			}
			// setCurrentItem fires the page-change listener, so the bar and label colors follow a
			// tap the same way they follow a swipe.
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.leftin, R.anim.rightout);
		}
		// Returns false for every key, so the activity never marks a key event as handled.
		return false;
	}

	public void BackClick(View view, Activity act) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();
				FinishOrderActivity.this.overridePendingTransition(
						R.anim.leftin, R.anim.rightout);
			}
		});
	}

	public class XianChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			float move = 0;
			// An offset of 0 means the pager rests exactly on a page, so no movement is computed
			// then.
			if (positionOffset > 0) {
				// The target is derived from the first label's width: with 360 px labels, halfway
				// from page 0 to 1 gives 360 * 0.5 = 180, and halfway from page 1 to 2 gives 360 +
				// 180 = 540.
				switch (position + 1) {
				case 0:
					move(startWidth, 0);
					move = 0;
					Log.d("LJW", "position=" + position + "--" + (position + 1)
							+ "中" + "--startWidth=" + startWidth
							+ "--positionOffset=" + positionOffset
							+ "--oldPage=" + oldPage);
					break;
				case 1:
					move(startWidth, order_wenshu_tv.getWidth()
							* positionOffset);
					move = order_wenshu_tv.getWidth() * positionOffset;
					Log.d("LJW", "position=" + position + "--" + (position + 1)
							+ "中" + "--startWidth=" + startWidth
							+ "--positionOffset=" + positionOffset
							+ "--oldPage=" + oldPage);
					break;
				case 2:
					move(startWidth, order_wenshu_tv.getWidth()
							+ order_wenshu_tv.getWidth() * positionOffset);
					move = order_wenshu_tv.getWidth() + order_wenshu_tv.getWidth()
							* positionOffset;
					Log.d("LJW", "position=" + position + "--" + (position + 1)
							+ "中" + "--startWidth=" + startWidth
							+ "--positionOffset=" + positionOffset
							+ "--oldPage=" + oldPage);
					break;
				}
				startWidth = move;
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Resetting all three colors first ensures only the newly selected label stays
			// highlighted.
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
	}

	public void fuyuan() {
		order_wenshu_tv
				.setTextColor(getResources().getColor(R.color.text_c));
		order_zixun_tv.setTextColor(getResources().getColor(R.color.text_c));
		order_chongzhi_tv
				.setTextColor(getResources().getColor(R.color.text_c));

	}

	public void move(float start, float end) {
		ObjectAnimator o = ObjectAnimator.ofFloat(order_xianll,
				"translationX", start, end);
		// Each call starts a new 200 ms animation, so during a swipe many short ones run back to
		// back, one per scroll callback.
		o.setDuration(200);
		o.start();
	}
}
