/*
 * Loads a paged list of cases for one category and supports pull-down reload and pull-up paging.
 * init reads the category from the intent, requests page 1 through GetCaseTask and opens a
 * progress dialog. The task answers through getWebCallBack, which appends results to caseList,
 * creates the adapter on the first non-empty page and ends every refresh state through
 * refreshFinish. The two pull listeners, the callback and the item-click handler all share page,
 * caseList and na, so each request result is appended to the same list the adapter shows.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.CaseAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.GetCaseTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.user.pulltorefresh.PullToRefreshBase;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseListActivity extends BaseActivity implements
		GetCaseTask.GetCaseCallBack {
	MyProgress mp;
	PullToRefreshListView listview;
	List<CaseContent> caseList,useCaseList;
	ListView showListView;
	/**
	 * Number of the last page requested. Pull-down resets it to 1, pull-up increments it, and a
	 * failed response decrements it.
	 */
	private int page = 1; // 当前页码
	/**
	 * position is the category number from the intent; 0 means no type filter, so getCase is sent
	 * null instead of a type.
	 */
	int position,times=0;
	/**
	 * Stays null until the first non-empty result arrives, which is why the refresh code checks it
	 * before notifying.
	 */
	CaseAdapter na;
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	ImageView case_no_icon;
	LinearLayout case_nocontent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_list);
		init();
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is cleared before the new request so the callback's addAll starts from
				// empty instead of stacking duplicates. The notify makes the list show as empty
				// while page 1 loads.
				page = 1;
				caseList.clear();
				if(na!=null){
					na.notifyDataSetChanged();
				}
				if(position==0){
					getCase(null, "1", null);
				}else{
					getCase(null, "1", ""+position);
				}
				// The "last updated" label records when the reload was requested, not when its
				// data arrived.
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				listview.setLastUpdatedLabel(df.format(new Date()));
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page advances before the request, so it stays advanced when that page comes
				// back empty; a failure steps it back.
				++page;
				if(position==0){
					getCase(null, ""+page, null);
				}else{
					getCase(null, ""+page, ""+position);
				}
			}
		});
	}

	public void init() {
		Intent intent = getIntent();
		// CaseActivity sends "1" to "9"; a missing or non-numeric extra would make parseInt throw
		// here.
		position = Integer.parseInt(intent.getStringExtra("position"));
		String title = intent.getStringExtra("title");
		caseList = new ArrayList<CaseContent>();
		useCaseList = new ArrayList<CaseContent>();
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// Turns on the pull-up gesture that drives onPullUpToRefresh paging.
		listview.setPullLoadEnabled(true);
		showListView = listview.getRefreshableView();
		showListView.setOnItemClickListener(new GoToWeb());
		showListView.setDividerHeight(0);
		case_nocontent=(LinearLayout) findViewById(R.id.case_nocontent);
		// Hidden until a successful response returns nothing while caseList is still empty.
		case_nocontent.setVisibility(View.GONE);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		case_no_icon=(ImageView) findViewById(R.id.case_no_icon);
		BackClick(titleshow_back, this);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText(title);
		if(position==0){
			getCase(null,"1",null);
		}else{
			getCase(null,"1",""+position);
		}
		// Picks the empty-state icon for categories 1–9; any other value keeps whatever the layout
		// declares.
		switch (position) {
		case 1:
			case_no_icon.setImageResource(R.drawable.hunyinw);
			break;
		case 2:
			case_no_icon.setImageResource(R.drawable.laodongw);
			break;
		case 3:
			case_no_icon.setImageResource(R.drawable.sunhaiw);
			break;
		case 4:
			case_no_icon.setImageResource(R.drawable.jiaotongw);
			break;
		case 5:
			case_no_icon.setImageResource(R.drawable.hetongw);
			break;
		case 6:
			case_no_icon.setImageResource(R.drawable.gongsiw);
			break;
		case 7:
			case_no_icon.setImageResource(R.drawable.wuquanw);
			break;
		case 8:
			case_no_icon.setImageResource(R.drawable.zhishiw);
			break;
		case 9:
			case_no_icon.setImageResource(R.drawable.xingshiw);
			break;
		default:
			break;
		}
		// refreshFinish closes this dialog whenever a response arrives, whether it succeeded or
		// failed.
		mp = new MyProgress(this);
		mp.showPro();
		
	}

	public void getCase(String lawyerId, String pageIndex,String type) {
		GetCaseTask gt = new GetCaseTask(this,this);
		gt.getCase(lawyerId, pageIndex, type);
	}

	public class GoToWeb implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			
			// Inside this method, position is the tapped row and shadows the category field. The
			// view count is raised locally before leaving, so the row shows the new count on
			// return without a reload.
			caseList.get(position).setLookCount(caseList.get(position).getLookCount()+1);
			na.notifyDataSetChanged();
			Map<String, String> m = new HashMap<String, String>();
			m.put("id", caseList.get(position).getId() + "");
			m.put("title", caseList.get(position).getTitle());
			// "which" tells WebActivity to treat the id as a case.
			m.put("which", "case");
			GoToWhere(CaseListActivity.this, WebActivity.class, m);
		}

	}

	@Override
	public void getWebCallBack(String msg, List<CaseContent> result,boolean yes) {
		// On success, a non-empty page is appended. An empty page shows the empty state if nothing
		// was loaded yet, otherwise a bottom-reached toast. For example, with 20 cases shown and
		// page 3 empty, only the toast appears and the list is unchanged.
		if(yes){
			case_nocontent.setVisibility(View.GONE);
			if (result.size() != 0) {
				caseList.addAll(result);
				refreshFinish();
				if(na==null){
					na=new CaseAdapter(this, caseList);
					showListView.setAdapter(na);
				}else{
					na.notifyDataSetChanged();
				}
			} else {
				refreshFinish();
				if(caseList.size()==0){
					case_nocontent.setVisibility(View.VISIBLE);
				}else{
					MyPopUpBox.showMyBottomToast(this, "已到底", Toast.LENGTH_SHORT);
				}
			}
		}else{
			// Steps back the page that onPullUpToRefresh advanced. A failed pull-down would drop
			// page from 1 to 0, and the next pull-up then asks for page 1 again.
			page--;
			refreshFinish();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Ends both the pull-down and pull-up states whichever gesture started the request, and closes
	 * the progress dialog shown by init.
	 */
	public void refreshFinish(){
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}

}
