/*
 * Shows a pull-to-refresh list of CaseContent rows through CaseAllAdapter for the tab given by
 * "position". The list is created empty in onCreateView and handed to the adapter. getCase has no
 * body.
 */
package com.evromex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evromex.adapter.CaseAllAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyerUser.R;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CaseAllFragment extends Fragment {

	PullToRefreshListView case_listview;
	ListView listview;
	int position;

	List<CaseContent> caseList;

	/**
	 * Kept so the framework can recreate the fragment; the position then comes from the saved
	 * arguments.
	 */
	public CaseAllFragment() {
	}

	/**
	 * Writes the position into the arguments Bundle, which survives recreation, rather than
	 * relying on the field alone.
	 */
	public CaseAllFragment(int position) {
		super();
		this.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() is null if the fragment was built with the no-arg constructor and no
		// arguments were set, which makes this line throw.
		position = getArguments().getInt("position");
		caseList = new ArrayList<CaseContent>();

		View view = inflater.inflate(R.layout.casefraglayout, null);
		case_listview = (PullToRefreshListView) view
				.findViewById(R.id.case_listview);
		CaseAllAdapter ca = new CaseAllAdapter(getActivity(), caseList);
		case_listview.setPullLoadEnabled(true);
		case_listview.setScrollContainer(false);
		// The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
		listview = case_listview.getRefreshableView();
		listview.setAdapter(ca);

		return view;
	}

	public void getCase() {

	}

}
