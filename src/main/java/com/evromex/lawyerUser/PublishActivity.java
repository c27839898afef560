/*
 * Lists the current user's published cases in a paged pull-to-refresh list and downloads each
 * thumbnail before updating the list. init requests page 1. The callback appends the results and
 * starts one AsyncTask per item, counting finished downloads in times. When the count reaches the
 * list size, the adapter is created or notified. Pull-down resets the page, list and counter and
 * fetches again; pull-up requests the next page. Tapping an item opens WebActivity, and the header
 * row opens HowPublishActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.PublishCaseAdapter;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.GetCaseTask;
import com.evromex.tool.GetBitmap;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;
import com.evromex.user.pulltorefresh.PullToRefreshBase;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishActivity extends BaseActivity implements GetCaseTask.GetCaseCallBack{
	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	PullToRefreshListView listview;
	ListView showListView;
	List<CaseContent> caseList;
	PublishCaseAdapter pca;
	ShareData sd;
	MyProgress mp;
	RelativeLayout case_publishcasere;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		init();
	}
	
	public void init(){
		sd=new ShareData(this);
		mp=new MyProgress(this);
		caseList=new ArrayList<CaseContent>();
		titleshow_back=(LinearLayout)findViewById(R.id.titleshow_back);
		titleshow_title=(TextView)findViewById(R.id.titleshow_title);
		titleshow_bt=(Button)findViewById(R.id.titleshow_bt);
		listview=(PullToRefreshListView)findViewById(R.id.listview);
		// Enables the pull-up gesture that triggers onPullUpToRefresh for the next page.
		listview.setPullLoadEnabled(true);
		showListView=listview.getRefreshableView();
		showListView.setDividerHeight(0);
		case_publishcasere=(RelativeLayout)findViewById(R.id.case_publishcasere);
		// The progress indicator stays until finishRefresh closes it on any callback outcome.
		mp.showPro();
		// Page "1" matches the initial value of the page field; type is left null.
		getCase(sd.getUserId()+"", "1", null);
		initW();
	}
	public void initW(){
		BackClick(titleshow_back, this);
		titleshow_title.setText("发布内容");
		titleshow_bt.setVisibility(View.GONE);
		showListView.setOnItemClickListener(new GoToWeb());
		listview.setOnRefreshListener(new RefreshListener());
		case_publishcasere.setOnClickListener(new GoToPublish());
	}
	
	public void getCase(String lawyerId,String pageIndex,String type){
		GetCaseTask gct=new GetCaseTask(this, this);
		gct.getCase(lawyerId, pageIndex, type);
	}
	// number of thumbnail downloads finished in the current batch
	int times=0;
	/**
	 * Last requested page; it is stepped back when a request fails, so the next pull-up asks for
	 * the same page again.
	 */
	int page=1;
	@Override
	public void getWebCallBack(String msg, List<CaseContent> result,
			boolean yes) {
		if(yes){
			// Records whether earlier pages were loaded, so the end-of-list toast appears only
			// after at least one page; an empty first page just ends the refresh.
			boolean isEnpty;
			if(caseList.size()!=0){
				isEnpty=false;
			}else{
				isEnpty=true;
			}
			if(result.size()!=0){
				caseList.addAll(result);
				// Loops over the whole caseList, not just the new results, so older items are
				// downloaded again too. Example: 10 old plus 10 new items start 20 tasks, and the
				// adapter updates on the 20th completion.
				for(int i=0;i<caseList.size();i++){
					final CaseContent c=caseList.get(i);
					new AsyncTask<Void, Void, Bitmap>(){

						@Override
						protected Bitmap doInBackground(Void... params) {
							GetBitmap gb=new GetBitmap();
							return gb.returnBitMap(c.getThumb());
						}
						@Override
						protected void onPostExecute(Bitmap result) {
							// Drops a download whose item is no longer in caseList, such as after
							// a pull-down cleared it, without counting it toward times.
							if(!caseList.contains(c)){
								return;
							}
							++times;
							c.setIcon(result);
							// refresh the list only once every thumbnail has arrived
							if(times==caseList.size()){
								times=0;
								finishRefresh();
								if(pca==null){
									pca=new PublishCaseAdapter(PublishActivity.this, caseList);
									showListView.setAdapter(pca);
								}else{
									pca.notifyDataSetChanged();
								}
							}
						}
					}.execute();
				}
			}else{
				finishRefresh();
				if(!isEnpty){
					MyPopUpBox.showMyBottomToast(this, "已到底", Toast.LENGTH_SHORT);
				}
			}
		}else{
			// Undoes the increment made by pull-up; a failed first load leaves page at 0, so the
			// next pull-up asks for page 1.
			page--;
			finishRefresh();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Ends both pull indicators as well as the progress dialog, since either gesture or the first
	 * load may be pending.
	 */
	public void finishRefresh(){
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}
	
	public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page=1;
			// The list is cleared and the adapter notified before refetching so stale rows vanish,
			// and times is reset so the new batch counts from zero.
			caseList.clear();
			times=0;
			if(pca!=null){
				pca.notifyDataSetChanged();
			}
			getCase(sd.getUserId()+"", page+"", null);
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			listview.setLastUpdatedLabel(df.format(new Date()));
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			++page;
			getCase(sd.getUserId()+"", page+"", null);
		}
		
	}
	
	public class GoToWeb implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The view count rises only in memory; rows appear only after pca is set in
			// onPostExecute, so pca is non-null here.
			caseList.get(position).setLookCount(caseList.get(position).getLookCount()+1);
			pca.notifyDataSetChanged();
			Map<String, String>m=new HashMap<String, String>();
			m.put("id", caseList.get(position).getId()+"");
			m.put("title", caseList.get(position).getTitle());
			m.put("which", "case");
			GoToWhere(PublishActivity.this, WebActivity.class, m);
		}
		
	}
	public class GoToPublish implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToWhere(PublishActivity.this, HowPublishActivity.class, null);
		}
		
	}
}
