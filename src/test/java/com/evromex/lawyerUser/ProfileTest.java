/*
 * Robolectric tests that log in as seeded accounts, open the lawyer's menu, sign-in, profile and
 * profile-editing screens, tap their views and check the result on screen and in the test server's
 * store. Screens load their data asynchronously, so each check on a server result first polls with
 * waitFor until the expected text, toast or bitmap appears. Some tests write to server.store
 * directly, for example the review flag or the day of the last avatar change, and then open a
 * fresh screen that reads that state. MenuActivity or MeActivity is opened first where a later
 * screen reports back to it.
 */
package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evromex.myview.CircleImageView;
import com.evromex.otherclass.Shenhe;
import com.evromex.tool.ShareData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 9, 10, 17, 18: daily sign-in, taking consultations, one's own profile and its editing. */
public class ProfileTest extends AppTest {
	/** Under review in data.json, with no avatar. */
	static final String REVIEWED = "13800000007";

	/** Job 9 */
	@Test
	public void signInFromMenuAddsPointsAndSwitchesTheIcon() {
		login(LAWYER);
		MenuActivity m = launch(MenuActivity.class);
		ImageView icon = m.findViewById(R.id.menu_sign);
		// The update offer ends Menu's start chain: lawyerInfo, issigned, version.
		waitFor(() -> openDialog(null) != null);
		// Before the tap the menu still shows the unsigned icon; resId compares drawables by the
		// resource they were created from.
		assertEquals(R.drawable.menu_sign, resId(icon.getDrawable()));
		icon.performClick();
		Intent next = nextStarted();
		assertEquals(MyIntegerActivity.class.getName(), next.getComponent().getClassName());
		// The page is built from the started intent so it receives the same extras the menu
		// passed.
		MyIntegerActivity a = Robolectric.buildActivity(MyIntegerActivity.class, next).setup().get();
		// The seeded account has 120 points, and one sign-in adds 5: 120 + 5 = 125.
		waitFor(() -> "120".equals(text(a, R.id.integralre_how)));
		assertEquals("签到", text(a, R.id.integralre_qiandao));
		a.findViewById(R.id.integralre_qiandao).performClick();
		waitFor(() -> "125".equals(text(a, R.id.integralre_how)));
		assertEquals("已签到", text(a, R.id.integralre_qiandao));
		// The icon on the still-open menu changes, so the sign-in is reported back to
		// MenuActivity.
		assertEquals(R.drawable.menu_issign, resId(icon.getDrawable()));
		// The store keeps points as a Long, so the expected value must be 125L; an int 125 would
		// box to Integer and not equal it.
		assertEquals(125L, server.store.byPhone(LAWYER).get("points"));
	}

	/** Job 9: one sign-in a day; a second tap is refused, and the page opened again offers none. */
	@Test
	public void signInOnlyOnceADay() {
		login(LAWYER);
		// Menu sets the callback MyIntegerActivity calls on a sign.
		launch(MenuActivity.class);
		MyIntegerActivity a = launch(MyIntegerActivity.class);
		waitFor(() -> "签到".equals(text(a, R.id.integralre_qiandao)));
		a.findViewById(R.id.integralre_qiandao).performClick();
		waitFor(() -> "125".equals(text(a, R.id.integralre_how)));
		// The second tap comes after the first has succeeded, so it must be refused by the
		// once-a-day rule and must not add points.
		a.findViewById(R.id.integralre_qiandao).performClick();
		waitFor(() -> "今天已经签到过了".equals(toast()));
		assertEquals(125L, server.store.byPhone(LAWYER).get("points"));
		// A new instance reads the signed state afresh, so the limit holds beyond the screen that
		// made the sign-in.
		MyIntegerActivity again = launch(MyIntegerActivity.class);
		waitFor(() -> "已签到".equals(text(again, R.id.integralre_qiandao)));
		assertEquals("125", text(again, R.id.integralre_how));
		assertFalse(again.findViewById(R.id.integralre_qiandao).isClickable());
	}

	/** Job 10 */
	@Test
	public void toggleTakingConsultations() {
		login(ASSISTANT);
		MenuActivity m = launch(MenuActivity.class);
		// Both labels are read from resources, so the test follows the app's own text.
		String working = app().getString(R.string.lawyerworking), resting = app().getString(R.string.lawyerrelest);
		waitFor(() -> working.equals(text(m, R.id.menu_isworking)));
		m.findViewById(R.id.menu_isworking).performClick();
		waitFor(() -> resting.equals(text(m, R.id.menu_isworking)));
		// The store keeps the flag as a Boolean, and each tap flips it on the server as well as on
		// the label.
		assertEquals(false, server.store.byPhone(ASSISTANT).get("isConsult"));
		m.findViewById(R.id.menu_isworking).performClick();
		waitFor(() -> working.equals(text(m, R.id.menu_isworking)));
		assertEquals(true, server.store.byPhone(ASSISTANT).get("isConsult"));
	}

	/** Job 17 */
	@Test
	public void meShowsNameAvatarAndReviewedState() {
		MeActivity a = me(LAWYER);
		CircleImageView icon = a.findViewById(R.id.me_icon);
		Bitmap avatar = avatar(LAWYER);
		// The avatar arrives later, so the test polls until the view holds a bitmap with the same
		// pixels as the one the server serves.
		waitFor(() -> bitmap(icon) != null && bitmap(icon).sameAs(avatar));
		assertEquals("张律师", text(a, R.id.me_name));
		assertEquals("已审核", text(a, R.id.me_examine));
		// A reviewed profile hides the under-review panel.
		assertEquals(View.GONE, a.findViewById(R.id.me_isshenhe).getVisibility());
		a.findViewById(R.id.me_jifenre).performClick();
		assertOpens(MyIntegerActivity.class);
		a.findViewById(R.id.me_msgre).performClick();
		assertOpens(LawyerMsgActivity.class);
	}

	/** Job 17: a profile under review shows its details; a refused one offers ExamineActivity with them. */
	@Test
	public void meShowsReviewStates() {
		MeActivity a = me(REVIEWED);
		waitFor(() -> "审核中...".equals(text(a, R.id.me_nu_shen)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.me_isshenhe).getVisibility());
		assertEquals("周强", text(a, R.id.me_un_name));
		assertEquals("证件号:11101201410000007", text(a, R.id.me_un_zhengjian));
		assertEquals("律师事务所:北京明理律师事务所", text(a, R.id.me_un_office));

		// Setting the flag to false in the store makes the next MeActivity show the refused state.
		server.store.byPhone(REVIEWED).put("isAttestation", false);
		MeActivity refused = launch(MeActivity.class);
		waitFor(() -> "未通过".equals(text(refused, R.id.me_nu_shen)));
		assertEquals(View.VISIBLE, refused.findViewById(R.id.me_isshenhe).getVisibility());
		refused.findViewById(R.id.me_un_restarshenhe).performClick();
		Intent next = nextStarted();
		assertEquals(ExamineActivity.class.getName(), next.getComponent().getClassName());
		// The refused details travel to ExamineActivity as a Serializable extra under "msg".
		Shenhe s = (Shenhe) next.getSerializableExtra("msg");
		assertEquals("周强", s.getName());
		assertEquals("11101201410000007", s.getAptitudes());
		assertEquals("合同纠纷", s.getSpecialty());
		// MeActivity finishes itself after opening ExamineActivity.
		assertTrue(refused.isFinishing());
	}

	/** Job 18 */
	@Test
	public void editedFieldAndNewAvatarAreSavedAndShownInMe() throws IOException {
		// MeActivity stays open so the end of the test can check that it refreshes after the
		// edits.
		MeActivity me = me(REVIEWED);
		waitFor(() -> "审核中...".equals(text(me, R.id.me_nu_shen)));
		LawyerMsgActivity a = launch(LawyerMsgActivity.class);
		waitFor(() -> "北京明理律师事务所".equals(text(a, R.id.mymsg_office)));
		assertEquals("男", text(a, R.id.mymsg_sex));

		a.findViewById(R.id.mymsg_officell).performClick();
		Intent edit = nextStarted();
		assertEquals(ChangeLawyerMsgActivity.class.getName(), edit.getComponent().getClassName());
		ChangeLawyerMsgActivity c = Robolectric.buildActivity(ChangeLawyerMsgActivity.class, edit).setup().get();
		((EditText) c.findViewById(R.id.change_edit)).setText(" 北京新华律师事务所 ");
		c.findViewById(R.id.titleshow_bt).performClick();
		assertTrue(c.isFinishing());
		// The edit screen's result is handed back to LawyerMsgActivity, as the system does after
		// finish.
		shadowOf(a).receiveResult(edit, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		waitFor(() -> "资料已保存".equals(toast()));
		// The spaces typed around the name are trimmed before the value is shown and saved.
		assertEquals("北京新华律师事务所", text(a, R.id.mymsg_office));
		assertEquals("北京新华律师事务所", server.store.byPhone(REVIEWED).get("officeName"));
		waitFor(() -> "律师事务所:北京新华律师事务所".equals(text(me, R.id.me_un_office)));

		a.findViewById(R.id.mymsg_iconll).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The content resolver now returns an 800-pixel PNG for the picked URI.
		shadowOf(app().getContentResolver()).registerInputStream(picked, picture(800));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> "头像已上传".equals(toast()));
		// The 800-pixel pick is scaled to 200 pixels wide, both on screen and in the uploaded
		// avatar.
		assertEquals(200, bitmap((ImageView) a.findViewById(R.id.mymsg_icon)).getWidth());
		Bitmap avatar = avatar(REVIEWED);
		assertEquals(200, avatar.getWidth());
		waitFor(() -> bitmap(me.findViewById(R.id.me_un_icon)) != null && bitmap(me.findViewById(R.id.me_un_icon)).sameAs(avatar));
	}

	/** Job 18: an empty introduction is not returned; a second avatar on the same day is refused before the pick. */
	@Test
	public void emptyIntroductionAndSecondAvatarOfTheDayAreRefused() {
		login(LAWYER);
		// The field to edit is passed as the string form of the screen's constant.
		ChangeLawyerMsgActivity c = launch(ChangeLawyerMsgActivity.class, "which", "" + LawyerMsgActivity.INTRODUCE);
		((EditText) c.findViewById(R.id.change_edit_introduce)).setText("  ");
		c.findViewById(R.id.titleshow_bt).performClick();
		assertEquals("自我介绍不能为空", toast());
		assertFalse(c.isFinishing());

		// Marking today as the day of the last avatar change makes the next avatar tap refuse.
		server.store.byPhone(LAWYER).put("thumbDay", LocalDate.now().toString());
		LawyerMsgActivity a = launch(LawyerMsgActivity.class);
		waitFor(() -> "张伟".equals(text(a, R.id.mymsg_name)));
		a.findViewById(R.id.mymsg_iconll).performClick();
		waitFor(() -> "头像每天只能修改一次".equals(toast()));
		// No gallery pick is started, so the refusal comes before the picker opens.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** Job 18: an email on a domain other than .com is returned; one without a domain is refused. */
	@Test
	public void emailOnAnyDomainIsReturned() {
		ChangeLawyerMsgActivity c = launch(ChangeLawyerMsgActivity.class, "which", "" + LawyerMsgActivity.EMAIL);
		EditText edit = c.findViewById(R.id.change_edit);
		// A domain without a dot is rejected, and the screen stays open.
		edit.setText("zhangwei@mingli");
		c.findViewById(R.id.titleshow_bt).performClick();
		assertEquals("邮箱格式错误", toast());
		assertFalse(c.isFinishing());
		// Surrounding spaces are trimmed, and a domain with several parts is accepted.
		edit.setText(" zhangwei@mingli.org.cn ");
		c.findViewById(R.id.titleshow_bt).performClick();
		assertTrue(c.isFinishing());
		assertEquals("zhangwei@mingli.org.cn", shadowOf(c).getResultIntent().getStringExtra("msg"));
	}

	/** Job 18: an avatar upload that cannot reach the server says so. */
	@Test
	public void avatarUploadWithoutNetworkSaysSo() throws IOException {
		login(LAWYER);
		LawyerMsgActivity a = launch(LawyerMsgActivity.class);
		waitFor(() -> "张伟".equals(text(a, R.id.mymsg_name)));
		a.findViewById(R.id.mymsg_iconll).performClick();
		Intent pick = nextStarted();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(app().getContentResolver()).registerInputStream(picked, picture(800));
		// The server stops after the pick was started but before its result arrives, so only the
		// upload can fail.
		server.stop();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> "网络连接失败，请检查网络后重试".equals(toast()));
	}

	/** Logs in and opens MeActivity, with the lawyer flag MenuActivity stores from lawyerInfo. */
	private static MeActivity me(String phone) {
		// MeActivity reads the lawyer flag that MenuActivity normally stores, so it is saved here
		// from the login's level.
		new ShareData(app()).saveIsLawyer(login(phone).getLevel());
		return launch(MeActivity.class);
	}

	/** The account's avatar as the backend serves it. */
	private Bitmap avatar(String phone) {
		// The thumb value is a path under the server's base URL; an IOException becomes an
		// AssertionError and fails the test.
		try (InputStream in = new URL(server.baseUrl + server.store.byPhone(phone).get("thumb")).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static Bitmap bitmap(ImageView v) {
		// Returns null while the view has no bitmap yet, so callers can keep polling until one
		// appears.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	private static int resId(Drawable d) {
		// A missing drawable gives 0, which matches no resource id.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/** A picture as the gallery hands it over: a file stream of a PNG of the given side. */
	private static InputStream picture(int side) throws IOException {
		// A solid blue square is written out as a real PNG, so the app decodes an actual image.
		Bitmap b = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		File f = File.createTempFile("picked", ".png", app().getCacheDir());
		try (OutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The stream reads the file from the cache directory; closing it is left to whoever reads
		// it.
		return new FileInputStream(f);
	}
}
