/*
 * Supplies pager pages, one per title entry, each a new FinishOrderFragment given its page index 0
 * to 2, so the page count follows title.
 */
package com.evromex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evromex.fragment.FinishOrderFragment;

public class FinishOrderFragmentAdapter extends FragmentPagerAdapter {
	public static String[] title = { "代写文书", "咨询", "产品" };

	public FinishOrderFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new FinishOrderFragment(position);
	}

	@Override
	public int getCount() {
		return title.length;
	}

}
