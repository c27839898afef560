/*
 * Inflates a pull-to-refresh list with pull-up loading enabled and keeps its inner ListView. No
 * adapter is attached, and getPersonNews has no body.
 */
package com.evromex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evromex.lawyerUser.R;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

public class NewsPersonFragment extends Fragment {


	
	ListView listview;
	PullToRefreshListView news_listview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.newspersonlayout, null);
		news_listview = (PullToRefreshListView) view
				.findViewById(R.id.news_listview);
		news_listview.setPullLoadEnabled(true);
		news_listview.setScrollContainer(false);
		// Stored for later use; nothing here sets an adapter or listeners on it.
		listview = news_listview.getRefreshableView();

		return view;
	}

	public void getPersonNews() {

	}
}
