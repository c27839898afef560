/*
 * Shows a pull-to-refresh list of lawyers in one of two orders, picked from a panel that slides
 * down, and opens a lawyer's detail screen when a row is tapped. onCreate calls init to bind the
 * views, then initW to wire the listeners and request the first page. Each request goes through
 * getLawyerList to a new RankTask, and its answer comes back in rankCallBack. The refresh
 * listener, the two order buttons and that callback all share page, position and rankList.
 */
package com.evromex.lawyerUser;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.RankAdapter;
import com.evromex.jsoncontent.RankContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.RankTask;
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

/**
 * Lists lawyers ranked by one of two orders, loading pages through RankTask and appending each
 * page to rankList.
 */
public class RankActivity extends BaseActivity implements RankTask.RankCallBack {
	
	LinearLayout rank_rankll,rank_rank_bility,rank_rank_fen;
	PullToRefreshListView listview;
	ListView showListView;
	MyProgress mp;
	RankAdapter ra;
	TextView rank_rank_bility_tv,rank_rank_fen_tv;
	private TextView titleshow_title;
	ImageView rank_rank;
	List<RankContent> rankList;
	private LinearLayout titleshow_back;

	/**
	 * Selected order: 0 sends sortType "true" and 1 sends "false". BilityClick and FenClick set
	 * it, and every request picks its sortType from it.
	 */
	int position = 0;
	public static Bitmap icon;
	/**
	 * page is the last page requested; a failed request steps it back. The first page is always
	 * fetched with null instead of "1", and only pull-up sends a number: the first pull-up sends
	 * "2", the next "3".
	 */
	int times = 0,page = 1;
	/**
	 * True while the order panel is slid into view. RankRankClick toggles it, and both order
	 * buttons reset it to false because they close the panel.
	 */
	private boolean rankshow = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		init();
	}
	/**
	 * Must run after setContentView, since each findViewById here reads that layout. Enabling
	 * pull-load is what lets the list ask for further pages.
	 */
	public void init(){		
		titleshow_back = (LinearLayout)findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		rankList = new ArrayList<RankContent>();
		rank_rankll = (LinearLayout)findViewById(R.id.rank_rankll);
		rank_rank_bility = (LinearLayout)findViewById(R.id.rank_rank_bility);
		rank_rank_fen = (LinearLayout)findViewById(R.id.rank_rank_fen);
		listview = (PullToRefreshListView)findViewById(R.id.listview);
		listview.setPullLoadEnabled(true);
		showListView = listview.getRefreshableView();
		showListView.setDividerHeight(0);
		rank_rank_bility_tv = (TextView)findViewById(R.id.rank_rank_bility_tv);
		rank_rank_fen_tv = (TextView)findViewById(R.id.rank_rank_fen_tv);
		rank_rank = (ImageView)findViewById(R.id.rank_rank);
		initW();
	}
	/**
	 * position is still 0 here, so the first page is always requested in the "true" order.
	 */
	public void initW(){
		BackClick(titleshow_back, this);
		titleshow_title.setText("律师排行");
		showListView.setOnItemClickListener(new LawyerClick());
		rank_rank_bility.setOnClickListener(new BilityClick());
		rank_rank_fen.setOnClickListener(new FenClick());
		rank_rank.setOnClickListener(new RankRankClick());
		if(position == 0){//按胜诉率排  否则按积分排
			getLawyerList(null, null, "true");
		}else{
			getLawyerList(null, null, "false");
		}
		//加载中的proress
		mp = new MyProgress(this);
		mp.showPro();
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1: page is reset, rankList is cleared and the adapter
				// is told, so rankCallBack's append starts from an empty list.
				page = 1;
				rankList.clear();
				if(ra != null){
					ra.notifyDataSetChanged();
				}
				if(position == 0){//按胜诉率排  否则按积分排
					getLawyerList(null, null, "true");
				}else{
					getLawyerList(null, null, "false");
				}
				// The label shows when the refresh was requested, not when its answer arrived.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				listview.setLastUpdatedLabel(df.format(new Date()));
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page rises before the request is sent, so the request carries the new number.
				page++;
				if(position == 0){//按胜诉率排  否则按积分排
					getLawyerList(page+"", null, "true");
				}else{
					getLawyerList(page+"", null, "false");
				}
			}
		});
	}
	
	/**
	 * pageIndex null asks for the first page; maxResult is null in every call from this class.
	 */
	public void getLawyerList(String pageIndex,String maxResult,String sortType){
		RankTask rt = new RankTask(this, this);
		rt.rank(pageIndex, maxResult, sortType);
	}
	@Override
	public void rankCallBack(String msg, List<RankContent> list, boolean yes) {
		if(yes){
			// Results are always appended. Anything that restarts at page 1 must clear rankList
			// first.
			rankList.addAll(list);
			
				refreshFinish();
				// The adapter wraps rankList itself, so later pages only need
				// notifyDataSetChanged. Assigning a new list to rankList would leave the adapter
				// showing the old one.
				if(ra == null){
					ra = new RankAdapter(this, rankList);
					showListView.setAdapter(ra);
				}else{
					ra.notifyDataSetChanged();
				}
		}else{
			// For example, a pull-up from page 2 sets page to 3. If that request fails, page
			// returns to 2 and the next pull-up asks for "3" again.
			page--;
			refreshFinish();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	
	}

	public class BilityClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Does the same reset as pull-down, but also shows the progress box that refreshFinish
			// closes. It then marks this tab as selected, closes the panel and scrolls back to the
			// top.
			position = 0;
			page = 1;
			rankList.clear();
			if(ra != null){
				ra.notifyDataSetChanged();
			}
			
			mp.showPro();
			if(position == 0){//按胜诉率排  否则按积分排
				getLawyerList(null, null, "true");
			}else{
				getLawyerList(null, null, "false");
			}
			rank_rank_bility_tv.setTextColor(getResources().getColor(R.color.assistcolor));
			rank_rank_fen_tv.setTextColor(getResources().getColor(R.color.text_c));
			closeAnim();
			showListView.setSelection(0); 
			rankshow = false;
		}
	}
	public class FenClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Mirrors BilityClick with position 1, so requests send "false" and the other tab is
			// marked as selected.
			position = 1;
			page = 1;
			rankList.clear();
			if(ra != null){
				ra.notifyDataSetChanged();
			}
			mp.showPro();
			if(position == 0){//按胜诉率排  否则按积分排
				getLawyerList(null, null, "true");
			}else{
				getLawyerList(null, null, "false");
			}
			closeAnim();
			showListView.setSelection(0); 
			rank_rank_bility_tv.setTextColor(getResources().getColor(R.color.text_c));
			rank_rank_fen_tv.setTextColor(getResources().getColor(R.color.assistcolor));
			rankshow = false;
		}
	}
	public class RankRankClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(rankshow){
				rankshow = false;
				closeAnim();
				
			}else{
				rankshow = true;
				showAnim();
			}
			
		}
	}
	
	public class LawyerClick implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Map<String, String> m = new HashMap<String, String>();
			// The position parameter here is the clicked row index, not the order field. It
			// indexes rankList, the same list the adapter shows.
			m.put("lawyerId", rankList.get(position).getId()+"");
			GoToWhere(RankActivity.this, RankMsgActivity.class, m);
		}
	}
	/**
	 * Over 200 ms, slides the panel from one panel-height above into place while the list drops by
	 * that same height with a bounce. Heights are read at call time, so both moves are 0 before
	 * layout.
	 */
	public void showAnim(){
		ObjectAnimator listAnim = 
				ObjectAnimator.ofFloat(listview, "translationY", 0,rank_rankll.getHeight());
		listAnim.setDuration(200);
		listAnim.setInterpolator(new BounceInterpolator());
		listAnim.start();
		ObjectAnimator rankAnim = ObjectAnimator.ofFloat(rank_rankll, "translationY", -rank_rankll.getHeight(),0);
		rankAnim.setDuration(200);
		rankAnim.start();
	}
	/**
	 * Reverses showAnim: the list returns to 0 and the panel moves back up out of view.
	 */
	public void closeAnim(){
		ObjectAnimator listAnim = 
				ObjectAnimator.ofFloat(listview, "translationY", rank_rankll.getHeight(),0);
		listAnim.setDuration(200);
		listAnim.setInterpolator(new BounceInterpolator());
		listAnim.start();
		ObjectAnimator rankAnim = ObjectAnimator.ofFloat(rank_rankll, "translationY", 0,-rank_rankll.getHeight());
		rankAnim.setDuration(200);
		rankAnim.start();
	}

	/**
	 * Ends both pull directions because the callback can't tell which gesture started the request.
	 * It also closes the progress box opened by initW or an order button.
	 */
	public void refreshFinish(){
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}

		
	}
