/*
 * Lists lawyers for one specialty, ten per page, and lets the user notify one of them for the user
 * id given in the intent. Pull-up appends the next GetLawyerListTast page, pull-down reloads page
 * 1, a keyboard search through SearchTask replaces the list, and emptying the search box reloads
 * page 1. After each non-empty result every entry's thumbnail loads in its own AsyncTask; the
 * adapter is created or refreshed only when times reaches the list size, and batch makes older
 * loads drop their results. Tapping a row asks for confirmation before ChooseLawyerForUserTask is
 * called.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.ChooseLawyerAdapter;
import com.evromex.jsoncontent.ChooseLawyerContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.ChooseLawyerForUserTask;
import com.evromex.task.GetLawyerListTast;
import com.evromex.task.SearchTask;
import com.evromex.tool.GetBitmap;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.user.pulltorefresh.PullToRefreshBase;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseLawyerListActivity extends BaseActivity implements
		GetLawyerListTast.GetLawyerListCallBack,
		ChooseLawyerForUserTask.ChooseLawyerForUserCallBack,
		SearchTask.SearchCallBack {

	private PullToRefreshListView listview;
	private ListView showListView;
	private List<ChooseLawyerContent> lawyerList;
	/**
	 * Static, so it is overwritten by each init; it serves both as the specialty filter for page
	 * loads and as zxType when a lawyer is chosen.
	 */
	public static String specialId;
	public static String userId;
	private EditText titleshow_search_edit;
	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private MyProgress mp;

	/**
	 * Counts thumbnails returned in the current batch; reset to 0 when a batch starts and when it
	 * completes.
	 */
	int times = 0;
	/**
	 * Numbers the latest round of thumbnail loads. Loads of an earlier round are not counted.
	 */
	int batch = 0;
	/**
	 * One-based page number; raised before a pull-up request and lowered again if that request
	 * fails.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_lawyer_list);
		init();
	}

	public void init() {
		Intent intent = getIntent();
		specialId = intent.getStringExtra("specialId");

		userId = intent.getStringExtra("userId");
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		titleshow_search_edit = (EditText) findViewById(R.id.titleshow_search_edit);
		showListView = listview.getRefreshableView();
		lawyerList = new ArrayList<ChooseLawyerContent>();
		mp = new MyProgress(ChooseLawyerListActivity.this);
		// This progress is closed by refreshFinish once all thumbnails of the first page arrive,
		// or at once if the page is empty or the load fails.
		mp.showPro();
		getLawyer(page + "", specialId);
		initW();
	}

	public void initW() {
		listview.setPullLoadEnabled(true);
		showListView.setDividerHeight(0);
		BackClick(titleshow_back, ChooseLawyerListActivity.this);
		titleshow_title.setText("律师选择");

		listview.setOnRefreshListener(new PullLisenter());

		lostFocus(titleshow_search_edit);
		titleshow_search_edit.setOnClickListener(new EditClick());
		EditTextListen();
		titleshow_search_edit.setOnEditorActionListener(new EditSearchListern());
		showListView.setOnItemClickListener(new ItemClick());
	}

	public class PullLisenter implements
			PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			page = 1;
			// Clearing before the request means the callback's addAll starts from an empty list,
			// so page 1 is not shown twice.
			lawyerList.clear();
			if (ca != null) {
				ca.notifyDataSetChanged();
			}
			getLawyer(page + "", specialId);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			listview.setLastUpdatedLabel(df
					.format(new Date()));
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Example: with pages 1 and 2 shown, pull-up asks for page 3; if that fails the
			// callback sets page back to 2.
			page++;
			getLawyer(page + "", specialId);
		}

	}

	public void getLawyer(String page, String specialtyId) {
		GetLawyerListTast gt = new GetLawyerListTast(this, this);
		// Page size is fixed at 10, sent as a string with the page number.
		gt.getLawyerList(page, "10", specialtyId);

	}

	@Override
	public void getLawyerListCallBack(String msg,
			List<ChooseLawyerContent> list, boolean yes) {
		if (yes) {
			// New rows are appended; pull-down and an emptied search box clear the list before
			// requesting, so only pull-up really accumulates.
			lawyerList.addAll(list);
			if (ca != null) {
				ca.notifyDataSetChanged();
			}
			if (list.size() != 0) {
				// Loops over the whole list, not just the new page. Every thumbnail is fetched
				// again, and the photos show only when all of them return. For example, after
				// two pages of 10, 20 loads run and the list refreshes on the 20th.
				times = 0;
				// Raising batch makes any thumbnail task still running from an earlier call see
				// current != batch and drop its result, so times counts only this round.
				final int current = ++batch;
				for (int i = 0; i < lawyerList.size(); i++) {
					final ChooseLawyerContent lc = lawyerList.get(i);
					AsyncTask<Void, Void, Bitmap> a = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							GetBitmap gb = new GetBitmap();
							return gb.returnBitMap(lc.getThumb());
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							if (current != batch) {
								return;
							}
							times++;
							lc.setIcon(result);

							// The adapter is built on the first completed batch, so the first page
							// appears only with its icons; after that the existing adapter is only
							// notified.
							if (times == lawyerList.size()) {
								times = 0;
								refreshFinish();
								if (ca == null) {
									ca = new ChooseLawyerAdapter(
											ChooseLawyerListActivity.this,
											lawyerList);
									showListView.setAdapter(ca);
								} else {
									ca.notifyDataSetChanged();
								}
							}
						}
					};
					a.execute();
				}
			} else {
				refreshFinish();
				// An empty page after earlier rows means the end was reached; an empty first page
				// just ends the spinner with no toast.
				if (lawyerList.size() != 0) {
					MyPopUpBox.showMyBottomToast(this, "已到底", Toast.LENGTH_SHORT);
				}
			}
		} else {
			// Undoes the pull-up increment; a failed page-1 load leaves page at 0, so the next
			// pull-up asks for page 1 again.
			page--;
			refreshFinish();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Closes the progress and ends both pull states, whichever one started the load; every load
	 * path that finishes calls it.
	 */
	public void refreshFinish() {
		mp.close();
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}

	ChooseLawyerAdapter ca;

	/**
	 * Result arrives in chooseLawyerForUserCallBack; ItemClick passes specialId as zxType and the
	 * user id parsed from the intent.
	 */
	public void radomLawyer(String zxType, int userId, String lawyerId) {
		ChooseLawyerForUserTask ct = new ChooseLawyerForUserTask(this, this);
		ct.chooseLawyerForUser(zxType, false, userId, lawyerId);
	}

	@Override
	public void chooseLawyerForUserCallBack(String msg, boolean yes) {
		// On success the screen is finished after the message is shown.
		if (yes) {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
			finish();
		}
		MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 获得焦点方法
	 * 
	 * @param edit
	 */
	public void getFocus(EditText edit) {
		// Reverses lostFocus, which leaves the box unfocusable from initW on so the keyboard stays
		// hidden until the box is tapped.
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		edit.requestFocusFromTouch();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, 0);
	}

	/**
	 * 失去焦点方法
	 * 
	 * @param edit
	 */
	public void lostFocus(EditText edit) {
		edit.clearFocus();
		edit.setFocusable(false);
	}

	public void closeKeyBoard(View v) {
		// 先关闭输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void EditTextListen() {
		titleshow_search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptying the search box clears the list and reloads it from the first page.
				if (titleshow_search_edit.getText().toString().trim().length() == 0) {
					// This fires on every edit, so deleting the last character or typing only
					// spaces triggers a reload and drops any search results.
					mp.showPro();
					page = 1;
					lawyerList.clear();
					if (ca != null) {
						ca.notifyDataSetChanged();
					}
					getLawyer(page + "", specialId);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void search(String search) {
		SearchTask st = new SearchTask(this, this);
		st.searchTask(search);
	}

	@Override
	public void searchCallBack(String msg, List<ChooseLawyerContent> list,
			boolean yes) {
		// The progress closes as soon as the search answers; thumbnails then load in a new batch,
		// the same way as for a page load.
		mp.close();
		if (yes) {
			lawyerList.clear();
			lawyerList.addAll(list);
			if (ca != null) {
				ca.notifyDataSetChanged();
			}
			// An empty search result leaves the list empty with no message, since it was cleared
			// and nothing was added.
			if (list.size() != 0) {
				times = 0;
				final int current = ++batch;
				for (int i = 0; i < lawyerList.size(); i++) {
					final ChooseLawyerContent lc = lawyerList.get(i);
					AsyncTask<Void, Void, Bitmap> a = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							GetBitmap gb = new GetBitmap();
							return gb.returnBitMap(lc.getThumb());
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							if (current != batch) {
								return;
							}
							times++;
							lc.setIcon(result);

							if (times == lawyerList.size()) {
								times = 0;
								refreshFinish();
								if (ca == null) {
									ca = new ChooseLawyerAdapter(
											ChooseLawyerListActivity.this,
											lawyerList);
									showListView.setAdapter(ca);
								} else {
									ca.notifyDataSetChanged();
								}
							}
						}
					};
					a.execute();
				}
			}
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	// ========= 点击事件
	public class EditClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The cast holds because this listener is attached only to titleshow_search_edit.
			EditText e = (EditText) v;
			getFocus(e);
		}

	}

	// ======键盘按下监听
	public class EditSearchListern implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search IME action is handled; returning false leaves the event to default
			// handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// The trimmed keyword is sent; blank input shows a toast instead of searching.
				if (titleshow_search_edit.getText().toString().trim().length() != 0) {
					search(titleshow_search_edit.getText().toString().trim());
					mp.showPro();
				} else {
					MyPopUpBox.showMyBottomToast(ChooseLawyerListActivity.this,
							"关键字不能为空", Toast.LENGTH_SHORT);
				}
			}
			return false;
		}

	}

	// 条目监听
	public class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The dialog joins first and last name directly, with no space between them.
			MyDioLog md = new MyDioLog(ChooseLawyerListActivity.this, "确定通知"
					+ lawyerList.get(position).getFirstName()
					+ lawyerList.get(position).getLastName() + "律师?");
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					// userId from the intent is parsed only here, so a missing or non-numeric
					// extra throws NumberFormatException when the user confirms.
					radomLawyer(specialId, Integer.parseInt(userId), lawyerList
							.get(position).getId() + "");
				}
			});
		}

	}
}
