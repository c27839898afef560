/*
 * Paged news list: the first page loads on open and on every pull-down, which empties the list
 * first, while each pull-up asks for the next page number. Each page of results is appended to the
 * one newsList shared with a lazily created NewsAdapter, so later pages only need
 * notifyDataSetChanged. Tapping an item opens WebActivity with that item's id and title.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.NewsAdapter;
import com.evromex.jsoncontent.NewsContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.GetNewsTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.user.pulltorefresh.PullToRefreshBase;
import com.evromex.user.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivity extends BaseActivity implements GetNewsTask.GetNewsTaskCallBack {
	MyProgress mp;
	ListView showListView;
	NewsAdapter na;
	PullToRefreshListView listview;
	List<NewsContent> newsList;
	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	/**
	 * Number of the last page requested; pull-down resets it to 1, pull-up adds 1 and a failed
	 * request takes 1 back.
	 */
	private int page = 1;
	int times = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		init();
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing before the request makes the callback treat the reply as a first load
				// and rebuild the list from page 1.
				newsList.clear();
				if (na != null) {
					na.notifyDataSetChanged();
				}
				page = 1;
				getNews();
				// 刷新时间
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String label = df.format(new Date());
				// 显示上次刷新时间
				listview.setLastUpdatedLabel(label);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				addGetNews();
			}

		});
		// Initial load; the dialog shown in init is closed by finishRefresh in the callback.
		getNews();			
	}
	public void init() {
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		newsList = new ArrayList<NewsContent>();
        // 创建自定义等待
        mp = new MyProgress(this);
        listview=(PullToRefreshListView)findViewById(R.id.listview);
        listview.setPullLoadEnabled(true);
        showListView=listview.getRefreshableView();
		showListView.setOnItemClickListener(new ItemClick());
		mp.showPro();
		initW();
	}
	public void initW() {
		titleshow_title.setText("法律趣闻");
		titleshow_bt.setVisibility(View.GONE);
		BackClick(titleshow_back, this);
	}
	
	public void getNews() {
		GetNewsTask gt = new GetNewsTask(this,this);
		// Always asks for page "1" whatever page holds; getNews serves the first load and
		// pull-down, addGetNews serves pull-up with the current page.
		gt.getNews("1");
	}
	public void addGetNews() {
		GetNewsTask gt = new GetNewsTask(this,this);
		gt.getNews(page + "");
	}
	@Override
	public void getNewsTaskCallBack(String msg,List<NewsContent> result, boolean yes) {
		if (yes) {
			// 列表中已有数据时，说明是加载后续页，isEnpty为false；首次加载为true
			boolean isEnpty;
			// Measured before addAll, so it tells whether the list held anything before this
			// reply.
			if (newsList.size()!=0) {
				isEnpty=false;
			}else {
				isEnpty=true;
			}
			newsList.addAll(result);
			if (result.size() != 0) {				
				finishRefresh();
				// The adapter is built on the first non-empty reply and keeps a reference to
				// newsList, so later appends only need a notify.
				if (na == null) {
					na = new NewsAdapter(this,newsList);
					showListView.setAdapter(na);
				} else {
					na.notifyDataSetChanged();
				}
			} else {
				// 没有更多数据，非首次加载时提示已到底
				finishRefresh();
				if (!isEnpty) {
					MyPopUpBox.showMyBottomToast(this, "已到底", Toast.LENGTH_SHORT);
				}
			}
		}else {
			// After a failed pull-up this puts page back on the last loaded page, so the next
			// pull-up asks for the same page again.
			page--;
			finishRefresh();
			MyPopUpBox.showMyBottomToast(this,msg, Toast.LENGTH_SHORT);
		}

	}
	/**
	 * Closes the dialog and ends both pull states, since the callback does not track which gesture
	 * started the request.
	 */
	public void finishRefresh() {
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}

	public class ItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Map<String, String> m = new HashMap<String, String>();
			// position indexes newsList directly; the id is sent as a string.
			m.put("id", newsList.get(position).getId()+"");
			m.put("title", newsList.get(position).getTitle());
			GoToWhere(NewsActivity.this,WebActivity.class, m);
		}

	}
}
