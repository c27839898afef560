/*
 * Tests the lawyer's order screens against a stub backend: the unfinished and finished lists, each
 * a ViewPager of three tabs (documents, consultations, products), and the document, consultation
 * and product order screens. Tabs are found through the pager's fragment tags, and rows() waits
 * for a list to settle at a given count before reading the order numbers. Tests change order state
 * through the UI and then check both the stub store and where the orders appear in the lists.
 * Helpers read and change the store's records and product orders directly, to set up states or to
 * check what a request wrote.
 */
package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.user.pulltorefresh.PullToRefreshListView;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** Jobs 19 to 23: the order lists and the three order screens, as lawyer 张伟 (id 1). */
public class OrderTest extends AppTest {
	/**
	 * The toast text expected when a load cannot reach the server.
	 */
	private static final String NONET = "网络连接失败，请检查网络后重试";

	/** Job 19 */
	@Test
	public void unfinishedOrdersInThreeTabs() {
		login(LAWYER);
		UnFinishOrderActivity a = launch(UnFinishOrderActivity.class);
		assertNull(a.getActionBar()); // the screen draws its own title bar
		// Tab 0 holds document orders, tab 1 consultations and tab 2 products.
		PullToRefreshListView docs = tab(a, 0, R.id.order_listview);
		assertEquals(List.of("订单号:201506010001", "订单号:201505300002", "订单号:201505290008"), rows(docs, 3));
		pullUp(docs);
		// A pull-up adds a fourth document row, from page two.
		assertEquals("订单号:201505260003", rows(docs, 4).get(3));
		assertEquals(List.of("订单号:201506010005", "订单号:201505310007"), rows(tab(a, 1, R.id.order_listview), 2));
		PullToRefreshListView products = tab(a, 2, R.id.order_listview);
		assertEquals(List.of("订单号:P201506010001", "订单号:P201505300002", "订单号:P201505280003"), rows(products, 3));

		shadowOf(docs.getRefreshableView()).performItemClick(3);
		Intent doc = nextStarted();
		assertEquals(WriteContentActivity.class.getName(), doc.getComponent().getClassName());
		// Document rows pass orderId as an int.
		assertEquals(3, doc.getIntExtra("orderId", -1));
		shadowOf(products.getRefreshableView()).performItemClick(1);
		// Product rows pass orderId as a String.
		assertEquals("2", nextStarted().getStringExtra("orderId"));
	}

	/** Job 19, from a push click: a product order notice opens the product tab. */
	@Test
	public void orderPushClickOpensItsTab() {
		login(LAWYER);
		// An arrived notice is followed by its click. The product notifyType in the extra decides
		// which tab opens.
		push(MiPushClient.KIND_ARRIVED);
		push(MiPushClient.KIND_CLICKED);
		Intent next = nextStarted();
		assertEquals(UnFinishOrderActivity.class.getName(), next.getComponent().getClassName());
		UnFinishOrderActivity a = Robolectric.buildActivity(UnFinishOrderActivity.class, next).setup().get();
		// The click opens the unfinished screen with its pager on the product tab, position 2.
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("订单号:P201506010001", rows(tab(a, 2, R.id.order_listview), 3).get(0));
	}

	/** Jobs 19, 20: a pull-up that fails, with the server down, asks the same page on the next pull-up. */
	@Test
	public void failedPullUpIsAskedAgain() throws IOException {
		login(LAWYER);
		// Marks records 1, 2, 3 and 8 finished so the finished document tab has more than one
		// page.
		finish(1, 2, 3, 8);
		PullToRefreshListView products = tab(launch(UnFinishOrderActivity.class), 2, R.id.order_listview);
		PullToRefreshListView docs = tab(launch(FinishOrderActivity.class), 0, R.id.user_order_listview);
		rows(products, 3);
		rows(docs, 3);
		server.stop();
		pullUp(products);
		pullUp(docs);
		// Child 2 of each container going GONE marks the end of both failed loads.
		waitFor(() -> products.getChildAt(2).getVisibility() == View.GONE && docs.getChildAt(2).getVisibility() == View.GONE);
		startServer();
		// The login and the finished marks are set again on the restarted server before the retry.
		login(LAWYER);
		finish(1, 2, 3, 8);
		pullUp(products);
		pullUp(docs);
		// A fourth row, from page two, shows the failed page was asked for again.
		assertEquals("订单号:P201505250004", rows(products, 4).get(3));
		rows(docs, 5);
	}

	/** Jobs 19, 20: the order lists are shown again after the screen is recreated or a tab's view is. */
	@Test
	public void orderListsSurviveRecreation() {
		login(LAWYER);
		ActivityController<UnFinishOrderActivity> c = Robolectric.buildActivity(UnFinishOrderActivity.class).setup();
		PullToRefreshListView docs = tab(c.get(), 0, R.id.order_listview);
		rows(docs, 3);
		pullUp(docs);
		rows(docs, 4);
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>".
		Fragment f = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		// Detach then attach destroys and rebuilds the tab's view. After that its list reloads
		// page one, three rows, starting with the same order.
		c.get().getSupportFragmentManager().beginTransaction().detach(f).commitNow();
		c.get().getSupportFragmentManager().beginTransaction().attach(f).commitNow();
		assertEquals("订单号:201506010001", rows(tab(c.get(), 0, R.id.order_listview), 3).get(0));
		c.recreate();
		assertEquals(List.of("订单号:201506010005", "订单号:201505310007"), rows(tab(c.get(), 1, R.id.order_listview), 2));

		ActivityController<FinishOrderActivity> d = Robolectric.buildActivity(FinishOrderActivity.class).setup();
		// The product tab of the finished screen is loaded before the recreate; tabs 1 and 0 are
		// then checked on the rebuilt screen.
		rows(tab(d.get(), 2, R.id.user_order_listview), 2);
		d.recreate();
		assertEquals(List.of("订单号:201505200006"), rows(tab(d.get(), 1, R.id.user_order_listview), 1));
		f = d.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		d.get().getSupportFragmentManager().beginTransaction().detach(f).commitNow();
		d.get().getSupportFragmentManager().beginTransaction().attach(f).commitNow();
		assertEquals(List.of("订单号:201505100004"), rows(tab(d.get(), 0, R.id.user_order_listview), 1));
	}

	/** Job 20 */
	@Test
	public void finishedOrdersInThreeTabs() {
		login(LAWYER);
		FinishOrderActivity a = launch(FinishOrderActivity.class);
		assertEquals(List.of("订单号:201505100004"), rows(tab(a, 0, R.id.user_order_listview), 1));
		PullToRefreshListView asks = tab(a, 1, R.id.user_order_listview);
		assertEquals(List.of("订单号:201505200006"), rows(asks, 1));
		assertEquals(List.of("订单号:P201505150005", "订单号:P201505100006"), rows(tab(a, 2, R.id.user_order_listview), 2));
		shadowOf(asks.getRefreshableView()).performItemClick(0);
		Intent next = nextStarted();
		assertEquals(AskOrderContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6, next.getIntExtra("orderId", -1));
	}

	/** Job 21: a document order is started, then finished, and moves to the finished list. */
	@Test
	public void documentOrderStartedThenFinished() {
		login(LAWYER);
		// These screens read orderId as an int, so launchWith is used instead of a String extra.
		WriteContentActivity a = launchWith(WriteContentActivity.class, 3);
		waitFor(() -> text(a, R.id.order_type).equals("借款合同"));
		assertEquals("开始文书撰写", text(a, R.id.writ_sure));
		assertEquals("\u3000王芳", text(a, R.id.writ_plaintiff_name));
		assertEquals("未完成", text(a, R.id.order_isfinish));
		a.findViewById(R.id.writ_surell).performClick();
		// The first confirmation moves a paid document into writing; a second confirmation
		// finishes it.
		clickYes(shownDialog("确认用户已经支付，点击后将改变文书状态?"));
		waitFor(() -> text(a, R.id.writ_sure).equals("完成文书"));
		a.findViewById(R.id.writ_surell).performClick();
		clickYes(shownDialog("确定改变文书状态?"));
		waitFor(() -> text(a, R.id.writ_sure).equals("文书已完成"));
		assertEquals("已完成", text(a, R.id.order_isfinish));
		// The stub store's record shows the finish, not only the screen.
		assertEquals(true, record(3).get("isSuccess"));

		// Order 3 now heads the finished document tab.
		assertEquals(List.of("订单号:201505260003", "订单号:201505100004"),
				rows(tab(launch(FinishOrderActivity.class), 0, R.id.user_order_listview), 2));
		PullToRefreshListView docs = tab(launch(UnFinishOrderActivity.class), 0, R.id.order_listview);
		rows(docs, 3);
		pullUp(docs);
		// The unfinished document tab shows three rows both before and after a pull-up, since
		// order 3 has left it.
		assertEquals(List.of("订单号:201506010001", "订单号:201505300002", "订单号:201505290008"), rows(docs, 3));
	}

	/** The document stages: unpaid, paid, a refused load; and calling the client. */
	@Test
	public void documentOrderStagesAndCall() {
		login(LAWYER);
		WriteContentActivity unpaid = launchWith(WriteContentActivity.class, 1);
		waitFor(() -> text(unpaid, R.id.order_isfinish).equals("未支付"));
		unpaid.findViewById(R.id.writ_surell).performClick();
		// An unpaid document opens no dialog when confirmed.
		assertNull(openDialog(null));
		WriteContentActivity paid = launchWith(WriteContentActivity.class, 2);
		waitFor(() -> text(paid, R.id.order_isfinish).equals("已支付"));
		assertEquals("完成文书", text(paid, R.id.writ_sure));
		paid.findViewById(R.id.order_phonell).performClick();
		clickYes(shownDialog("拨打13900000002"));
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://13900000002", call.getDataString());

		// Order 9 is not found by the server, so its screen has neither a number to call nor a
		// stage to move.
		WriteContentActivity other = launchWith(WriteContentActivity.class, 9);
		waitFor(() -> "订单不存在".equals(toast()));
		other.findViewById(R.id.order_phonell).performClick();
		assertEquals("无用户号码", toast());
		other.findViewById(R.id.writ_surell).performClick();
		assertNull(openDialog(null));
	}

	/** Job 22: a consultation order is finished and moves to the finished list. */
	@Test
	public void consultationOrderFinished() {
		login(LAWYER);
		AskOrderContentActivity a = launchWith(AskOrderContentActivity.class, 5);
		// Order 5 is an unfinished consultation.
		waitFor(() -> text(a, R.id.askcontent_isfinish).equals("未完成"));
		assertEquals("咨询分类:婚姻家庭", text(a, R.id.askcontent_name));
		assertEquals("王芳", text(a, R.id.askcontent_username));
		a.findViewById(R.id.askcontent_phonell).performClick();
		clickYes(shownDialog("拨打13900000001"));
		assertEquals("tel://13900000001", nextStarted().getDataString());
		a.findViewById(R.id.writ_surell).performClick();
		clickYes(shownDialog("是否确定完成咨询订单?"));
		waitFor(() -> text(a, R.id.askcontent_isfinish).equals("已完成"));
		assertEquals("咨询已完成", text(a, R.id.writ_sure));
		assertEquals(true, record(5).get("isSuccess"));
		// Finishing a consultation sets both isSuccess and payed on the record.
		assertEquals(true, record(5).get("payed"));

		// Order 5 leaves the unfinished consultation tab and heads the finished one.
		assertEquals(List.of("订单号:201505310007"), rows(tab(launch(UnFinishOrderActivity.class), 1, R.id.order_listview), 1));
		assertEquals(List.of("订单号:201506010005", "订单号:201505200006"),
				rows(tab(launch(FinishOrderActivity.class), 1, R.id.user_order_listview), 2));
	}

	/** A finished consultation sends nothing when confirmed again. */
	@Test
	public void finishedConsultationStaysFinished() {
		login(LAWYER);
		AskOrderContentActivity a = launchWith(AskOrderContentActivity.class, 6);
		waitFor(() -> text(a, R.id.writ_sure).equals("咨询已完成"));
		// The click goes to the label view, not its row, and the confirmation dialog still shows.
		a.findViewById(R.id.writ_sure).performClick();
		clickYes(shownDialog("是否确定完成咨询订单?"));
		// No payed key on record 6 shows that confirming did not write to the store again.
		assertFalse(record(6).containsKey("payed"));
	}

	/** Job 23: a paid pick-up product order is started, then finished (no address asked), and moves to the finished list. */
	@Test
	public void productOrderStartedThenFinished() {
		login(LAWYER);
		// The product screen takes orderId as a String extra.
		ProductOrderMsgActivity a = launch(ProductOrderMsgActivity.class, "orderId", "2");
		waitFor(() -> text(a, R.id.productordermsg_username).equals("北京星河科技有限公司"));
		assertEquals("合同审查", text(a, R.id.productordermsg_productname));
		assertEquals("￥100", text(a, R.id.productordermsg_productprice));
		assertEquals("自取地址", text(a, R.id.productmsg_addressname));
		assertEquals("已支付", text(a, R.id.productmsg_statu));
		a.findViewById(R.id.productmsg_statu).performClick();
		clickYes(shownDialog("确认将状态变为开始工作？"));
		waitFor(() -> text(a, R.id.productmsg_statu).equals("进行中"));
		// The store keeps status as a Long: 2 is in progress and 3 is finished.
		assertEquals(2L, productOrder(2).get("status"));

		a.findViewById(R.id.productmsg_statu).performClick();
		Dialog d = shownDialog("确认将状态变为已完成？");
		// A pick-up order's finish dialog has no address field.
		assertNull(d.findViewById(R.id.dialog_edit));
		clickYes(d);
		waitFor(() -> a.findViewById(R.id.ordermsg_comment).getVisibility() == View.VISIBLE);
		// Once finished, the status view is hidden and the review state shows in its place.
		assertEquals(View.GONE, a.findViewById(R.id.productmsg_statu).getVisibility());
		assertEquals("未评价", text(a, R.id.ordermsg_comment));
		assertEquals(3L, productOrder(2).get("status"));

		// Order P…0002 moves from the unfinished product tab to the finished one.
		assertEquals(List.of("订单号:P201506010001", "订单号:P201505280003", "订单号:P201505250004"),
				rows(tab(launch(UnFinishOrderActivity.class), 2, R.id.order_listview), 3));
		assertEquals(List.of("订单号:P201505300002", "订单号:P201505150005", "订单号:P201505100006"),
				rows(tab(launch(FinishOrderActivity.class), 2, R.id.user_order_listview), 3));
	}

	/** The product statuses: unpaid, in progress by post (finished with the mailing address), refused, finished, cancelled. */
	@Test
	public void productOrderStatusBranches() {
		login(LAWYER);
		ProductOrderMsgActivity unpaid = launch(ProductOrderMsgActivity.class, "orderId", "1");
		// The hidden address row is the sign of the load, because the status text already matches
		// before any reply.
		waitFor(() -> unpaid.findViewById(R.id.productmsg_addressll).getVisibility() == View.GONE); // the layout already says 未支付
		assertEquals("未支付", text(unpaid, R.id.productmsg_statu));
		unpaid.findViewById(R.id.productmsg_statu).performClick();
		assertEquals("请在用户付款后开始工作", toast());
		assertNull(openDialog(null));

		ProductOrderMsgActivity posted = launch(ProductOrderMsgActivity.class, "orderId", "3");
		waitFor(() -> text(posted, R.id.productmsg_statu).equals("进行中"));
		assertEquals("邮寄", text(posted, R.id.productmsg_get));
		posted.findViewById(R.id.productmsg_statu).performClick();
		Dialog d = shownDialog("确认将状态变为已完成？");
		clickYes(d);
		// An empty address is refused and the dialog stays open.
		assertEquals("填写内容不能为空", toast());
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.dialog_edit)).setText("上海市浦东新区世纪大道100号");
		clickYes(d);
		waitFor(() -> text(posted, R.id.productmsg_statu).equals("已完成"));
		assertFalse(d.isShowing());
		assertEquals(3L, productOrder(3).get("status"));
		// The typed address is saved on the store's product order.
		assertEquals("上海市浦东新区世纪大道100号", productOrder(3).get("address"));

		ProductOrderMsgActivity paid = launch(ProductOrderMsgActivity.class, "orderId", "4");
		waitFor(() -> text(paid, R.id.productmsg_statu).equals("已支付"));
		// The store's status is changed behind the screen, so the start request is refused and the
		// screen keeps its old state.
		productOrder(4).put("status", 2L);
		paid.findViewById(R.id.productmsg_statu).performClick();
		clickYes(shownDialog("确认将状态变为开始工作？"));
		waitFor(() -> "订单状态不能修改".equals(toast()));
		assertEquals("已支付", text(paid, R.id.productmsg_statu));

		ProductOrderMsgActivity done = launch(ProductOrderMsgActivity.class, "orderId", "5");
		// A finished order shows its review state and hides its status view.
		waitFor(() -> text(done, R.id.ordermsg_comment).equals("已评价"));
		assertEquals(View.GONE, done.findViewById(R.id.productmsg_statu).getVisibility());
		ProductOrderMsgActivity cancelled = launch(ProductOrderMsgActivity.class, "orderId", "6");
		waitFor(() -> text(cancelled, R.id.productmsg_statu).equals("已取消"));
		cancelled.findViewById(R.id.productmsg_statu).performClick();
		// A cancelled order opens no dialog.
		assertNull(openDialog(null));
	}

	/** Empty tabs show their placeholders; with the server down the record tabs show nonet and the product tab its placeholder. */
	@Test
	public void emptyAndFailedOrderLists() {
		// This phone has no document or consultation orders in the stub data, so those two tabs
		// show their placeholders; the product tab's placeholder stays hidden.
		login("13800000003");
		UnFinishOrderActivity empty = launch(UnFinishOrderActivity.class);
		waitFor(() -> placeholder(empty, 0, R.id.wenshu_no_ll) && placeholder(empty, 1, R.id.ask_no_ll));
		assertFalse(placeholder(empty, 2, R.id.product_no_ll));

		server.stop();
		UnFinishOrderActivity failed = launch(UnFinishOrderActivity.class);
		// With the server down the product tab shows its placeholder, while the record tabs toast
		// NONET and keep theirs hidden.
		waitFor(() -> placeholder(failed, 2, R.id.product_no_ll));
		waitFor(() -> NONET.equals(toast()));
		assertFalse(placeholder(failed, 0, R.id.wenshu_no_ll));
	}

	private static <T extends android.app.Activity> T launchWith(Class<T> cls, int orderId) {
		return Robolectric.buildActivity(cls, new Intent(app(), cls).putExtra("orderId", orderId)).setup().get();
	}

	private Map<String, Object> record(int id) {
		// Looks up the store's document or consultation record by id.
		return Store.find(server.store.records, id);
	}

	/**
	 * Marks each given record finished.
	 */
	private void finish(int... ids) {
		for (int id : ids)
			record(id).put("isSuccess", true);
	}

	private Map<String, Object> productOrder(int id) {
		return Store.find(server.store.productOrders, id);
	}

	/** The pull-to-refresh list of a tab of the order screens' ViewPager. */
	private static PullToRefreshListView tab(FragmentActivity a, int pos, int listId) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pos);
		return (PullToRefreshListView) f.getView().findViewById(listId);
	}

	private static boolean placeholder(FragmentActivity a, int pos, int id) {
		// The placeholder counts as shown only when its view is VISIBLE.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pos);
		return f.getView().findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The order numbers the list shows, once it shows the given count. */
	private static List<String> rows(PullToRefreshListView list, int count) {
		ListView lv = list.getRefreshableView();
		// Waits for the adapter to hold exactly count rows and for child 2 of the container to be
		// GONE, the sign these lists use that loading has ended.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count && list.getChildAt(2).getVisibility() == View.GONE);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView t = row.findViewById(R.id.askorder_adapter_orderid);
			// Document and consultation rows show the number in askorder_adapter_orderid; product
			// rows have no such view, so product_orderlist_orderid is used.
			l.add((t != null ? t : (TextView) row.findViewById(R.id.product_orderlist_orderid)).getText().toString());
		}
		return l;
	}

	private void push(String kind) {
		// Builds a push broadcast scoped to the app's own package, addressed to the lawyer's
		// alias, with a product notifyType in its JSON extra.
		Intent i = new Intent(MiPushClient.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName());
		i.putExtra(MiPushClient.EXTRA_KIND, kind);
		i.putExtra(MiPushClient.EXTRA_ALIAS, LAWYER);
		i.putExtra(MiPushClient.EXTRA_TITLE, "您有新的产品订单");
		i.putExtra(MiPushClient.EXTRA_EXTRA, "{\"notifyType\":\"product\"}");
		app().sendBroadcast(i);
		// Idling the main looper runs the receiver before the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
