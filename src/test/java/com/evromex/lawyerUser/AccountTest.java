/*
 * Drives the account screens end to end under Robolectric against the backend replacement from
 * AppTest. Each test launches a screen, types into its EditTexts, clicks views, then takes the
 * Intent the app started to build the next screen, and checks toasts, ShareData and the backend
 * store. SMS codes are read from server.store.codes, where the backend keeps what it sent. The
 * helpers that take the next started Intent must run right after the click that starts it, or they
 * wait for or pick up the wrong one.
 */
package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.evromex.tool.ShareData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 3-7: the terms, registration, login, password reset and the profile sent for review. */
public class AccountTest extends AppTest {
	/** A phone with no account yet, and the seeded account whose profile is not filled in. */
	static final String NEW = "13800000099", UNFILLED = "13800000008";

	/** Job 3 */
	@Test
	public void firstScreenShowsTerms() {
		click(launch(FirstActivity.class), R.id.first_tiaokuan);
		assertEquals("服务条款", text(open(RegularActivity.class), R.id.titleshow_title));
	}

	/** Job 4 */
	@Test
	public void registerWithSmsCodeLogsInAndOpensExamine() {
		click(launch(FirstActivity.class), R.id.first_register);
		RegisterActivity r = open(RegisterActivity.class);
		// requestCode returns the code the backend stored for NEW; typing it is the only way past
		// the code check.
		type(r, R.id.register_yan, requestCode(r, R.id.register_phone, R.id.register_sendyan, NEW));
		click(r, R.id.register_registerrl);
		Register2Activity r2 = open(Register2Activity.class);
		type(r2, R.id.register_password, "abc123");
		type(r2, R.id.register_surepassword, "abc123");
		click(r2, R.id.register_registerrl);
		// After the second registration step the app logs in by itself, so ExamineActivity is
		// started with load set to yes and ShareData already holds the phone.
		Intent next = nextStarted();
		assertEquals(ExamineActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("yes", next.getStringExtra("load"));
		assertEquals("abc123", server.store.byPhone(NEW).get("password"));
		ShareData sd = new ShareData(app());
		assertTrue(sd.getLoad());
		assertEquals(NEW, sd.getPhone());
	}

	/** Job 5 */
	@Test
	public void loginOpensMenuAndMakesChatAccount() {
		// Removing the chat account first means the later wait can only pass if this login created
		// it again.
		server.store.chatAccounts.remove(LAWYER);
		LoadingActivity l = launch(LoadingActivity.class);
		type(l, R.id.loading_phone, LAWYER);
		type(l, R.id.loading_password, PASSWORD);
		click(l, R.id.loading_loadre);
		assertOpens(MenuActivity.class);
		assertEquals("张伟", new ShareData(app()).getName());
		// The chat account can appear only after MenuActivity opens, so the store is polled rather
		// than read once.
		waitFor(() -> server.store.chatAccounts.containsKey(LAWYER));
	}

	/** Job 6 */
	@Test
	public void forgottenPasswordIsReset() {
		click(launch(LoadingActivity.class), R.id.loading_changepassword);
		ChangePasswordActivity c = open(ChangePasswordActivity.class);
		String code = requestCode(c, R.id.changepassword_phone, R.id.changepassword_getyanzhengma, LAWYER);
		reset(c, code, "654321", "654321");
		// The toast is checked only after the screen finishes, by which time the reset reply has
		// been handled.
		waitFor(c::isFinishing);
		assertEquals("密码已重置，请重新登录", toast());
		assertEquals("654321", server.store.byPhone(LAWYER).get("password"));
	}

	/** Job 7 */
	@Test
	public void submittedProfileReachesBackendAndOpensMenu() {
		// Logging in through LoadingTask gives ExamineActivity a session without going through the
		// login screen.
		login(UNFILLED);
		ExamineActivity e = launch(ExamineActivity.class);
		click(e, R.id.examine_iconll);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The picked Uri is backed by a real 64 by 64 PNG, so the app can decode and upload an
		// actual image.
		shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// Editing waits for the upload toast, as the upload reply arrives after the pick result is
		// handled.
		waitFor(() -> "头像已上传".equals(toast()));
		edit(e, R.id.examine_namell, "王小明");
		edit(e, R.id.examine_agell, "31");
		edit(e, R.id.examine_worklifell, "5");
		edit(e, R.id.examine_officell, "北京明理律师事务所");
		edit(e, R.id.examine_aptitudesll, "11101201510000008");
		edit(e, R.id.examine_emailll, "wxm@example.com");
		click(e, R.id.examine_sexll);
		// Confirming without picking anything must leave the values the store later shows as 男 and
		// 律师.
		clickYes(shownDialog("请选择性别"));
		click(e, R.id.examine_lawyertitlell);
		clickYes(shownDialog("请选择职称"));
		click(e, R.id.examine_specialll);
		Intent ask = nextStarted();
		ChooseSpecialtyActivity s = Robolectric.buildActivity(ChooseSpecialtyActivity.class, ask).setup().get();
		// Two specialties are picked; the store later holds them as one comma-joined string.
		shadowOf((ListView) s.findViewById(R.id.choose_listview)).performItemClick(8);
		shadowOf((ListView) s.findViewById(R.id.choose_listview)).performItemClick(0);
		click(s, R.id.titleshow_bt);
		// Activities built separately are not linked, so the chooser's result is handed to
		// ExamineActivity by hand.
		shadowOf(e).receiveResult(ask, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		click(e, R.id.titleshow_bt);
		assertOpens(MenuActivity.class);
		Map<String, Object> me = server.store.byPhone(UNFILLED);
		assertEquals(true, me.get("isEdit"));
		// The typed name is stored split, its first character as firstName and the rest as
		// lastName.
		assertEquals("王", me.get("firstName"));
		assertEquals("小明", me.get("lastName"));
		// 31L shows the typed "31" reached the backend as a number, not as text.
		assertEquals(31L, me.get("age"));
		assertEquals("男", me.get("sex"));
		assertEquals("律师", me.get("lawyerTitle"));
		assertEquals("刑事案件,婚姻家庭", me.get("specialty"));
		assertEquals("wxm@example.com", me.get("email"));
		assertNotNull(me.get("thumb"));
	}

	/** Job 4: a phone not 11 characters, no code, a wrong code (here and at the server), bad passwords. */
	@Test
	public void registerChecksPhoneCodeAndPasswords() {
		RegisterActivity r = launch(RegisterActivity.class);
		// Ten digits fail the length check before any request is made.
		type(r, R.id.register_phone, "1380000001");
		click(r, R.id.register_sendyan);
		assertEquals("手机号错误", toast());
		click(r, R.id.register_registerrl);
		assertEquals("请输入验证码", toast());
		requestCode(r, R.id.register_phone, R.id.register_sendyan, NEW);
		type(r, R.id.register_yan, "x");
		click(r, R.id.register_registerrl);
		assertEquals("验证码输入错误", toast());
		// Starting the second step directly with token x passes every local check, so only the
		// backend can refuse it, and no account may be created.
		Register2Activity r2 = launch(Register2Activity.class, "phone", NEW, "token", "x");
		click(r2, R.id.register_registerrl);
		assertEquals("信息填写不完整", toast());
		type(r2, R.id.register_password, "abc123");
		type(r2, R.id.register_surepassword, "abc124");
		click(r2, R.id.register_registerrl);
		assertEquals("两次输入密码不一致", toast());
		type(r2, R.id.register_surepassword, "abc123");
		click(r2, R.id.register_registerrl);
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(server.store.byPhone(NEW));
	}

	/** Job 5: empty fields, a wrong password, no network. */
	@Test
	public void loginChecksAndRefusals() {
		LoadingActivity l = launch(LoadingActivity.class);
		click(l, R.id.loading_loadre);
		assertEquals("填写信息不完整", toast());
		type(l, R.id.loading_phone, LAWYER);
		type(l, R.id.loading_password, "wrong");
		click(l, R.id.loading_loadre);
		waitFor(() -> "手机号或密码错误".equals(toast()));
		assertFalse(new ShareData(app()).getLoad());
		// With the backend down, the same click must end in the nonet toast and start no screen.
		server.stop();
		click(l, R.id.loading_loadre);
		waitFor(() -> app().getString(R.string.nonet).equals(toast()));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** Job 6: empty fields, passwords that differ, a wrong SMS code. */
	@Test
	public void resetChecksFieldsAndCode() {
		ChangePasswordActivity c = launch(ChangePasswordActivity.class);
		click(c, R.id.changepassword_changepasswordrl);
		assertEquals("信息填写错误", toast());
		type(c, R.id.changepassword_phone, LAWYER);
		// Differing passwords are refused before the code is checked, so the toast comes at once.
		reset(c, "x", "654321", "654320");
		assertEquals("两次密码填写不一致", toast());
		reset(c, "x", "654321", "654321");
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(c.isFinishing());
		// The stored password is unchanged after the refused code.
		assertEquals(PASSWORD, server.store.byPhone(LAWYER).get("password"));
	}

	/** Types the phone, asks for a code and returns the one the server sent by "SMS". */
	private String requestCode(Activity a, int phone, int send, String number) {
		type(a, phone, number);
		click(a, send);
		// The toast shows the backend has answered, so by then its code for this number is stored.
		waitFor(() -> "验证码已发送".equals(toast()));
		return server.store.codes.get(number);
	}

	/**
	 * Fills the code and both password fields, then submits; each call overwrites what the last
	 * one typed.
	 */
	private static void reset(ChangePasswordActivity c, String code, String password, String again) {
		type(c, R.id.changepassword_yanzhengma, code);
		type(c, R.id.changepassword_password, password);
		type(c, R.id.changepassword_passwordsure, again);
		click(c, R.id.changepassword_changepasswordrl);
	}

	/** Fills one profile field through ChangeLawyerMsgActivity and hands its result back. */
	private static void edit(ExamineActivity e, int row, String value) {
		// Each profile row starts ChangeLawyerMsgActivity; its confirm button sets the result this
		// helper then delivers.
		click(e, row);
		Intent ask = nextStarted();
		ChangeLawyerMsgActivity c = Robolectric.buildActivity(ChangeLawyerMsgActivity.class, ask).setup().get();
		type(c, R.id.change_edit, value);
		click(c, R.id.titleshow_bt);
		shadowOf(e).receiveResult(ask, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	/** Builds the activity the app started last, checking its class. */
	private static <T extends Activity> T open(Class<T> cls) {
		// Takes the next started Intent, so a wrong screen fails the class assertion instead of
		// being built.
		Intent next = nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		// The click listener runs at once; replies from the backend still need waitFor.
		a.findViewById(id).performClick();
	}
}
