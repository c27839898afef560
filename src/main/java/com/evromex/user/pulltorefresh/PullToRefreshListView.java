/*
 * Supplies the ListView that PullToRefreshBase places between its header and footer, and answers
 * the base class's two readiness checks from where the list is scrolled. A pull down is allowed
 * only while row 0 is shown with its top at or below the top padding, and a pull up only while the
 * last row is shown with its bottom at or above the bottom padding.
 */
package com.evromex.user.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView. An empty list counts as being both at its top and at its
 * end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (listView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		return first == null || first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = listView.getCount() - 1;
		if (listView.getLastVisiblePosition() < last) {
			return false;
		}
		// Child views are indexed from the first visible position, so the adapter index is
		// shifted: with 20 rows and row 15 first on screen, the last row is child 19 - 15 = 4.
		View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
		return lastChild == null
				|| lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
