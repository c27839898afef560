package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evromex.jsoncontent.CaseContent;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;
import com.evromex.user.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24 to 29: the settings screen and what it opens, and the own published cases. */
public class SettingTest extends AppTest {
	private static final String NONET = "网络连接失败，请检查网络后重试";
	/** Where ApkTool saves the download. */
	private static final File APK_DIR = new File("/sdcard/LawyerUse/apkDownload");

	/** Job 24: the settings check finds 1.1 in the seed data and the update is fetched from the server. */
	@Test
	public void updateCheckFindsNewerVersionAndDownloads() {
		login(LAWYER);
		SettingActivity a = launch(SettingActivity.class);
		a.findViewById(R.id.setting_versionre).performClick();
		Dialog d = shownDialog("您当前的版本为1.0，可以更新到1.1。");
		assertEquals("更新", ((TextView) d.findViewById(R.id.mydiolog_yes)).getText().toString());
		clickYes(d);
		waitFor(() -> !d.isShowing());
		assertEquals("下载进度:100%", ((TextView) d.findViewById(R.id.mydiolog_title)).getText().toString());
		// The stand-in body is no APK signed like the app, so ApkTool deletes it and opens no installer.
		assertFalse(new File(APK_DIR, "lawyer.apk").exists());
		assertNull(shadowOf(app()).getNextStartedActivity());
		for (File f = APK_DIR; f.delete(); f = f.getParentFile())
			;
	}

	/** Up to date, settings says so; with the server down the check and the logout show nonet. */
	@Test
	public void updateCheckUpToDateOrFailing() {
		login(LAWYER);
		server.store.version.put("aversion", "1.0");
		SettingActivity a = launch(SettingActivity.class);
		a.findViewById(R.id.setting_versionre).performClick();
		Dialog d = shownDialog("当前已是最新版本");
		assertEquals(View.GONE, d.findViewById(R.id.mydiolog_no).getVisibility());
		clickYes(d);

		server.stop();
		a.findViewById(R.id.setting_versionre).performClick();
		waitFor(() -> NONET.equals(toast()));
		a.findViewById(R.id.setting_logoutre).performClick();
		clickYes(shownDialog("确定注销?"));
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(NONET, toast());
		assertTrue(new ShareData(app()).getLoad());
		assertFalse(a.isFinishing());
	}

	/** Job 25 */
	@Test
	public void changePasswordThenLogInAgain() {
		login(LAWYER);
		SettingActivity s = launch(SettingActivity.class);
		s.findViewById(R.id.setting_changepassword).performClick();
		assertOpens(ChangePasswordInActivity.class);
		ChangePasswordInActivity a = launch(ChangePasswordInActivity.class);
		fill(a, "123456", "654321", "654321");
		clickYes(shownDialog("密码修改成功,需要重新登录!"));
		assertLoggedOut(s, a);
		assertEquals("654321", server.store.byPhone(LAWYER).get("password"));
	}

	/** Blank fields, passwords that differ, and a wrong old password refused with the server's message. */
	@Test
	public void changePasswordChecks() {
		login(LAWYER);
		ChangePasswordInActivity a = launch(ChangePasswordInActivity.class);
		fill(a, "123456", "  ", "654321");
		assertEquals("信息填写不完整", toast());
		fill(a, "123456", "654321", "654312");
		assertEquals("两次密码填写不一致", toast());
		fill(a, "111111", "654321", "654321");
		waitFor(() -> "原密码错误".equals(toast()));
		assertNull(openDialog(null));
		assertEquals(PASSWORD, server.store.byPhone(LAWYER).get("password"));
	}

	/** Job 26 */
	@Test
	public void feedbackIsSent() {
		login(LAWYER);
		launch(SettingActivity.class).findViewById(R.id.setting_feedbackre).performClick();
		assertOpens(FeedBackActivity.class);
		FeedBackActivity a = launch(FeedBackActivity.class);
		EditText edit = a.findViewById(R.id.feedback_edit);
		edit.setText("   ");
		a.findViewById(R.id.titleshow_bt).performClick();
		assertEquals("反馈内容不能为空", toast());
		edit.setText(" 希望增加夜间模式 ");
		a.findViewById(R.id.titleshow_bt).performClick();
		clickYes(shownDialog("感谢您的反馈，我们会尽快处理"));
		assertTrue(a.isFinishing());
		assertEquals(1, server.store.feedback.size());
		Map<String, Object> f = server.store.feedback.get(0);
		assertEquals("希望增加夜间模式", f.get("content"));
		assertEquals("Android", f.get("terminal"));
		assertEquals(1L, f.get("lawyerId"));
	}

	/** Job 26 over a GET with parameters: values with spaces, & and = reach the server as typed. */
	@Test
	public void feedbackSentAsGetParametersKeepsItsText() {
		login(LAWYER);
		Map<String, String> m = new HashMap<>();
		m.put("content", "夜间 模式 & 字号=大");
		m.put("terminal", "Android");
		String result = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.FEEDBACK).sendGetMessage(m);
		assertTrue(result.contains("感谢您的反馈"));
		assertEquals("夜间 模式 & 字号=大", server.store.feedback.get(0).get("content"));
	}

	/** Job 27 */
	@Test
	public void hotlineIsDialled() {
		launch(SettingActivity.class).findViewById(R.id.setting_callmere).performClick();
		clickYes(shownDialog("拨打服务热线\n4000-000-000"));
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	/** Job 28 */
	@Test
	public void logoutReturnsToLogin() {
		login(LAWYER);
		SettingActivity s = launch(SettingActivity.class);
		s.findViewById(R.id.setting_logoutre).performClick();
		clickYes(shownDialog("确定注销?"));
		assertLoggedOut(s);
	}

	/** Job 29 */
	@Test
	public void ownCasesAndHowToPublish() {
		PublishActivity a = publish();
		PullToRefreshListView list = a.findViewById(R.id.listview);
		assertEquals(List.of("婚后房产分割纠纷胜诉", "买卖合同逾期付款违约金", "抚养权变更案"), titles(list, 3));
		shadowOf(list.getRefreshableView()).performItemClick(1);
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("case", web.getStringExtra("which"));
		assertEquals("2", web.getStringExtra("id"));
		a.findViewById(R.id.case_publishcasere).performClick();
		assertOpens(HowPublishActivity.class);
		WebView page = launch(HowPublishActivity.class).findViewById(R.id.webview);
		assertEquals(UrlAddress.URL + "/app/lawyer/web/t_tell", shadowOf(page).getLastLoadedUrl());
	}

	/** Paging the own cases to the end: page 2 adds the fourth, the empty page 3 says so. */
	@Test
	public void ownCasesPageToTheEnd() {
		PullToRefreshListView list = publish().findViewById(R.id.listview);
		titles(list, 3);
		pullUp(list);
		assertEquals("租赁合同解除纠纷", titles(list, 4).get(3));
		pullUp(list);
		waitFor(() -> "已到底".equals(toast()));
		assertEquals(4, titles(list, 4).size());
	}

	/** A pull-down empties the own cases at once; a pull-up that fails leaves its page to the next. */
	@Test
	public void ownCasesReloadAndRetryAPage() throws IOException {
		PullToRefreshListView list = publish().findViewById(R.id.listview);
		titles(list, 3);
		DirectoryTest.tapWhileReloading(server, list, () -> DirectoryTest.refresh(list));
		titles(list, 3);
		restartAfterAFailure(() -> pullUp(list));
		pullUp(list);
		assertEquals("租赁合同解除纠纷", titles(list, 4).get(3));
	}

	/** The progress closed with back and a pull-down while the first thumbnails are still on their way. */
	@Test
	public void ownCasesPulledDownWhileThumbnailsLoad() throws InterruptedException {
		new ShareData(app()).saveUserId(login(LAWYER).getId());
		PublishActivity a;
		synchronized (server.store) { // the first page waits until the screen is up
			a = launch(PublishActivity.class);
		}
		PullToRefreshListView list = a.findViewById(R.id.listview);
		ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The first page is in and its thumbnails are downloaded, but not yet handed to the screen.
		long end = System.currentTimeMillis() + 15000;
		while (a.caseList.size() < 3 || downloads.getActiveCount() > 0 || !downloads.getQueue().isEmpty()) {
			assertTrue(System.currentTimeMillis() < end);
			if (a.caseList.size() < 3 && !main.isIdle())
				main.runOneTask();
			Thread.sleep(10);
		}
		ShadowDialog.getLatestDialog().cancel();
		pullDown(list);
		assertEquals(List.of("婚后房产分割纠纷胜诉", "买卖合同逾期付款违约金", "抚养权变更案"), titles(list, 3));
		for (CaseContent c : a.caseList)
			assertNotNull(c.getIcon());
	}

	private static PublishActivity publish() {
		new ShareData(app()).saveUserId(login(LAWYER).getId());
		return launch(PublishActivity.class);
	}

	private static List<String> titles(PullToRefreshListView list, int count) {
		ListView lv = list.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count && list.getChildAt(2).getVisibility() == View.GONE);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < count; i++)
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.case_title)).getText().toString());
		return l;
	}

	/** Fills the three password fields and taps 完成. */
	private static void fill(ChangePasswordInActivity a, String old, String pw, String again) {
		((EditText) a.findViewById(R.id.change_old)).setText(old);
		((EditText) a.findViewById(R.id.change_new)).setText(pw);
		((EditText) a.findViewById(R.id.change_new_sure)).setText(again);
		a.findViewById(R.id.titleshow_bt).performClick();
	}

	/** The login screen opens for a new login, the screens close, and the server session is gone. */
	private void assertLoggedOut(Activity... closed) {
		Intent next = nextStarted();
		assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("logout", next.getStringExtra("logout"));
		for (Activity a : closed)
			assertTrue(a.isFinishing());
		assertFalse(new ShareData(app()).getLoad());
		assertTrue(server.store.sessions.isEmpty());
	}
}
