package com.evromex.lawyerUser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evromex.fragment.WelFragment;
import com.evromex.lawyeruse.base.BaseFragmentActivity;

/**
 * First-run pages, opened by LogoActivity while ShareData.getFirst() is true. The last WelFragment
 * clears that flag, opens FirstActivity and finishes this screen.
 */
public class WelcomeActivity extends BaseFragmentActivity {

	private ViewPager welcome_viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		init();
	}

	public void init() {
		welcome_viewpager = (ViewPager) findViewById(R.id.welcome_viewpager);
		initW();
	}

	public void initW() {
		WelAdapter wa = new WelAdapter(getSupportFragmentManager());
		welcome_viewpager.setAdapter(wa);
	}

	/**
	 * One WelFragment per page, built with its index 0 to 2.
	 */
	public class WelAdapter extends FragmentPagerAdapter {

		public WelAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new WelFragment(position);
		}

		@Override
		public int getCount() {
			return 3;
		}

	}
}
