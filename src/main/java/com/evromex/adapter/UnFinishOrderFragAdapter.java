/*
 * Supplies the three tabs of the unfinished-order screen, building one UnfinishOrderFragment per
 * page from its position; the page count comes from the length of titles.
 */
package com.evromex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evromex.fragment.UnfinishOrderFragment;

/**
 *
 * 未完成订单的界面的fragment适配器
 *
 */
public class UnFinishOrderFragAdapter extends FragmentPagerAdapter {

	public UnFinishOrderFragAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Titles are indexed by page position: 0, 1 and 2 match the index passed to each fragment.
	 */
	public static String[] titles = new String[] { "代写文书", "咨询", "产品" };

	@Override
	public Fragment getItem(int position) {
		return new UnfinishOrderFragment(position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

}
