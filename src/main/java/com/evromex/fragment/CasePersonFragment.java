/*
 * Inflates a pull-to-refresh list and binds CasePersonAdpter to a freshly created, empty list of
 * CaseContent. Pull-up loading is enabled, and getPersonCase has no body, so no data is added
 * anywhere.
 */
package com.evromex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evromex.adapter.CasePersonAdpter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyerUser.R;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CasePersonFragment extends Fragment {


	
	PullToRefreshListView case_person_listview;
	ListView listview;
	
	List<CaseContent> casePersonList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		// A new list on every onCreateView, so rows never carry over between views.
		casePersonList = new ArrayList<CaseContent>();
		
		View view = inflater.inflate(R.layout.casepersonlayout, null);
		case_person_listview = (PullToRefreshListView) view
				.findViewById(R.id.case_person_listview);
		case_person_listview.setPullLoadEnabled(true);
		case_person_listview.setScrollContainer(false);
		// The adapter must be set on the wrapped ListView that getRefreshableView returns.
		listview = case_person_listview.getRefreshableView();
		CasePersonAdpter cpa = new CasePersonAdpter(getActivity(), casePersonList);
		listview.setAdapter(cpa);
		
		return view;
	}
	
	
	public void getPersonCase(){
		
	}
}
