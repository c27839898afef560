package com.evromex.lawyerUser;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.LawyerContent;
import com.evromex.task.LoadingTask;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * Runs the app under Robolectric against a fresh backend replacement for each test, on one port
 * that youlv.url and easemob.url name for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Seeded accounts (stubs/server/stubserver/data.json), password 123456. */
	static final String LAWYER = "13800000001", ASSISTANT = "13800000002", PASSWORD = "123456";

	protected BackendServer server;

	@Before
	public void startServer() throws IOException {
		if (System.getProperty("youlv.url") == null) {
			try (ServerSocket s = new ServerSocket(0)) {
				System.setProperty("test.port", String.valueOf(s.getLocalPort()));
			}
			String base = "http://localhost:" + System.getProperty("test.port");
			System.setProperty("youlv.url", base + "/youlv");
			System.setProperty("easemob.url", base + "/relay");
		}
		server = BackendServer.start(Integer.parseInt(System.getProperty("test.port")));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stops the backend, does this, waits for the nonet message and starts a fresh backend on the same port. */
	void restartAfterAFailure(Step step) throws IOException {
		server.stop();
		ShadowToast.reset();
		try {
			step.run();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		waitFor(() -> app().getString(R.string.nonet).equals(toast()));
		startServer();
	}

	interface Step {
		void run() throws ReflectiveOperationException;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper run until the condition holds (background work runs on real threads). */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts an activity with String extras given as key, value pairs. */
	static <T extends Activity> T launch(Class<T> cls, String... extras) {
		Intent intent = new Intent(app(), cls);
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the app starts, waiting for it. */
	static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	static void assertOpens(Class<? extends Activity> cls) {
		org.junit.Assert.assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
	}

	/** Logs in through the app's own LoadingTask, which stores the login and keeps the session. */
	static LawyerContent login(String phone) {
		LawyerContent[] got = new LawyerContent[1];
		boolean[] done = new boolean[1];
		new LoadingTask(app(), new LoadingTask.LoadCallBack() {
			@Override
			public void loadCallBack(String msg, LawyerContent lc, boolean b) {
				got[0] = lc;
				done[0] = true;
			}
		}).loading(phone, PASSWORD);
		waitFor(() -> done[0]);
		assertNotNull("login of " + phone, got[0]);
		return got[0];
	}

	/** The text of the latest MyPopUpBox toast, or null. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.mytoasttv)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The latest open MyDioLog dialog with this title (any title when null), or null. */
	static Dialog openDialog(String title) {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) {
			TextView t = l.get(i).findViewById(R.id.mydiolog_title);
			if (l.get(i).isShowing() && t != null && (title == null || title.equals(t.getText().toString())))
				return l.get(i);
		}
		return null;
	}

	/** The open MyDioLog dialog with this title, waiting for it. */
	static Dialog shownDialog(String title) {
		Dialog[] d = new Dialog[1];
		waitFor(() -> (d[0] = openDialog(title)) != null);
		return d[0];
	}

	static void clickYes(Dialog d) {
		d.findViewById(R.id.mydiolog_yes).performClick();
	}

	/** Scrolls the list to its end, drags it up past the pull distance and lets go, as a user loads the next page. */
	static void pullUp(PullToRefreshListView v) {
		v.getRefreshableView().setSelection(v.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = 120 * v.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - d / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - d, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - d, 0));
	}

	/** Drags the list down past the pull distance (PullToRefreshBase: 60 dp) and lets go, as a user reloads it. */
	static void pullDown(PullToRefreshListView v) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 4f, d = 120 * v.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + d / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + d, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + d, 0));
	}

	/** A finger tap on the list's first shown row. */
	static void tap(ListView lv) {
		View first = lv.getChildAt(0);
		float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
