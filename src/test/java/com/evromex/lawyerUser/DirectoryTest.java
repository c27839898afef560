package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.evromex.user.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class DirectoryTest extends AppTest {
	@Test
	public void rankingPages() {
		RankActivity a = launch(RankActivity.class);
		PullToRefreshListView list = a.findViewById(R.id.listview);
		ListView lv = list.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		System.out.println("T2 height " + list.getHeight() + " lv " + lv.getHeight() + " children " + lv.getChildCount() + " last " + lv.getLastVisiblePosition());
		assertEquals("张伟", row(lv, 0, R.id.rank_name));
		pull(list, false);
		try { java.lang.reflect.Field f = com.evromex.user.pulltorefresh.PullToRefreshBase.class.getDeclaredField("pullLoading"); f.setAccessible(true); System.out.println("T2 loading " + f.get(list));
		java.lang.reflect.Method m = PullToRefreshListView.class.getDeclaredMethod("isReadyForPullUp"); m.setAccessible(true); System.out.println("T2 ready " + m.invoke(list));
		View c = lv.getChildAt(2); System.out.println("T2 bottom " + c.getBottom() + " slop " + ViewConfiguration.get(a).getScaledTouchSlop()+ " dens " + a.getResources().getDisplayMetrics().density);
		} catch (Exception e) { throw new RuntimeException(e); }
		waitFor(() -> lv.getAdapter().getCount() == 5);
		pull(list, true);
		waitFor(() -> lv.getAdapter().getCount() == 3);
	}

	private static String row(ListView lv, int pos, int id) {
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	private static void pull(PullToRefreshListView v, boolean down) {
		float d = ViewConfiguration.get(v.getContext()).getScaledTouchSlop() + 80 * v.getResources().getDisplayMetrics().density;
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, to = down ? y + d : y - d;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, to, 0));
	}
}
