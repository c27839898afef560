package com.evromex.user.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header or footer of a PullToRefreshBase: a line of text that follows the pull state, and for the
 * header a second line with the last update time once one has been set.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private final boolean isHeader;
	private final TextView stateText;
	private final TextView timeText;
	private State state = State.NONE;

	public LoadingLayout(Context context, boolean isHeader) {
		super(context);
		this.isHeader = isHeader;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		stateText = new TextView(context);
		stateText.setGravity(Gravity.CENTER);
		addView(stateText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timeText = new TextView(context);
		timeText.setGravity(Gravity.CENTER);
		timeText.setVisibility(View.GONE);
		addView(timeText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setState(State.RESET);
	}

	/**
	 * The header shows the label under its state text as "最后更新: label".
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		if (isHeader && label != null) {
			timeText.setText("最后更新: " + label);
			timeText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPull(float scrollValue) {
		// The text follows the state only; the pull distance is not drawn.
	}

	@Override
	public void setState(State state) {
		this.state = state;
		switch (state) {
		case PULL_TO_REFRESH:
			stateText.setText(isHeader ? "下拉可以刷新" : "上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			stateText.setText(isHeader ? "松开后刷新" : "松开后加载");
			break;
		case REFRESHING:
		case LOADING:
			stateText.setText("正在加载...");
			break;
		case NO_MORE_DATA:
			stateText.setText("已经到底了");
			break;
		default:
			stateText.setText("");
			break;
		}
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public int getContentSize() {
		return getHeight();
	}
}
