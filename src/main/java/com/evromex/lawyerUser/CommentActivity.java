/*
 * Shows the paged comments on one lawyer, whose id comes from the launching intent, in a
 * pull-to-refresh list. onCreate binds the views, sets up the title bar and requests page 1. Each
 * answer arrives in getCommnetCallBack, which appends it to commentList and feeds one adapter
 * built on that same list. Pulling down resets page and empties the list, pulling up advances
 * page, and both go through getComment.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.CommentAdapter;
import com.evromex.jsoncontent.CommentContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.GetCommentTask;
import com.evromex.task.GetCommentTask.GetCommentCallBack;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.user.pulltorefresh.PullToRefreshBase;
import com.evromex.user.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
  *评论界面
 */
public class CommentActivity extends BaseActivity implements GetCommentCallBack
{
	PullToRefreshListView comment_listview;
	ListView showListView;
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	MyProgress mp;
	/**
	 * Backing list shared with the adapter; it is only changed in place, so notifyDataSetChanged
	 * is enough to redraw.
	 */
	List<CommentContent> commentList;
	CommentAdapter ca;
	TextView  no_comment;
	
	/**
	 * 1-based number of the last page requested, sent as a string, so page 2 is sent as "2".
	 */
	int page = 1;//页数
	String lawyerId = null;//律师id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		init();
	}

	/**^_^
	 * 初始化数据
	 */
	public void init() {
		mp = new MyProgress(this);
		commentList = new ArrayList<CommentContent>();
		lawyerId = getIntent().getStringExtra("lawyerId");
		comment_listview = (PullToRefreshListView) findViewById(R.id.comment_listview);
		comment_listview.setPullLoadEnabled(true);
		showListView = comment_listview.getRefreshableView();
		showListView.setDividerHeight(0);

		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		no_comment = (TextView) findViewById(R.id.no_comment);
		initW();
	}

	/**^_^
	 * 初始化weight
	 */
	public void initW() {
		BackClick(titleshow_back, this);
		titleshow_bt.setVisibility(View.GONE);
		titleshow_title.setText("评论详情");
		mp.showPro();
		getComment(page+"", lawyerId);
		comment_listview.setOnRefreshListener(new RefreshListener());
	}

	/**^_^
	 * 获取评论
	 * 
	 * @param pageIndex
	 * @param lawyerId
	 */
	public void getComment(String pageIndex, String lawyerId) {
		GetCommentTask gt = new GetCommentTask(this, this);
		gt.getComment(pageIndex, lawyerId);
	}

	@Override
	public void getCommnetCallBack(String msg, List<CommentContent> clist,
			boolean yes) {
		// Ends the progress dialog and both refresh indicators, since the answer may belong to the
		// first load, a pull-down or a pull-up.
		finishRefresh();
		if (yes) {
			//请求成功
			if (clist.size() != 0) {
				//请求不到界面隐藏
				no_comment.setVisibility(View.GONE);
				commentList.addAll(clist);
				// The adapter is built on the first non-empty page only.
				if (ca == null) {
					ca = new CommentAdapter(this, commentList);
					showListView.setAdapter(ca);
				} else {
					ca.notifyDataSetChanged();
				}
			} else {
				// An empty page with nothing loaded means there are no comments; an empty page
				// after earlier ones means the end was reached.
				if (commentList.size() == 0) {
					no_comment.setVisibility(View.VISIBLE);
				}
				if (commentList.size() != 0) {
					MyPopUpBox.showMyBottomToast(this, "已到低", Toast.LENGTH_SHORT);
				}
			}
		} else {
			// Steps page back so the failed page is asked for again: if page 3 fails, page returns
			// to 2 and the next pull-up requests 3.
			page--;
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**^_^
	 * 刷新结束
	 */
	public void finishRefresh(){
		mp.close();
		comment_listview.onPullDownRefreshComplete();
		comment_listview.onPullUpRefreshComplete();
	}

	/**
	  *listview上下刷新事件
	 */
	public class RefreshListener implements OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			// The adapter holds this same list, so it is told about the clearing before the new
			// page arrives.
			commentList.clear();
			if (ca != null) {
				ca.notifyDataSetChanged();
			}
			getComment(page+"", lawyerId);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page++;
			getComment(page+"", lawyerId);
		}

	}
}
