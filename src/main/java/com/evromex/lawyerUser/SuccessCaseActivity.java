/*
 * Paged list of cases for the lawyerId extra. Pull-down reloads from page 1 and pull-up requests
 * the next page. GetCaseTask returns each page to getWebCallBack, which appends it to caseList and
 * starts a thumbnail download for every item in caseList. When the number of finished downloads,
 * held in times, reaches caseList.size(), it ends the refresh and creates or updates the
 * CaseAdapter. Tapping an item raises its view count locally and opens WebActivity for that case.
 */
package com.evromex.lawyerUser;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.CaseAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.GetCaseTask;
import com.evromex.tool.GetBitmap;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.user.pulltorefresh.PullToRefreshBase;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuccessCaseActivity extends BaseActivity implements GetCaseTask.GetCaseCallBack{

	ListView showListView;
	PullToRefreshListView listview;
	CaseAdapter na;
	List<CaseContent> caseList;
	
	MyProgress mp;
	
	TextView no_case;
	
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	
	String lawyerId;
	
	/**
	 * Downloads finished in the current batch; reset to 0 when it reaches caseList.size() and on
	 * each pull-down.
	 */
	int times=0;
	
	/**
	 * One-based page index; pull-up increments it and a failed request decrements it, so the next
	 * pull-up asks for the same page again.
	 */
	int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_case);
		init();
	}
	
	public void init(){
		lawyerId=getIntent().getStringExtra("lawyerId");
		mp=new MyProgress(this);
		
		caseList=new ArrayList<CaseContent>();
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setPullLoadEnabled(true);
		showListView = listview.getRefreshableView();
		showListView.setDividerHeight(0);
		
		no_case=(TextView) findViewById(R.id.no_case);
		
		// This dialog is closed in finishRefresh, on every outcome of the first request.
		mp.showPro();
		getCase(lawyerId, page+"",null);
		initW();
	}
	public void initW(){
		BackClick(titleshow_back, this);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText("成功案例");
		
		showListView.setOnItemClickListener(new GoToWeb());
		
		listview.setOnRefreshListener(new RefreshListener());
	}
	
	public void getCase(String lawyerId,String pageIndex,String type){
		GetCaseTask gct=new GetCaseTask(SuccessCaseActivity.this, this);
		gct.getCase(lawyerId,pageIndex,type);
	}
	
	@Override
	public void getWebCallBack(String msg, List<CaseContent> result,boolean yes) {
		if(yes){
			// Records whether the list was empty before this page; this chooses between the "no
			// cases" view and the end-of-list toast.
			boolean isEnpty;
			if(caseList.size()!=0){
				isEnpty=false;
			}else{
				isEnpty=true;
			}
			if(result.size()!=0){
				no_case.setVisibility(View.GONE);
				caseList.addAll(result);
				// Load every thumbnail; the list is shown once all loads have finished
				for(int i=0;i<caseList.size();i++){
					final CaseContent c=caseList.get(i);
					// Example: with page 1 (10 items) already shown and page 2 (10 items)
					// arriving, 20 downloads start and the adapter updates only when times reaches
					// 20.
					new AsyncTask<Void, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(Void... params) {
							GetBitmap gb=new GetBitmap();
							return gb.returnBitMap(c.getThumb());
						}
						@Override
						protected void onPostExecute(Bitmap result) {
							// Ignores a download whose item was removed by a pull-down clear, so
							// it does not count toward the new batch.
							if(!caseList.contains(c)){
								return;
							}
							times++;
							c.setIcon(result);
							// Compared with the list size at the moment each download finishes,
							// not the size when the batch started.
							if(times==caseList.size()){
								times=0;
								finishRefresh();
								if(na==null){
									na=new CaseAdapter(SuccessCaseActivity.this, caseList);
									showListView.setAdapter(na);
								}else{
									na.notifyDataSetChanged();
								}
							}
						}
					}.execute();
				}
			}else{
				finishRefresh();
				if(isEnpty){
					no_case.setVisibility(View.VISIBLE);
				}else{
					MyPopUpBox.showMyBottomToast(SuccessCaseActivity.this, "已到底", Toast.LENGTH_SHORT);
				}
			}
		}else{
			// Undoes the pull-up increment so the failed page is requested again next time.
			page--;
			finishRefresh();
			MyPopUpBox.showMyBottomToast(SuccessCaseActivity.this, msg, Toast.LENGTH_SHORT);
		}
		
	}
	
	/**
	 * Ends both pull indicators, since this is called whichever direction started the request.
	 */
	public void finishRefresh(){
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}

	public class GoToWeb implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// The count changes only in the local list; na is already set once items are shown.
			caseList.get(position).setLookCount(caseList.get(position).getLookCount()+1);
			na.notifyDataSetChanged();
			
			Map<String, String> m=new HashMap<String, String>();
			// The id is turned into a string because extras are passed as a String map.
			m.put("id", caseList.get(position).getId()+"");
			m.put("title", caseList.get(position).getTitle());
			m.put("which", "case");
			GoToWhere(SuccessCaseActivity.this, WebActivity.class, m);
		}
		
	}
	
	public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing the list and counter before the request makes the callback treat the result
			// as a first page, so an empty result shows the "no cases" view.
			page=1;
			caseList.clear();
			times=0;
			if(na!=null){
				na.notifyDataSetChanged();
			}
			getCase(lawyerId, page+"",null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The next page is appended to caseList in getWebCallBack and not replaced.
			page++;
			getCase(lawyerId, page+"",null);
		}
		
	}
	
}
