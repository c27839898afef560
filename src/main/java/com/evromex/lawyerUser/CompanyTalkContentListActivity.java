/*
 * Lists the consultation questions of the signed-in company in a pull-to-refresh list, paged from
 * 1. The company id comes from ShareData, and each page is fetched by GetCompanyTalkListTask. Its
 * callback appends the rows to contentList and feeds one adapter built on that list. Pull-down
 * resets page, empties the list and stamps the last-updated label; pull-up advances page.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.CompanyTalkListAdapter;
import com.evromex.jsoncontent.CompanyTalkListContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.GetCompanyTalkListTask;
import com.evromex.task.GetCompanyTalkListTask.GetCompanyTalkListCallBack;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;
import com.evromex.user.pulltorefresh.PullToRefreshBase;
import com.evromex.user.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
  *企业提问列表
 */
public class CompanyTalkContentListActivity extends BaseActivity implements GetCompanyTalkListCallBack {

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	
	MyProgress mp;
	/**
	 * Source of the company id sent with every request.
	 */
	ShareData sd;
	
	PullToRefreshListView talk_listview;
	ListView showListView;
	List<CompanyTalkListContent> contentList;
	CompanyTalkListAdapter cta;
	TextView talk_nocontent;
	
	int page = 1;//页数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_talk_content_list);
		init();
		initEvent();
	}
	
	/**^_^
	 * 初始化界面数据
	 */
	private void initEvent() {
		BackClick(titleshow_back, this);
		titleshow_title.setText("咨询内容");
		titleshow_bt.setVisibility(View.GONE);
		talk_listview.setOnRefreshListener(new RefreshListener());
		mp.showPro();
		getCompanyTalkList(sd.getCompanyID()+"", page+"");
	}

	/**^_^
	 * 初始化数据
	 */
	private void init() {
		contentList = new ArrayList<CompanyTalkListContent>();
		sd = new ShareData(this);
		mp = new MyProgress(this);
		talk_listview = (PullToRefreshListView) findViewById(R.id.talk_listview);
		// Enables pulling up at the bottom, which drives onPullUpToRefresh and the next page.
		talk_listview.setPullLoadEnabled(true);
		showListView = talk_listview.getRefreshableView();
		
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		talk_nocontent = (TextView) findViewById(R.id.talk_nocontent);
	}
	
	/**^_^
	 * 请求企业提问列表
	 * @param userId
	 * @param page
	 */
	public void getCompanyTalkList(String userId, String page){
		GetCompanyTalkListTask gtt = new GetCompanyTalkListTask(this, this);
		gtt.getCompanyTalkListTask(userId, page);
	}

	@Override
	public void getCompanyTalkListCallBack(String msg,
			List<CompanyTalkListContent> list, boolean yes) {
		mp.close();
		// Both indicators are ended because the answer may come from either pull direction.
		finishRefresh();
		if (yes) {
			//请求成功
			contentList.addAll(list);
			if(contentList.size() == 0){
				//已到底，请求不到任何的内容
				talk_nocontent.setVisibility(View.VISIBLE);
			} else {
				talk_nocontent.setVisibility(View.GONE);
				// The adapter is made once, on the first non-empty result, and shares contentList,
				// so later pages only need a notify.
				if(cta == null) {
					cta = new CompanyTalkListAdapter(this, contentList);
					showListView.setAdapter(cta);
				} else {
					cta.notifyDataSetChanged();
				}
			}
		} else {
			//请求不成功
			page--;
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**^_^
	 * 刷新结束
	 */
	public void finishRefresh(){
		talk_listview.onPullDownRefreshComplete();
		talk_listview.onPullUpRefreshComplete();
	}
		
	/**
	  *listview上下刷新事件
	 */
	public class RefreshListener implements OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			// Cleared before the request so the adapter, which holds this list, drops the old rows
			// while the first page loads.
			contentList.clear();
			if (cta != null) {
				cta.notifyDataSetChanged();
			}
			getCompanyTalkList(sd.getCompanyID()+"", page+"");
			// The label shows the time of this pull, year first and down to the second.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			talk_listview.setLastUpdatedLabel(df.format(new Date()));
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page++;
			getCompanyTalkList(sd.getCompanyID()+"", page+"");
		}
	}
}
