/*
 * Supplies a pager with one PublishFragment per tab; there are two, one for each titles entry, and
 * each fragment is built with its page index.
 */
package com.evromex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evromex.fragment.PublishFragment;

public class PublishFragmentAdapter extends FragmentPagerAdapter {

	public PublishFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public static String[] titles ={"经典案例","法律趣闻"};
	

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when the fragment for that position is not
		// already held by the FragmentManager.
		return new PublishFragment(position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

}
