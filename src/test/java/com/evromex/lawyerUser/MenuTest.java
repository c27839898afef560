/*
 * Tests the home screen for a login stored on the device. A helper writes the phone, password and
 * login flags as a previous session would. The tests check that the screen logs in again and then
 * shows the profile, sign-in and unread state, or that a refused login clears the session and
 * returns to the first screen.
 */
package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.evromex.tool.ShareData;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 8: the home screen. */
public class MenuTest extends AppTest {

	/** Job 8 */
	@Test
	public void homeScreenLogsInAgainAndShowsProfileSignPushChatAndUnread() {
		Map<String, Object> me = server.store.byPhone(ASSISTANT);
		// A sign day of today makes the sign icon show as signed.
		me.put("signDay", LocalDate.now().toString());
		me.put("isConsult", false);
		ShareData sd = storedLogin(ASSISTANT, PASSWORD);
		// The unread counter is static, so it is reset to keep counts from another test from
		// leaking in.
		MenuActivity.offLineMsgCount = 0;
		MenuActivity m = launch(MenuActivity.class, "isLoad", "isLoad");
		// The message is added under the store's lock, the same monitor the server is held on
		// elsewhere, so the store is not changed while a reply is being built.
		synchronized (server.store) {
			server.store.send("13900000001", ASSISTANT, "txt", "在吗？", null, 0);
		}
		// The update offer ends the chain re-login, lawyerInfo, issigned, version.
		shownDialog("您当前的版本为1.0，可以更新到1.1。");
		assertEquals(2, (int) sd.getUserId());
		assertFalse(sd.getIsLawyer());
		assertEquals(View.VISIBLE, m.findViewById(R.id.menu_talkre).getVisibility());
		assertEquals(app().getString(R.string.lawyerrelest), text(m, R.id.menu_isworking));
		assertEquals(R.drawable.menu_issign,
				shadowOf(((ImageView) m.findViewById(R.id.menu_sign)).getDrawable()).getCreatedFromResId());
		assertTrue(ShadowLog.getLogsForTag("LJW").stream().anyMatch(l -> ("律师端设置别名" + ASSISTANT + "成功").equals(l.msg)));
		// The progress view must be gone before the count view can show; the count is 1 for the
		// single message sent.
		waitFor(() -> m.findViewById(R.id.menu_msgpro).getVisibility() == View.GONE);
		waitFor(() -> m.findViewById(R.id.menu_msgcount).getVisibility() == View.VISIBLE);
		assertEquals("1", text(m, R.id.menu_msgcount));
	}

	/** Jobs 1, 8: a stored login the server now refuses drops it and goes back to FirstActivity. */
	@Test
	public void refusedStoredLoginReturnsToFirst() {
		// The wrong password makes the server refuse the re-login.
		ShareData sd = storedLogin(LAWYER, "654321");
		launch(MenuActivity.class, "isLoad", "isLoad");
		assertOpens(FirstActivity.class);
		assertEquals("手机号或密码错误", toast());
		// The refusal clears the stored load flag.
		assertFalse(sd.getLoad());
	}

	/**
	 * Marks the login as loaded and edited so the home screen treats it as an existing session.
	 */
	private static ShareData storedLogin(String phone, String password) {
		ShareData sd = new ShareData(app());
		sd.savePhone(phone);
		sd.savePassword(password);
		sd.saveLoad(true);
		sd.saveIsEdit(true);
		return sd;
	}
}
