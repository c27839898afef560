/*
 * Shows one pull-to-refresh list whose layout and adapter are both chosen from the int "position"
 * argument in onCreateView. Per view creation only one of caseList and newsList is created, and
 * the adapter is bound to the inner ListView, not to the pull-to-refresh wrapper.
 */
package com.evromex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evromex.adapter.NewsAdapter;
import com.evromex.adapter.PublishCaseAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.jsoncontent.NewsContent;
import com.evromex.lawyerUser.R;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of PublishFragmentAdapter: position 0 is the pull-to-refresh list of the lawyer's own
 * cases, position 1 that of the lawyer's own anecdotes. Each list starts empty on every view
 * creation, as in CasePersonFragment and NewsPersonFragment.
 */
public class PublishFragment extends Fragment {

	PullToRefreshListView publish_listview;
	ListView listview;
	int position;

	List<CaseContent> caseList;
	List<NewsContent> newsList;

	/**
	 * The framework recreates fragments through this empty constructor, so the page must come from
	 * the arguments bundle and not from the field set by the other constructor.
	 */
	public PublishFragment() {
	}

	public PublishFragment(int position) {
		super();
		this.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the arguments rather than the field, so a fragment rebuilt through the empty
		// constructor still gets its page; with no arguments set, getArguments() returns null and
		// this line throws.
		position = getArguments().getInt("position");
		View view;
		// Only 0 selects the case page; 1 or any other value falls through to the anecdote layout.
		if (position == 0) {
			caseList = new ArrayList<CaseContent>();
			view = inflater.inflate(R.layout.casepersonlayout, null);
			publish_listview = (PullToRefreshListView) view
					.findViewById(R.id.case_person_listview);
		} else {
			newsList = new ArrayList<NewsContent>();
			view = inflater.inflate(R.layout.newspersonlayout, null);
			publish_listview = (PullToRefreshListView) view
					.findViewById(R.id.news_listview);
		}
		publish_listview.setPullLoadEnabled(true);
		publish_listview.setScrollContainer(false);
		// Adapters go on this inner ListView, since the pull-to-refresh view only wraps it.
		listview = publish_listview.getRefreshableView();
		if (position == 0) {
			listview.setAdapter(new PublishCaseAdapter(getActivity(), caseList));
		} else {
			listview.setAdapter(new NewsAdapter(getActivity(), newsList));
		}
		return view;
	}
}
