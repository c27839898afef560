package com.evromex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evromex.fragment.CaseAllFragment;

public class CaseFragmentAdapter extends FragmentPagerAdapter{

	/**
	 * Tab titles. The array length sets the page count, and each index is also the page position,
	 * so reordering entries reorders tabs.
	 */
	public static String[] titles=new String[] {"全部案例","婚姻家庭","劳动纠纷","损害赔偿","交通事故","合同纠纷","公司纠纷","物权纠纷","知识产权","刑事案件"};
	public CaseFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Each page's fragment is built with its position, which also picks its title from titles.
		return new CaseAllFragment(position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
	 @Override  
	 public CharSequence getPageTitle(int position) {  
	   return titles[position];  
	 }  

}
