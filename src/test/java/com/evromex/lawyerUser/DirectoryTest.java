/*
 * Robolectric tests that drive the directory screens against a stub backend: the lawyer ranking, a
 * lawyer's profile, reviews, success cases, classic cases by category and anecdotes. Each test
 * launches a screen, waits until the list's adapter reaches an expected row count, then pulls up,
 * pulls down or taps, and checks the rows and the intents that are started. Rows are read by
 * rebuilding them through the adapter's getView, not from what is on screen. Failures and delays
 * are forced by stopping the server or by holding its store's lock while a reload runs, as
 * tapWhileReloading does.
 */
package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.adapter.NewsAllAdapter;
import com.evromex.adapter.NewsPersonAdapter;
import com.evromex.fragment.CaseAllFragment;
import com.evromex.jsoncontent.NewsContent;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

/** Jobs 11-16: the lawyer ranking, a lawyer's profile, reviews and success cases, classic cases, anecdotes. */
public class DirectoryTest extends AppTest {

	/** Job 11 */
	@Test
	public void rankingPagesReloadsAndOpensALawyer() {
		RankActivity a = launch(RankActivity.class);
		PullToRefreshListView list = a.findViewById(R.id.listview);
		ListView lv = list.getRefreshableView();
		// The first page has three rows. The pull-up appends page two, taking the count to 5, and
		// the refresh goes back to a three-row first page, so paging restarts from page 1.
		waitFor(() -> count(lv) == 3);
		assertEquals("张伟", row(lv, 0, R.id.rank_name));
		assertEquals("刘洋", row(lv, 2, R.id.rank_name));
		pullUp(list);
		waitFor(() -> count(lv) == 5);
		assertEquals("孙丽", row(lv, 3, R.id.rank_name));
		refresh(list);
		waitFor(() -> count(lv) == 3);
		assertEquals("张伟", row(lv, 0, R.id.rank_name));
		// Row 2 is the third lawyer, so the profile intent carries lawyerId "3" as a String extra.
		shadowOf(lv).performItemClick(2);
		Intent next = nextStarted();
		assertEquals(RankMsgActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("lawyerId"));
	}

	/** Job 11: the points order restarts the list at page 1. */
	@Test
	public void rankingByPoints() {
		RankActivity a = launch(RankActivity.class);
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> count(lv) == 3);
		a.findViewById(R.id.rank_rank_fen).performClick();
		// The count stays 3 across the reorder, so the first row's name is also checked to tell
		// the new order from the old page.
		waitFor(() -> count(lv) == 3 && "刘洋".equals(row(lv, 0, R.id.rank_name)));
		assertEquals("孙丽", row(lv, 1, R.id.rank_name));
		assertEquals("张伟", row(lv, 2, R.id.rank_name));
	}

	/** Job 12 */
	@Test
	public void lawyerProfileShowsAndLinksReviewsAndCases() {
		RankMsgActivity a = launch(RankMsgActivity.class, "lawyerId", "1");
		// A BitmapDrawable in the avatar view is the sign that the profile load and its image have
		// both arrived; the text checks below depend on that load.
		waitFor(() -> ((ImageView) a.findViewById(R.id.lawyermsg_icon)).getDrawable() instanceof BitmapDrawable);
		assertEquals("张伟", text(a, R.id.lawyermsg_name));
		// The leading full-width space is part of the text the screen sets, so it is part of the
		// expected value.
		assertEquals("　律师", text(a, R.id.lawyermsg_level));
		assertEquals("　北京正义律师事务所", text(a, R.id.lawyermsg_workplace));
		assertEquals("40岁", text(a, R.id.lawyermsg_age));
		assertEquals("　10余年", text(a, R.id.lawyermsg_workage));
		assertEquals("(4)", text(a, R.id.lawyermsg_commenttimes));
		// The star image is compared by the resource id it was created from, read through the
		// Robolectric shadow.
		assertEquals(R.drawable.four2star, shadowOf(((ImageView) a.findViewById(R.id.lawyermsg_star)).getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.lawyermsg_commentre).performClick();
		Intent next = nextStarted();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("lawyerId"));
		a.findViewById(R.id.lawyermsg_successre).performClick();
		next = nextStarted();
		assertEquals(SuccessCaseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("lawyerId"));
	}

	/** Job 13 */
	@Test
	public void reviewsArePaged() {
		CommentActivity a = launch(CommentActivity.class, "lawyerId", "1");
		PullToRefreshListView list = a.findViewById(R.id.comment_listview);
		ListView lv = list.getRefreshableView();
		waitFor(() -> count(lv) == 3);
		assertEquals("王芳", row(lv, 0, R.id.comment_adapter_name));
		assertEquals("张律师很专业，问题解决了。", row(lv, 0, R.id.comment_adapter_content));
		// The third review's solved flag is shown as text, so its unsolved state is checked on
		// that row.
		assertEquals("未解决", row(lv, 2, R.id.comment_adapter_isfinish));
		pullUp(list);
		// Page two of reviews adds only one row, 3 to 4.
		waitFor(() -> count(lv) == 4);
		assertEquals("陈先生", row(lv, 3, R.id.comment_adapter_name));
	}

	/** Job 14 */
	@Test
	public void successCasesPageAndOpenTheirPage() {
		SuccessCaseActivity a = launch(SuccessCaseActivity.class, "lawyerId", "1");
		PullToRefreshListView list = a.findViewById(R.id.listview);
		ListView lv = list.getRefreshableView();
		waitFor(() -> count(lv) == 3);
		assertEquals("婚后房产分割纠纷胜诉", row(lv, 0, R.id.case_title));
		pullUp(list);
		waitFor(() -> count(lv) == 4);
		assertEquals("租赁合同解除纠纷", row(lv, 3, R.id.case_title));
		// The read count is checked after the tap because row() rebuilds the row from the
		// adapter's current data.
		shadowOf(lv).performItemClick(3);
		assertEquals("10", row(lv, 3, R.id.case_readtime));
		// The web page path ends in the case's id, 4, the same as the tapped fourth row.
		assertWebPage(nextStarted(), "租赁合同解除纠纷", "/app/lawyer/web/classicCase/info?classicCaseId=4");
	}

	/** Job 15 */
	@Test
	public void classicCasesOfACategoryOpenTheirPage() {
		launch(CaseActivity.class).findViewById(R.id.hunyinll).performClick();
		Intent next = nextStarted();
		assertEquals(CaseListActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric records started intents but does not run them, so the list screen is built
		// from the captured intent, which carries the category title.
		CaseListActivity a = Robolectric.buildActivity(CaseListActivity.class, next).setup().get();
		assertEquals("婚姻家庭", text(a, R.id.titleshow_title));
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> count(lv) == 3);
		assertEquals("离婚财产隐匿被查出", row(lv, 2, R.id.case_title));
		shadowOf(lv).performItemClick(2);
		assertWebPage(nextStarted(), "离婚财产隐匿被查出", "/app/lawyer/web/classicCase/info?classicCaseId=6");
	}

	/** Job 15: a page of the case categories' pager is shown again after its screen is recreated. */
	@Test
	public void caseCategoryPageSurvivesRecreation() {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		// commitNow attaches the fragment at once, so its view exists before the recreate.
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CaseAllFragment(1), "cases").commitNow();
		// recreate destroys and rebuilds the activity, and the fragment manager restores the
		// fragment under its "cases" tag; the assertion needs that restored fragment to have built
		// its list view again.
		c.recreate();
		assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("cases").getView().findViewById(R.id.case_listview));
	}

	/** Job 16 */
	@Test
	public void anecdoteOpensItsPage() {
		NewsActivity a = launch(NewsActivity.class);
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> count(lv) == 3);
		assertEquals("捡到手机不还构成犯罪吗", row(lv, 1, R.id.case_title));
		shadowOf(lv).performItemClick(1);
		assertWebPage(nextStarted(), "捡到手机不还构成犯罪吗", "/app/lawyer/web/anecdote/info?anecdoteId=2");
	}

	/** Jobs 13, 14, 15: paging past the last row shows the end message; a list with nothing shows its notice. */
	@Test
	public void listsEndWithAMessageOrShowTheirEmptyNotice() {
		CommentActivity c = launch(CommentActivity.class, "lawyerId", "1");
		PullToRefreshListView comments = c.findViewById(R.id.comment_listview);
		waitFor(() -> count(comments.getRefreshableView()) == 3);
		pullUp(comments);
		waitFor(() -> count(comments.getRefreshableView()) == 4);
		pullUp(comments);
		// Two pull-ups are needed: the first brings the single row of page two and the second
		// finds nothing more, which shows the end toast.
		waitFor(() -> "已到低".equals(toast()));
		// The end toast leaves the rows as they were: 4.
		assertEquals(4, count(comments.getRefreshableView()));

		CaseListActivity l = launch(CaseListActivity.class, "position", "1", "title", "婚姻家庭");
		PullToRefreshListView cases = l.findViewById(R.id.listview);
		waitFor(() -> count(cases.getRefreshableView()) == 3);
		pullUp(cases);
		// For the category list, one pull-up past its three rows is already the end.
		waitFor(() -> "已到底".equals(toast()));
		assertEquals(3, count(cases.getRefreshableView()));

		// In the stub data lawyerId 5 has no reviews and no success cases, and category position 3
		// has no cases, so each screen shows its empty notice.
		Activity noComment = launch(CommentActivity.class, "lawyerId", "5");
		waitFor(() -> noComment.findViewById(R.id.no_comment).getVisibility() == View.VISIBLE);
		Activity noCase = launch(SuccessCaseActivity.class, "lawyerId", "5");
		waitFor(() -> noCase.findViewById(R.id.no_case).getVisibility() == View.VISIBLE);
		Activity noCategory = launch(CaseListActivity.class, "position", "3", "title", "损害赔偿");
		waitFor(() -> noCategory.findViewById(R.id.case_nocontent).getVisibility() == View.VISIBLE);
		// The empty category shows its own icon, compared by resource id.
		assertEquals(R.drawable.sunhaiw, shadowOf(((ImageView) noCategory.findViewById(R.id.case_no_icon)).getDrawable()).getCreatedFromResId());
	}

	/** Job 11: a failed load shows the nonet message. */
	@Test
	public void failedLoadShowsNonet() {
		// The server is stopped before the launch, so the very first load fails.
		server.stop();
		launch(RankActivity.class);
		waitFor(() -> app().getString(R.string.nonet).equals(toast()));
	}

	/** Jobs 11, 13-16: a pull-down or a new order empties the rows at once, so a tap before the reply finds none. */
	@Test
	public void reloadsEmptyTheListBeforeTheReply() {
		RankActivity r = launch(RankActivity.class);
		PullToRefreshListView rank = r.findViewById(R.id.listview);
		// Each reload kind is checked: a pull-down and the two order buttons on the ranking. The
		// other lists are checked with a pull-down.
		tapWhileReloading(server, rank, () -> refresh(rank));
		tapWhileReloading(server, rank, () -> r.findViewById(R.id.rank_rank_fen).performClick());
		tapWhileReloading(server, rank, () -> r.findViewById(R.id.rank_rank_bility).performClick());
		PullToRefreshListView comments = launch(CommentActivity.class, "lawyerId", "1").findViewById(R.id.comment_listview);
		tapWhileReloading(server, comments, () -> refresh(comments));
		PullToRefreshListView success = launch(SuccessCaseActivity.class, "lawyerId", "1").findViewById(R.id.listview);
		tapWhileReloading(server, success, () -> refresh(success));
		PullToRefreshListView cases = launch(CaseListActivity.class, "position", "1", "title", "婚姻家庭").findViewById(R.id.listview);
		tapWhileReloading(server, cases, () -> refresh(cases));
		PullToRefreshListView news = launch(NewsActivity.class).findViewById(R.id.listview);
		tapWhileReloading(server, news, () -> refresh(news));
	}

	/** Jobs 11, 15, 16: a pull-up that fails leaves its page to the next pull-up. */
	@Test
	public void failedPullUpIsLoadedByTheNext() throws IOException {
		// The second argument is the count after the retried page: 3+2 for the ranking, 3+3 for
		// all cases, 3+1 for anecdotes.
		pullUpFailsThenLoads(launch(RankActivity.class).findViewById(R.id.listview), 5);
		pullUpFailsThenLoads(launch(CaseListActivity.class, "position", "0", "title", "全部").findViewById(R.id.listview), 6);
		pullUpFailsThenLoads(launch(NewsActivity.class).findViewById(R.id.listview), 4);
	}

	/** Anecdote rows built by NewsAllAdapter and NewsPersonAdapter are drawn. */
	@Test
	public void newsAdaptersDrawTheirRows() {
		NewsContent n = new NewsContent();
		n.setTitle("捡到手机不还构成犯罪吗");
		// Each adapter gets a single item that has only a title set.
		for (BaseAdapter adapter : List.of(new NewsAllAdapter(app(), List.of(n)), new NewsPersonAdapter(app(), List.of(n)))) {
			ListView lv = new ListView(app());
			lv.setAdapter(adapter);
			// A ListView makes no child views until it is measured and laid out; 480 by 800 leaves
			// room for the one row.
			layout(lv, 480, 800);
			// One child shows that getView built the row from that sparse item.
			assertEquals(1, lv.getChildCount());
		}
	}

	/** Waits for the rows, reloads while the server holds its reply, taps the first row, then waits for the rows again. */
	static void tapWhileReloading(BackendServer server, PullToRefreshListView list, Runnable reload) {
		ListView lv = list.getRefreshableView();
		// Child 0 of the pull-to-refresh container being GONE is the sign these tests use that no
		// load is running.
		waitFor(() -> count(lv) == 3 && list.getChildAt(0).getVisibility() == View.GONE);
		// The list is laid out again at its current size so that the tap lands on real rows.
		layout(lv, lv.getWidth(), lv.getHeight());
		// While this block holds the store's monitor the server cannot send its reply, so the
		// reload has started but not finished when tap runs.
		synchronized (server.store) {
			reload.run();
			// The reload has already emptied the adapter, so this tap finds no row to open.
			tap(lv);
		}
		// Once the lock is released the reply arrives and the first page's three rows come back.
		waitFor(() -> count(lv) == 3 && list.getChildAt(0).getVisibility() == View.GONE);
	}

	/** With the server down a pull-up shows nonet; with it back the next pull-up brings the rows of that page. */
	private void pullUpFailsThenLoads(PullToRefreshListView list, int rows) throws IOException {
		waitFor(() -> count(list.getRefreshableView()) == 3);
		// The pull-up runs while the server is down and is expected to fail. The next pull-up must
		// then ask for the same page again, not skip it.
		restartAfterAFailure(() -> pullUp(list));
		pullUp(list);
		waitFor(() -> count(list.getRefreshableView()) == rows);
	}

	private static void layout(ListView lv, int width, int height) {
		// EXACTLY specs force the given size whatever the list's layout params say.
		lv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The current left and top are kept, and only the size changes.
		lv.layout(lv.getLeft(), lv.getTop(), lv.getLeft() + width, lv.getTop() + height);
	}

	/** The WebActivity the intent starts: its title and the page it loads from the backend. */
	private static void assertWebPage(Intent next, String title, String path) {
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		WebActivity w = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		assertEquals(title, text(w, R.id.titleshow_title));
		String url = shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
		// The expected URL is the backend base from the youlv.url system property followed by the
		// page's path and id.
		assertEquals(System.getProperty("youlv.url") + path, url);
	}

	private static int count(ListView lv) {
		// Before the first reply the list has no adapter, which counts as zero rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static String row(ListView lv, int pos, int id) {
		// getView with a null convertView builds a new row, so this works for positions not on
		// screen; pos must be below count(lv).
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/**
	 * Scrolls the list to its top, then drags a finger down past the pull distance (PullToRefreshBase:
	 * 60 dp) and lets go, as a user reloads the first page.
	 */
	static void refresh(PullToRefreshListView v) {
		v.getRefreshableView().setSelection(0);
		// Idling the main looper applies the selection before the drag, since the pull only starts
		// when the list is at its top.
		shadowOf(Looper.getMainLooper()).idle();
		pullDown(v);
	}
}
