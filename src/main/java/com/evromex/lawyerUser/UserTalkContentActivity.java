/*
 * Shows the chat history of one consultation as a paged list that loads more pages when the user
 * scrolls to the bottom. getTalkContent starts a GetUserTalkContentTask. On success, its callback
 * parses the JSON page on a background thread in AddContent, which turns each entity into a
 * MyTalkContent and posts the rows to handler. The handler appends them to talkList and then
 * creates or refreshes the UserTalkAdapter. The cursor from each page is kept in a shared field
 * and sent with the next request, and a null cursor ends paging.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evromex.adapter.UserTalkAdapter;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.emctool.EMChatUserTalkContent;
import com.evromex.sqlit.MySQLite;
import com.evromex.sqlit.MyTalkContent;
import com.evromex.task.GetUserTalkContentTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 与用户的聊天信息
 */
public class UserTalkContentActivity extends BaseActivity implements GetUserTalkContentTask.GetUserTalkContentCallBack
{
	ListView talklistview;
	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;

	/**
	 * Grows page by page; the adapter is built on this same list, so later pages only need
	 * notifyDataSetChanged.
	 */
	List<MyTalkContent> talkList;
	/**
	 * Paging token: null for the first request, then replaced by the cursor of each successful
	 * page; null afterwards means no more pages, which stops onScroll from loading.
	 */
	String cursor = null;
	String consultingRecordId;
	UserTalkAdapter userTalkAdapter = null;
	
	/**
	 * True from a finger-driven scroll until the list goes idle, so scroll callbacks fired while
	 * the adapter first fills the list do not start a load.
	 */
	private boolean isScroll = false;
	/**
	 * Set before each request and cleared when the rows are shown or the request fails, so at most
	 * one page load runs at a time.
	 */
	private boolean isRefresh = false;
	
	private String userName = null;
	private String lawyerName=null;
	
	MyProgress mp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_talk_content);
		init();
		initEvent();
	}
	
	public void init()
	{
		mp=new MyProgress(this);
		talkList=new ArrayList<MyTalkContent>();
		Intent intent=getIntent();
		userName=intent.getStringExtra("userName");
		lawyerName=intent.getStringExtra("lawyerName");
		// The record id is read from the "userphone" extra and sent as the phone argument of every
		// page request.
		consultingRecordId=intent.getStringExtra("userphone");
		talklistview = (ListView) findViewById(R.id.talklistview);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView)findViewById(R.id.titleshow_title);
		titleshow_bt=(Button)findViewById(R.id.titleshow_bt);
	}

	private void initEvent()
	{
		BackClick(titleshow_back, this);
		titleshow_title.setText("聊天记录");
		titleshow_bt.setVisibility(View.GONE);
		// First page, with cursor still null.
		getTalkContent(consultingRecordId, cursor);
		talklistview.setOnScrollListener(new ListViewListener());
	}

	/**
	 * 获得聊天信息
	 */
	public void getTalkContent(String phone, String cursor)
	{
		mp.showPro();
		// Set before the task starts, so onScroll cannot queue a second request while this one
		// runs.
		isRefresh=true;
		GetUserTalkContentTask gt = new GetUserTalkContentTask(this, this);
		gt.getCompanyTalkContentTask(phone, cursor);
	}

	@Override
	public void getUserTalkContentCallBack(String msg, String talkContent,
			boolean yes)
	{
		if (yes)
		{
			// Parsing runs off the UI thread; the rows come back through handler.
			new Thread(new AddContent(talkContent)).start();
		} else
		{
			// On failure the flag is cleared, so a later scroll can retry with the unchanged
			// cursor.
			mp.close();
			isRefresh=false;
			MyPopUpBox.showMyBottomToast(UserTalkContentActivity.this, msg, Toast.LENGTH_SHORT);
		}
	}

	public class AddContent implements Runnable
	{
		String talkContnet;
		EMChatUserTalkContent historyPage = null;
		MyTalkContent mtc = null;

		public AddContent(String talkContnet)
		{
			this.talkContnet = talkContnet;
		}

		@Override
		public void run()
		{
			List<MyTalkContent> rows = new ArrayList<MyTalkContent>();
			Gson g = new Gson();
			historyPage = g.fromJson(talkContnet,
					EMChatUserTalkContent.class);
			// Any other status code posts an empty list, which still closes the progress and
			// clears isRefresh in the handler.
			if (historyPage.getStatusCode() == 200)
			{
				// Overwritten with whatever this page returns, so a page without a cursor ends
				// paging.
				if(historyPage.getCursor()!=null)
				{
					cursor=historyPage.getCursor();
				}
				else
				cursor=null;
				if(cursor!=null)
				{
					Log.d("LJW", cursor);
				}
				else
				{
					Log.d("LJW", "null");
				}
				List<EMChatUserTalkContent.MoreContent> list = historyPage
						.getEntities();
				for (int i = 0; i < list.size(); i++)
				{
					mtc = new MyTalkContent();
					mtc.setFrom(list.get(i).getFrom());
					mtc.setTo(list.get(i).getTo());
					mtc.setTime(list.get(i).getCreated() + "");
					// Only the first body of each message is read: type "txt" gives a text row
					// holding its msg, and every other type is stored as voice, with its length as
					// the voice time and its url as the content.
					if (list.get(i).getPayload().getBodies().get(0).getType()
							.equals("txt"))
					{
						mtc.setType(MySQLite.TEXT);
						mtc.setContent(list.get(i).getPayload().getBodies()
								.get(0).getMsg());
					} else
					{
						mtc.setType(MySQLite.VOICE);
						mtc.setVoiceTime(list.get(i).getPayload().getBodies()
								.get(0).getLength()
								+ "");
						mtc.setContent(list.get(i).getPayload().getBodies()
								.get(0).getUrl());
					}
					rows.add(mtc);
				}
			}
			Message msg=new Message();
			msg.what=1;
			msg.obj=rows;
			// Sent with what = 1, the only value the handler appends rows for.
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Created during construction on the UI thread, so talkList and the adapter are only changed
	 * on that thread.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			// The progress is closed for every message, whatever its what value.
			if(mp!=null)
			mp.close();
			if(msg.what==1)
			{
				talkList.addAll((List<MyTalkContent>) msg.obj);
				// The first page creates the adapter over talkList; later pages only change that
				// list and notify.
				if(userTalkAdapter==null)
				{
					userTalkAdapter=new UserTalkAdapter(UserTalkContentActivity.this, talkList, userName, lawyerName);
					talklistview.setAdapter(userTalkAdapter);
				}
				else
				{
					userTalkAdapter.notifyDataSetChanged();
				}
				isRefresh=false;
			}
		};
	};


	public class ListViewListener implements AbsListView.OnScrollListener
	{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			if(scrollState==SCROLL_STATE_TOUCH_SCROLL)
			{
				isScroll=true;
			}
			else if(scrollState==SCROLL_STATE_IDLE)
			{
				isScroll=false;
			}
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
		{
			// Loads the next page only when the last item is visible (e.g. first 10 + 8 visible =
			// 18 total), a cursor remains, the user is touch-scrolling and no request is running.
			if(firstVisibleItem+visibleItemCount==totalItemCount&&cursor!=null&&isScroll&&!isRefresh)
			{
				Log.d("LJW", "刷新列表");
				getTalkContent(consultingRecordId, cursor);
			}
		}

	}

}
