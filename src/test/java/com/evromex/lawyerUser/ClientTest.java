/*
 * Robolectric tests that drive the assistant's screens for a client against a test server whose
 * store they seed and read. Each test logs in, launches a screen or builds the one the app just
 * started, clicks or types, and then waits on toasts, list counts or stored records. The chat
 * helper keeps the chat screen's controller in the talk field, so a later step can pause and
 * resume that screen around a child form. Paging tests add store rows, pass one scroll through
 * restartAfterAFailure, and then drive scrolls with dragToEnd, pullUp or pullDown. runUntilQueued
 * and tap let a test put a user tap between a fetched page and its display.
 */
package com.evromex.lawyerUser;

import static com.evromex.lawyerUser.ChatTest.WANG;
import static com.evromex.lawyerUser.ChatTest.XINGHE;
import static com.evromex.lawyerUser.ChatTest.row;
import static com.evromex.lawyerUser.ChatTest.rows;
import static com.evromex.lawyerUser.ChatTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.evromex.otherclass.TalkListContent;
import com.evromex.tool.ShareData;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Jobs 32, 34-38: a company's profile, referrals, document orders, consultation records and chat histories. */
public class ClientTest extends AppTest {
	/**
	 * The company client's display name, matched against list rows, company screen texts and
	 * stored fields.
	 */
	static final String XINGHE_NAME = "北京星河科技有限公司";

	/**
	 * Controller of the chat screen built by chat, kept so a test can pause and resume that screen
	 * while another activity is in front.
	 */
	ActivityController<TalkActivity> talk;

	/** Job 32 */
	@Test
	public void companyProfileFromTheList() {
		login(ASSISTANT);
		ListView lv = rows(launch(TalkListActivity.class));
		// The company marker on the company's row must be visible before its icon is tapped.
		assertEquals(View.VISIBLE, row(lv, XINGHE_NAME).findViewById(R.id.talklist_companyimg).getVisibility());
		shown(lv, XINGHE_NAME).findViewById(R.id.talklist_icon).performClick();
		CompanyMessageActivity a = open(CompanyMessageActivity.class);
		// Profile fields load asynchronously, so the name is awaited before the other fields are
		// read directly.
		waitFor(() -> XINGHE_NAME.equals(text(a, R.id.companymsg_name)));
		assertEquals("北京市海淀区中关村大街1号", text(a, R.id.companymsg_address));
		assertEquals("一家从事软件开发的科技公司，员工约200人。", text(a, R.id.companymsg_introduce));
		assertEquals("2015-01-01--2016-01-01", text(a, R.id.companymsg_time));
		assertEquals("320", text(a, R.id.companymsg_jifen));
	}

	/** Job 34: to a random lawyer of a category (refused when none takes consultations), or a category's ranking. */
	@Test
	public void referToARandomLawyerOrACategoryRanking() {
		TalkActivity a = chat("王芳");
		View panel = a.findViewById(R.id.talk_chooseactll);
		a.findViewById(R.id.talk_act_icon).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		a.findViewById(R.id.talk_act_randomll).performClick();
		// Category 4 has no lawyer taking consultations, so the request is refused with a toast
		// and the panel stays open.
		choose(4);
		waitFor(() -> "暂无可接单的交通事故律师".equals(toast()));
		assertEquals(View.VISIBLE, panel.getVisibility());
		a.findViewById(R.id.talk_act_randomll).performClick();
		choose(1);
		waitFor(() -> panel.getVisibility() == View.GONE);
		// The lawyer is picked at random, so the expected toast follows the stored lawyerId, where
		// "1" is the first of the two category lawyers.
		Map<String, Object> r = server.store.records.get(0);
		assertEquals(List.of("1", "3", "婚姻家庭"), fields(r, "userId", "type", "zxType"));
		assertEquals("已为用户指定" + ("1".equals(String.valueOf(r.get("lawyerId"))) ? "张伟" : "孙丽") + "律师", toast());

		a.findViewById(R.id.talk_act_icon).performClick();
		a.findViewById(R.id.talk_act_rankll).performClick();
		choose(1);
		waitFor(() -> "已向用户推荐婚姻家庭律师".equals(toast()));
		assertEquals(View.GONE, panel.getVisibility());
		// A ranking referral stores no record but sends a chat message, so the newest history
		// entry is checked: assistant to client, listing the ranked lawyers.
		Map<String, Object> m = server.store.history.get(server.store.history.size() - 1);
		assertEquals(List.of(ASSISTANT, WANG, "为您推荐婚姻家庭律师排行: 张伟 孙丽"), fields(m, "from", "to", "text"));
	}

	/** Job 34: visitors can't be referred. */
	@Test
	public void visitorsHaveNoReferrals() {
		// This phone number is a visitor account, so the action icon gives the not-available toast
		// and leaves the panel hidden.
		TalkActivity a = chat("13900000003");
		a.findViewById(R.id.talk_act_icon).performClick();
		assertEquals(app().getString(R.string.visitor_notfunction), toast());
		assertEquals(View.GONE, a.findViewById(R.id.talk_chooseactll).getVisibility());
	}

	/** Job 34: to a lawyer chosen from a category's list (paged to its end) or found by a search. */
	@Test
	public void referToAChosenOrSearchedLawyer() {
		TalkActivity a = chat("王芳");
		a.findViewById(R.id.talk_act_icon).performClick();
		a.findViewById(R.id.talk_act_zhidingll).performClick();
		// Category 1 opens the lawyer chooser for that category.
		choose(1);
		ChooseLawyerListActivity c = open(ChooseLawyerListActivity.class);
		PullToRefreshListView plv = c.findViewById(R.id.listview);
		ListView lv = plv.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("张伟", ChatTest.text(row(lv, 0), R.id.rank_name));
		assertEquals("孙丽", ChatTest.text(row(lv, 1), R.id.rank_name));
		// Both seeded lawyers fit on the first page, so the next page is empty; the chooser toasts
		// the end and keeps its two rows.
		pullUp(plv);
		waitFor(() -> "已到底".equals(toast()));
		assertEquals(2, lv.getAdapter().getCount());

		EditText search = c.findViewById(R.id.titleshow_search_edit);
		// An empty search is refused at once, so its toast is read without waiting.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("关键字不能为空", toast());
		search.setText("欧阳");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search with no match keeps the rows already shown.
		waitFor(() -> "没有找到相关律师".equals(toast()));
		assertEquals(2, lv.getAdapter().getCount());
		search.setText("赵");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A match replaces the rows with the one found lawyer; clicking the row asks for
		// confirmation, and confirming finishes the chooser and stores a record naming lawyer id
		// 5.
		waitFor(() -> lv.getAdapter().getCount() == 1 && "赵磊".equals(ChatTest.text(row(lv, 0), R.id.rank_name)));
		shadowOf(lv).performItemClick(0);
		clickYes(shownDialog("确定通知赵磊律师?"));
		waitFor(c::isFinishing);
		assertEquals("已为用户指定赵磊律师", toast());
		assertEquals(List.of("5", "1", "3", "婚姻家庭"), fields(server.store.records.get(0), "lawyerId", "userId", "type", "zxType"));
	}

	/** Job 35 */
	@Test
	public void documentOrderForTheClient() {
		TalkActivity a = chat("王芳");
		a.findViewById(R.id.talk_act_icon).performClick();
		a.findViewById(R.id.talk_act_wenshull).performClick();
		choose(5);
		WriteWenshuActivity w = open(WriteWenshuActivity.class);
		((EditText) w.findViewById(R.id.write_type)).setText("借款合同");
		((EditText) w.findViewById(R.id.write_price)).setText("200");
		((EditText) w.findViewById(R.id.write_plaintiff_name)).setText("王芳");
		((EditText) w.findViewById(R.id.write_defendant_name)).setText("张某");
		ListView req = w.findViewById(R.id.write_requstcontent);
		// The add button refuses while the current request row is empty; once that row has text it
		// appends a second row.
		row(req, 0).findViewById(R.id.request_iv).performClick();
		assertEquals("请先填完当前要求", toast());
		View first = row(req, 0);
		((EditText) first.findViewById(R.id.request_edit)).setText("借款5万元");
		first.findViewById(R.id.request_iv).performClick();
		assertEquals(2, req.getAdapter().getCount());
		((EditText) row(req, 1).findViewById(R.id.request_edit)).setText("年利率6%");
		// The title button submits the form; confirming the dialog finishes it.
		w.findViewById(R.id.titleshow_bt).performClick();
		clickYes(shownDialog("文书订单已创建，等待用户支付"));
		assertTrue(w.isFinishing());
		Map<String, Object> r = server.store.records.get(0);
		assertEquals(List.of("1", "1", "借款合同", "200", "王芳", "张某"), fields(r, "userId", "type", "wsType", "price", "yuangao", "beigao"));
		// The order's requires list holds one map per request row, in row order.
		assertEquals(List.of(Map.of("requireContext", "借款5万元"), Map.of("requireContext", "年利率6%")), r.get("requires"));
	}

	/** Job 36 */
	@Test
	public void consultationRecordForACompany() {
		TalkActivity a = chat(XINGHE_NAME);
		// A company chat shows the title button that opens the consultation record form.
		assertEquals(View.VISIBLE, a.findViewById(R.id.titleshow_bt).getVisibility());
		a.findViewById(R.id.titleshow_bt).performClick();
		Intent next = nextStarted();
		// The chat is paused while the form is in front and resumed after it finishes, as the
		// platform would; the saved toast is awaited only after the resume.
		talk.pause();
		AddCompanyTalkContentActivity t = Robolectric.buildActivity(AddCompanyTalkContentActivity.class, next).setup().get();
		((EditText) t.findViewById(R.id.table_askuser)).setText("王经理");
		((EditText) t.findViewById(R.id.table_ask)).setText("合同到期不续签要补偿吗？");
		((EditText) t.findViewById(R.id.table_answer)).setText(" ");
		((EditText) t.findViewById(R.id.table_asklawyer)).setText("李娜");
		t.findViewById(R.id.titleshow_bt).performClick();
		assertEquals(app().getString(R.string.talktable_enpty), toast());
		((EditText) t.findViewById(R.id.table_answer)).setText("用人单位不续签的，应支付经济补偿。");
		t.findViewById(R.id.titleshow_bt).performClick();
		assertTrue(t.isFinishing());
		talk.resume();
		waitFor(() -> "咨询记录已保存".equals(toast()));
		// The stored record joins the typed fields with company id "2", the company name, the
		// assistant as fromUser and the company account as toUser.
		assertEquals(List.of("2", XINGHE_NAME, "李娜", ASSISTANT, XINGHE, "王经理", "合同到期不续签要补偿吗？", "用人单位不续签的，应支付经济补偿。"),
				fields(server.store.crs.get(0), "userId", "uname", "lawyerName", "fromUser", "toUser", "username", "ask", "anwser"));
	}

	/** Job 37 */
	@Test
	public void companyRecordsAndTranscripts() {
		chat(XINGHE_NAME).findViewById(R.id.talk_companytalklist).performClick();
		CompanyTalkContentListActivity l = open(CompanyTalkContentListActivity.class);
		ListView lv = ((PullToRefreshListView) l.findViewById(R.id.talk_listview)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View r = row(lv, 0);
		assertEquals("员工离职后带走客户资料，公司能否追责？", ChatTest.text(r, R.id.companylist_question));
		assertEquals("李娜律师", ChatTest.text(r, R.id.companylist_lawyer));
		// The answer button opens a detail screen showing the lawyer's answer under a fixed title.
		r.findViewById(R.id.company_talklist_answer).performClick();
		CompanyTalkListMoreActivity more = open(CompanyTalkListMoreActivity.class);
		assertEquals("解决方案", text(more, R.id.titleshow_title));
		assertEquals("律师解答", text(more, R.id.more_title));
		assertEquals("可依据保密协议主张违约责任，构成侵犯商业秘密的还可起诉。", text(more, R.id.more_content));

		// The talk button opens that record's transcript; company messages carry the company side
		// label and lawyer messages the lawyer side label.
		r.findViewById(R.id.companylist_talk).performClick();
		CompanyTalkContentActivity t = open(CompanyTalkContentActivity.class);
		ListView tl = t.findViewById(R.id.talklistview);
		waitFor(() -> tl.getAdapter() != null);
		assertEquals(4, tl.getAdapter().getCount());
		assertEquals(List.of("【企业】", XINGHE_NAME, "员工离职后带走客户资料，公司能否追责？"), transcript(tl, 0));
		assertEquals(List.of("【律师】", "李娜", "请问签过保密协议吗？"), transcript(tl, 1));
	}

	/** Job 37: a long transcript loads its older page at the end, also after a failed try, and shows it on the main thread; a playing voice keeps to its message when its row is reused. */
	@Test
	public void longCompanyTranscriptPagesAndPlaysItsVoice() throws ReflectiveOperationException, IOException, InterruptedException {
		login(ASSISTANT);
		// Record 20 goes to the front of the records with one voice message and 21 texts; the
		// first page shows 20 rows.
		longTranscript();
		CompanyTalkContentActivity t = launch(CompanyTalkContentActivity.class, "userId", "20", "companyName", XINGHE_NAME, "lawyerName", "李娜");
		ListView tl = t.findViewById(R.id.talklistview);
		waitFor(() -> tl.getAdapter() != null);
		assertEquals(20, tl.getAdapter().getCount());
		// The first drag goes through restartAfterAFailure; the transcript is seeded again, and a
		// second drag must still load the older page.
		restartAfterAFailure(() -> dragToEnd(tl));
		longTranscript();
		dragToEnd(tl);
		// The fetched page is left queued on the screen's handler so the tap lands before the rows
		// join the list.
		runUntilQueued(t.handler, tl);
		tap(tl);
		// After the older page the list holds 22 rows, the last text at position 21.
		waitFor(() -> tl.getAdapter().getCount() == 22);
		assertEquals(List.of("【企业】", XINGHE_NAME, "第21条"), transcript(tl, 21));

		// Every media source reports 2000 ms, shown as 2 seconds in the voice row; the create
		// listener captures the shadow of the player the row makes.
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, s) -> player[0] = s);
		View r = row(tl, 0);
		assertEquals("语音   2'' ", ChatTest.text(r, R.id.companytalk_content));
		r.findViewById(R.id.companytalk_content).performClick();
		waitFor(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
		// Rebinding row 0's view to position 1 turns it into a text row; after idling past the
		// voice's 2 seconds the player must be in END and the view must show position 1's text.
		tl.getAdapter().getView(1, r, tl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
		assertEquals("第1条", ChatTest.text(r, R.id.companytalk_content));
	}

	/** Job 37: a pull-down replaces the shown records (a tap before its answer is safe) from the first page, and a pull-up then adds none twice. */
	@Test
	public void companyRecordsPullDownAndUp() {
		chat(XINGHE_NAME).findViewById(R.id.talk_companytalklist).performClick();
		CompanyTalkContentListActivity l = open(CompanyTalkContentListActivity.class);
		PullToRefreshListView plv = l.findViewById(R.id.talk_listview);
		ListView lv = plv.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == 2);
		// The pull-down reloads from the first page; the tap lands before its answer, and the
		// count must settle at 2, not 4.
		pullDown(plv);
		tap(lv);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		pullUp(plv);
		// The pull view's child at index 2 turning GONE marks the end of the pull-up, after which
		// the count is still 2.
		waitFor(() -> plv.getChildAt(2).getVisibility() == View.GONE);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("劳动合同试用期最长多久？", ChatTest.text(row(lv, 1), R.id.companylist_question));
	}

	/** Job 34: a pull-down, a search or an emptied search box replaces the shown lawyers, while their photos may still load. */
	@Test
	public void lawyerChooserReplacesItsRows() throws IOException {
		login(ASSISTANT);
		// Lawyer 6 loses its photo URL; rebinding row 0's view to position 1 must then show the
		// default icon, not an earlier photo.
		Store.find(server.store.lawyers, 6).remove("thumb");
		ChooseLawyerListActivity c = launch(ChooseLawyerListActivity.class, "specialId", "1", "userId", "1");
		PullToRefreshListView plv = c.findViewById(R.id.listview);
		ListView lv = plv.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == 2);
		View r = row(lv, 0);
		lv.getAdapter().getView(1, r, lv);
		assertEquals(R.drawable.defonlt_icon, shadowOf(((ImageView) r.findViewById(R.id.rank_icon)).getDrawable()).getCreatedFromResId());

		pullDown(plv);
		tap(lv);
		waitFor(() -> plv.getChildAt(0).getVisibility() == View.GONE && lv.getChildCount() == 2);
		// A listening socket on a free port that the test never serves keeps lawyer 5's photo
		// download pending while the rows are replaced; closing it at the end of the block ends
		// that download.
		try (ServerSocket slow = new ServerSocket(0)) {
			Store.find(server.store.lawyers, 5).put("thumb", "http://localhost:" + slow.getLocalPort() + "/photo.png");
			EditText search = c.findViewById(R.id.titleshow_search_edit);
			search.setText("赵");
			search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			waitFor(() -> lv.getAdapter().getCount() == 1);
			tap(lv);
			// Emptying the box lists the category again from the first page.
			search.setText("");
			tap(lv);
		}
		waitFor(() -> lv.getAdapter().getCount() == 2 && plv.getChildAt(0).getVisibility() == View.GONE);
		// Idling one second lets late photo callbacks run, and the second row must still show its
		// own lawyer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("孙丽", ChatTest.text(row(lv, 1), R.id.rank_name));
	}

	/** Job 34: a pull-up that failed is tried again, a tap while the photos of its page load is safe, and an emptied search box lists from the first page. */
	@Test
	public void lawyerChooserPullsUpAgainAfterAFailure() throws IOException {
		login(ASSISTANT);
		// Nine copies plus the two seeded lawyers make 11, so the first page shows 10 and the 11th
		// comes on page two.
		moreLawyers(null);
		ChooseLawyerListActivity c = launch(ChooseLawyerListActivity.class, "specialId", "1", "userId", "1");
		PullToRefreshListView plv = c.findViewById(R.id.listview);
		ListView lv = plv.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		restartAfterAFailure(() -> pullUp(plv));
		try (ServerSocket slow = new ServerSocket(0)) {
			// The store is seeded again, the ninth copy, the 11th row, with its photo on the
			// stalled socket, so the tap comes while that photo loads.
			moreLawyers("http://localhost:" + slow.getLocalPort() + "/photo.png");
			pullUp(plv);
			waitFor(() -> lv.getAdapter().getCount() == 11);
			tap(lv);
		}
		waitFor(() -> plv.getChildAt(2).getVisibility() == View.GONE);
		assertEquals(11, lv.getAdapter().getCount());

		EditText search = c.findViewById(R.id.titleshow_search_edit);
		search.setText("赵");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// Emptying the box, without a search action, lists from the first page again: 10 rows, the
		// first lawyer on top.
		search.setText("");
		waitFor(() -> lv.getAdapter().getCount() == 10);
		assertEquals("张伟", ChatTest.text(row(lv, 0), R.id.rank_name));
	}

	/** Job 37: a pull-up that failed is tried again. */
	@Test
	public void companyRecordsPullUpAgainAfterAFailure() throws IOException {
		login(ASSISTANT);
		// The saved company id selects whose records the list requests.
		new ShareData(app()).saveCompanyID("2");
		moreRecords();
		CompanyTalkContentListActivity l = launch(CompanyTalkContentListActivity.class);
		PullToRefreshListView plv = l.findViewById(R.id.talk_listview);
		ListView lv = plv.getRefreshableView();
		// Two copies plus the seeded records give 4; the first page shows 3 and the pull-up adds
		// the fourth.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		restartAfterAFailure(() -> pullUp(plv));
		moreRecords();
		pullUp(plv);
		waitFor(() -> plv.getChildAt(2).getVisibility() == View.GONE);
		assertEquals(4, lv.getAdapter().getCount());
	}

	/** Job 38 */
	@Test
	public void chatHistoryFromTheServer() {
		// From a client chat the same button opens the client's chat history instead of company
		// records.
		chat("王芳").findViewById(R.id.talk_companytalklist).performClick();
		UserTalkContentActivity u = open(UserTalkContentActivity.class);
		ListView lv = u.findViewById(R.id.talklistview);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(List.of("【用户】", "王芳", "离婚时房子怎么分？"), transcript(lv, 0));
		assertEquals(List.of("【律师】", "李娜", "请问房子是婚前还是婚后购买的？"), transcript(lv, 1));
	}

	/** Job 38: scrolling to the end loads the next page until the history ends. */
	@Test
	public void chatHistoryPagesToItsEnd() throws ReflectiveOperationException {
		login(ASSISTANT);
		UserTalkContentActivity u = launch(UserTalkContentActivity.class, "isUser", "true", "userphone", XINGHE,
				"userName", XINGHE_NAME, "lawyerName", "李娜");
		ListView lv = u.findViewById(R.id.talklistview);
		waitFor(() -> lv.getAdapter() != null);
		// This history shows 3 rows per page: one drag brings 6, and a second drag finds nothing
		// more, leaving the count at 6.
		assertEquals(3, lv.getAdapter().getCount());
		dragToEnd(lv);
		waitFor(() -> lv.getAdapter().getCount() == 6);
		assertEquals(List.of("【律师】", "李娜", "可依据保密协议主张违约责任，构成侵犯商业秘密的还可起诉。"), transcript(lv, 5));
		dragToEnd(lv);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, lv.getAdapter().getCount());
	}

	/** Job 38: the next page joins the shown rows on the main thread, so a tap while it is converted is safe. */
	@Test
	public void chatHistoryPageJoinsTheShownRows() throws ReflectiveOperationException, InterruptedException {
		login(ASSISTANT);
		UserTalkContentActivity u = launch(UserTalkContentActivity.class, "isUser", "true", "userphone", XINGHE,
				"userName", XINGHE_NAME, "lawyerName", "李娜");
		ListView lv = u.findViewById(R.id.talklistview);
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == 3);
		dragToEnd(lv);
		// As in the transcript test, the page waits on the handler while the tap arrives.
		runUntilQueued(u.handler, lv);
		tap(lv);
		waitFor(() -> lv.getAdapter().getCount() == 6);
	}

	/** Jobs 30, 32, 37, 38: with the server down each screen shows the nonet message. */
	@Test
	public void failedRequestsShowNonet() {
		login(ASSISTANT);
		// With the server stopped every request fails; the client list shows the nonet toast and
		// its empty view.
		server.stop();
		String nonet = app().getString(R.string.nonet);
		TalkListActivity l = launch(TalkListActivity.class);
		waitFor(() -> nonet.equals(toast()));
		assertEquals(View.VISIBLE, l.findViewById(R.id.notalk).getVisibility());
		TalkListContent company = new TalkListContent();
		company.setUserID("2");
		// Each screen gets a client entry with user id 2 and a phone extra so it can send its
		// request; toasts are reset per screen so each must show nonet itself.
		for (Class<? extends Activity> cls : List.of(CompanyMessageActivity.class, CompanyTalkContentListActivity.class,
				UserTalkContentActivity.class)) {
			ShadowToast.reset();
			Robolectric.buildActivity(cls, new Intent(app(), cls).putExtra("company", company).putExtra("userphone", WANG)).setup();
			waitFor(() -> nonet.equals(toast()));
		}
	}

	/** A transcript (record 20) of Xinghe with a 2-second voice message and 21 texts: two pages. */
	private void longTranscript() {
		// The voice message is sent first so it becomes row 0.
		server.store.send(XINGHE, ASSISTANT, "voice", null, ChatTest.VOICE, 2);
		for (int i = 1; i <= 21; i++)
			server.store.send(XINGHE, ASSISTANT, "txt", "第" + i + "条", null, 0);
		// A copy of the first consultation record with id 20 and the current time, put at index 0
		// ahead of the seeded records.
		Map<String, Object> record = new HashMap<>(server.store.crs.get(0));
		record.put("id", 20);
		record.put("created", System.currentTimeMillis());
		server.store.crs.add(0, record);
	}

	/** Two more consultation records of Xinghe: two pages. */
	private void moreRecords() {
		for (int id : new int[] { 21, 22 }) {
			// Copies of the first record with new ids 21 and 22, appended after the seeded ones.
			Map<String, Object> record = new HashMap<>(server.store.crs.get(0));
			record.put("id", id);
			server.store.crs.add(record);
		}
	}

	/** Nine more lawyers of marriage and family, after the seeded ones; the last has this photo. */
	private void moreLawyers(String photo) {
		for (int i = 1; i <= 9; i++) {
			// Copies of lawyer 6 share its category; ids 101 to 109 stay clear of the seeded ids.
			Map<String, Object> m = new HashMap<>(Store.find(server.store.lawyers, 6));
			m.put("id", 100 + i);
			// Only the ninth copy gets the photo value; null is stored as it is.
			if (i == 9)
				m.put("thumb", photo);
			server.store.lawyers.add(m);
		}
	}

	/** Logs the assistant in and opens the chat with the client of this name from the client list. */
	private TalkActivity chat(String name) {
		login(ASSISTANT);
		// Clicking the row starts the chat, which is built from that started intent.
		shown(rows(launch(TalkListActivity.class)), name).findViewById(R.id.talklist_re).performClick();
		talk = Robolectric.buildActivity(TalkActivity.class, nextStarted()).setup();
		ListView lv = talk.get().findViewById(R.id.talk_talkll);
		// Waiting for the adapter ensures the chat's messages have loaded before the caller acts.
		waitFor(() -> lv.getAdapter() != null);
		return talk.get();
	}

	/** Picks category n (1-9) in the category dialog, once it shows, and confirms. */
	private static void choose(int n) {
		// The dialog shows asynchronously, so its spinner is awaited.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_spinner) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		Spinner s = d.findViewById(R.id.dialog_spinner);
		// Spinner positions start at 0, so choose(1) selects position 0.
		s.setSelection(n - 1);
		// Idling lets the selection reach the dialog before the confirm click.
		shadowOf(Looper.getMainLooper()).idle();
		d.findViewById(R.id.mydiolog_yes).performClick();
	}

	/** Builds the activity the app has just started, which must be of this class. */
	private static <T extends Activity> T open(Class<T> cls) {
		Intent next = nextStarted();
		// A mismatch fails here with both class names instead of later with a cast error.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** A stored record's values as text. */
	private static List<String> fields(Map<String, Object> record, String... keys) {
		List<String> l = new ArrayList<>();
		for (String k : keys)
			l.add(String.valueOf(record.get(k)));
		return l;
	}

	/** A transcript row: side, name, text. */
	private static List<String> transcript(ListView lv, int position) {
		View r = row(lv, position);
		return List.of(ChatTest.text(r, R.id.companytalk_which), ChatTest.text(r, R.id.companytalk_name), ChatTest.text(r, R.id.companytalk_content));
	}

	/** Runs the main looper's due tasks one at a time until this screen's handler has the rows of a page to show, and leaves them queued (or the list has changed). */
	private static void runUntilQueued(Handler h, ListView lv) throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The starting count lets the loop stop if the page joined the list without passing
		// through the handler.
		int shown = lv.getAdapter().getCount();
		// A 15-second cap turns a stuck wait into a test failure.
		long end = System.currentTimeMillis() + 15000;
		// Message 1 is what the screen's handler holds before showing a page's rows.
		while (!h.hasMessages(1) && lv.getAdapter().getCount() == shown) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// A zero time means nothing is scheduled on the main looper.
			Duration next = main.getNextScheduledTaskTime();
			// Only due tasks run, so delayed ones are not forced early; otherwise a 5 ms sleep
			// lets background threads post.
			if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis())
				main.runOneTask();
			else
				Thread.sleep(5);
		}
	}

	/** Tells the list's scroll listener of a finger drag that shows the last row, as the framework does. */
	private static void dragToEnd(AbsListView lv) throws ReflectiveOperationException {
		// The list's scroll listener sits in a private framework field, so reflection reads it.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(lv);
		int n = lv.getAdapter().getCount();
		// A touch-scroll state, then onScroll with first 0, visible n and total n, so the last row
		// counts as shown, then idle: with 20 rows the call is (0, 20, 20).
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		l.onScroll(lv, 0, n, n);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
