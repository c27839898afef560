package com.evromex.user.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout holding a header, the refreshable view and a footer. Dragging down
 * further than the pull distance while the view is at its top, then releasing, calls
 * onPullDownToRefresh; dragging up the same way while it shows its end, with pull-load enabled,
 * calls onPullUpToRefresh. The header or footer then stays visible until
 * onPullDownRefreshComplete or onPullUpRefreshComplete. A pull is ignored while either refresh
 * is running.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0, DOWN = 1, UP = 2;

	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private T refreshableView;
	private OnRefreshListener<T> refreshListener;
	private boolean pullLoadEnabled = false;
	private boolean pullRefreshing = false;
	private boolean pullLoading = false;
	private int touchSlop;
	private int pullDistance;
	private float downY;
	/** NONE, or the direction of the drag in progress. */
	private int dragging = NONE;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		headerLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a downward drag may refresh. */
	protected abstract boolean isReadyForPullDown();

	/** True when the refreshable view shows its end, so an upward drag may load more. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	public void onPullDownRefreshComplete() {
		pullRefreshing = false;
		reset(headerLayout);
	}

	public void onPullUpRefreshComplete() {
		pullLoading = false;
		reset(footerLayout);
	}

	private void reset(LoadingLayout layout) {
		layout.setState(ILoadingLayout.State.RESET);
		layout.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging == NONE) {
				startDrag(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = NONE;
			break;
		}
		return dragging != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging == NONE) {
				startDrag(ev.getY());
			} else {
				pull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging != NONE) {
				pull(ev.getY());
				release();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging != NONE) {
				int direction = dragging;
				dragging = NONE;
				reset(direction == DOWN ? headerLayout : footerLayout);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Starts a drag once the finger has moved past the touch slop in a direction the view is
	 * ready for.
	 */
	private void startDrag(float y) {
		if (pullRefreshing || pullLoading) {
			return;
		}
		float dy = y - downY;
		if (dy > touchSlop && isReadyForPullDown()) {
			dragging = DOWN;
			headerLayout.setVisibility(View.VISIBLE);
		} else if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()) {
			dragging = UP;
			footerLayout.setVisibility(View.VISIBLE);
		}
		if (dragging != NONE) {
			pull(y);
		}
	}

	private void pull(float y) {
		float distance = dragging == DOWN ? y - downY : downY - y;
		LoadingLayout layout = dragging == DOWN ? headerLayout : footerLayout;
		layout.onPull(distance);
		layout.setState(distance > pullDistance ? ILoadingLayout.State.RELEASE_TO_REFRESH
				: ILoadingLayout.State.PULL_TO_REFRESH);
	}

	private void release() {
		int direction = dragging;
		dragging = NONE;
		LoadingLayout layout = direction == DOWN ? headerLayout : footerLayout;
		if (layout.getState() != ILoadingLayout.State.RELEASE_TO_REFRESH) {
			reset(layout);
			return;
		}
		layout.setState(ILoadingLayout.State.REFRESHING);
		if (direction == DOWN) {
			pullRefreshing = true;
			if (refreshListener != null) {
				refreshListener.onPullDownToRefresh(this);
			}
		} else {
			pullLoading = true;
			if (refreshListener != null) {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}
}
