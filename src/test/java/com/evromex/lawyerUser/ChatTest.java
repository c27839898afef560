package com.evromex.lawyerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.VoiceMessageBody;
import com.evromex.lawyeruse.emctool.EMChatListener;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

/** Jobs 30, 31, 33 and 40: the client list, deleting a conversation, the chat, chat events in the background. */
public class ChatTest extends AppTest {
	static final String WANG = "13900000001", XINGHE = "13900000002", YUANHANG = "13900000004";
	/** A few bytes standing for a client's recording. */
	static final String VOICE = "IyFBTVIKPAA=";

	ActivityController<MenuActivity> menu;

	@After
	public void resetUnreadCount() {
		MenuActivity.offLineMsgCount = 0; // it lives as long as the process
	}

	/** Job 30 (offline at login, then live: a voice moves its row to the top, a text adds to the count) */
	@Test
	public void clientMessagesReachTheListWithUnreadCounts() throws IOException {
		relay(WANG, "type", "txt", "text", "在吗？");
		MenuActivity m = chatLogin();
		waitFor(() -> "1".equals(text(m, R.id.menu_msgcount)));
		ListView lv = clientList(m);
		assertEquals(4, lv.getAdapter().getCount());
		View wang = row(lv, "王芳");
		assertEquals("在吗？", text(wang, R.id.talklist_lastcontent));
		assertEquals("1", text(wang, R.id.talklist_msgcount));
		assertEquals(View.GONE, row(lv, "北京星河科技有限公司").findViewById(R.id.talklist_msgcount).getVisibility());

		relay(YUANHANG, "type", "voice", "voice", VOICE, "length", "3");
		waitFor(() -> "上海远航贸易有限公司".equals(text(row(lv, 0), R.id.talklist_name)));
		assertEquals("1", text(row(lv, 0), R.id.talklist_msgcount));
		relay(WANG, "type", "txt", "text", "房子是婚后买的");
		waitFor(() -> "王芳".equals(text(row(lv, 0), R.id.talklist_name)));
		assertEquals("2", text(row(lv, 0), R.id.talklist_msgcount));
		assertEquals("房子是婚后买的", text(row(lv, 0), R.id.talklist_lastcontent));
	}

	/** Job 30: a client's consultation request reloads the list and is not kept as a message. */
	@Test
	public void consultationRequestReloadsTheList() throws IOException {
		List<Object> clients = clients();
		clients.remove(Long.valueOf(4));
		ListView lv = clientList(chatLogin());
		assertEquals(3, lv.getAdapter().getCount());
		synchronized (server.store) {
			clients.add(4L);
		}
		relay(YUANHANG, "type", "txt", "text", app().getString(R.string.tell_lawyer));
		waitFor(() -> lv.getAdapter().getCount() == 4);
		View yuanhang = row(lv, "上海远航贸易有限公司");
		assertEquals("", text(yuanhang, R.id.talklist_lastcontent));
		assertEquals(View.GONE, yuanhang.findViewById(R.id.talklist_msgcount).getVisibility());
		assertNull(EMChatTool.getLastTalkContent(YUANHANG));
	}

	/** Job 31 */
	@Test
	public void longPressDeletesAConversation() throws InterruptedException {
		login(ASSISTANT);
		ListView lv = rows(launch(TalkListActivity.class));
		longPress(shown(lv, "王芳").findViewById(R.id.talklist_re));
		assertNull(shadowOf(app()).getNextStartedActivity()); // the long press does not also open the chat
		clickYes(shownDialog("是否删除此对话?"));
		waitFor(() -> lv.getAdapter().getCount() == 3);
		for (int i = 0; i < 3; i++)
			assertFalse("王芳".equals(text(row(lv, i), R.id.talklist_name)));
		assertEquals(List.of(2L, 3L, 4L), clients());
	}

	/** Job 33 (the recorder can't run here: the voice comes from the client and is played) */
	@Test
	public void chatWithAClientInTextAndVoice() throws IOException {
		TalkListActivity list = (TalkListActivity) clientList(chatLogin()).getContext();
		shown(rows(list), "王芳").findViewById(R.id.talklist_re).performClick();
		Intent chat = nextStarted();
		TalkActivity talk = Robolectric.buildActivity(TalkActivity.class, chat).setup().get();
		assertEquals("正在与王芳交谈", text(talk, R.id.titleshow_title));
		ListView lv = talk.findViewById(R.id.talk_talkll);
		waitFor(() -> lv.getAdapter() != null);
		waitFor(() -> sent(ASSISTANT, WANG, app().getString(R.string.lawyer_greetings)));

		relay(WANG, "type", "txt", "text", "房子是婚后买的");
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("房子是婚后买的", text(row(lv, 0), R.id.talk_adapter_content));
		relay(WANG, "type", "voice", "voice", VOICE, "length", "3");
		waitFor(() -> lv.getAdapter().getCount() == 2);
		View voice = row(lv, 1);
		assertEquals("3''", text(voice, R.id.talk_adapter_voice));
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, s) -> player[0] = s);
		voice.findViewById(R.id.talk_adapter_voicell).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		String file = ((VoiceMessageBody) EMChatTool.getLastTalkContent(WANG).getBody()).getLocalUrl();
		assertEquals(DataSource.toDataSource(file), player[0].getDataSource());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());

		EditText edit = talk.findViewById(R.id.talk_edit);
		talk.findViewById(R.id.talk_edit).performClick();
		edit.setText("  ");
		talk.findViewById(R.id.talk_send_tv).performClick();
		assertEquals("发送信息不能为空", toast());
		edit.setText("是婚后共同还贷吗？");
		assertEquals(View.VISIBLE, talk.findViewById(R.id.talk_send_tv).getVisibility());
		talk.findViewById(R.id.talk_send_tv).performClick();
		assertEquals("", edit.getText().toString());
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("是婚后共同还贷吗？", text(row(lv, 2), R.id.talk_adapter_content));
		waitFor(() -> sent(ASSISTANT, WANG, "是婚后共同还贷吗？"));

		talk.findViewById(R.id.titleshow_back).performClick();
		assertTrue(talk.isFinishing());
		shadowOf(list).receiveResult(chat, TalkActivity.TALKRESULT, shadowOf(talk).getResultIntent());
		assertEquals("是婚后共同还贷吗？", text(row(rows(list), "王芳"), R.id.talklist_lastcontent));
	}

	/** Job 33: another client's messages are notified and counted, not shown in the open chat, which notifies only while locked. */
	@Test
	public void openChatShowsOnlyItsClientAndNotifiesWhileLocked() throws IOException {
		relay(XINGHE, "type", "txt", "text", "请问合同审查要多久？");
		shown(clientList(chatLogin()), "北京星河科技有限公司").findViewById(R.id.talklist_re).performClick();
		ListView lv = Robolectric.buildActivity(TalkActivity.class, nextStarted()).setup().get().findViewById(R.id.talk_talkll);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		relay(WANG, "type", "txt", "text", "协议找到了，稍后发您。");
		relay(WANG, "type", "voice", "voice", VOICE, "length", "2");
		relay(XINGHE, "type", "txt", "text", "好的");
		waitFor(() -> lv.getAdapter().getCount() > 1);
		assertEquals("好的", text(row(lv, 1), R.id.talk_adapter_content));
		assertNotified("协议找到了，稍后发您。");
		assertNotified("您有一条语音消息");
		assertEquals(2, MenuActivity.offLineMsgCount);
		assertNull(notification("好的"));
		shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
		relay(XINGHE, "type", "txt", "text", "在等您回复");
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertNotNull(notification("在等您回复"));
	}

	/** Job 30: a reload that finds no client, after one that failed, empties the list. */
	@Test
	public void reloadWithNoClientEmptiesTheList() throws IOException {
		login(ASSISTANT);
		ListView lv = rows(launch(TalkListActivity.class));
		waitFor(() -> lv.getChildCount() == 4);
		View none = ((Activity) lv.getContext()).findViewById(R.id.notalk);
		server.stop();
		connUser();
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		startServer();
		login(ASSISTANT);
		synchronized (server.store) {
			clients().clear();
		}
		connUser();
		waitFor(() -> lv.getAdapter().getCount() == 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, lv.getChildCount());
	}

	/**
	 * Job 33: a recording that crosses a minute is sent with its length; one that could not start is not sent.
	 * TalkActivity is instrumented here, so the time of day it reads is Robolectric's clock.
	 */
	@Test
	@Config(instrumentedPackages = "com.evromex.lawyerUser.TalkActivity")
	public void recordedVoiceIsSentWithItsLength() throws InterruptedException {
		TalkActivity talk = chat("王芳");
		ListView lv = talk.findViewById(R.id.talk_talkll);
		talk.findViewById(R.id.talk_type).performClick();
		View hold = talk.findViewById(R.id.talk_talk);
		press(hold, Duration.ofSeconds(2)); // no storage to record to
		assertEquals("SD卡异常,无法使用语音", toast());
		assertEquals(0, lv.getAdapter().getCount());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000 - SystemClock.uptimeMillis() % 60000 - 1000)); // to hh:mm:59
		press(hold, Duration.ofMillis(2500));
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("2''", text(row(lv, 0), R.id.talk_adapter_voice));
	}

	/** Job 33: a second clip started while the first plays is played to its end. */
	@Test
	public void secondVoiceClipPlaysToItsEnd() throws IOException {
		relay(WANG, "type", "voice", "voice", VOICE, "length", "1");
		relay(WANG, "type", "voice", "voice", VOICE, "length", "1");
		ListView lv = chat("王芳").findViewById(R.id.talk_talkll);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
		row(lv, 0).findViewById(R.id.talk_adapter_voicell).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		row(lv, 1).findViewById(R.id.talk_adapter_voicell).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}

	/** Job 40: a notification wakes the screen for a while only, in the foreground and in the background. */
	@Test
	public void notificationWakesTheScreenForAWhile() throws IOException {
		chatLogin();
		shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
		relay(WANG, "type", "txt", "text", "在吗？");
		waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		ActivityManager.RunningAppProcessInfo back = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
		back.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(List.of(back));
		relay(WANG, "type", "txt", "text", "还在吗？");
		waitFor(() -> ShadowPowerManager.getLatestWakeLock() != lock && ShadowPowerManager.getLatestWakeLock().isHeld());
		PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertFalse(lock.isHeld());
		assertFalse(second.isHeld());
	}

	/** Job 40: a screen closed while the home screen is in the background is not kept for chat events. */
	@Test
	public void closedScreensAreNotKeptForChatEvents() {
		chatLogin();
		menu.pause().stop();
		for (Class<? extends Activity> c : List.of(TalkListActivity.class, UnFinishOrderActivity.class)) {
			ActivityController<? extends Activity> a = Robolectric.buildActivity(c).setup();
			a.get().finish();
			a.pause().stop().destroy();
			for (Object kept : new Object[] { EMChatListener.textCallBack, EMChatListener.voiceCallBack,
					EMChatListener.offLineTextCallBack, EMChatListener.otherUserLoad, EMChatListener.userComeToAsk })
				assertNotSame(a.get(), kept);
		}
	}

	/** Job 40: messages at login and on other screens are notified and counted on the home screen. */
	@Test
	public void chatEventsElsewhereAreNotifiedAndCounted() throws IOException, PackageManager.NameNotFoundException {
		relay(WANG, "type", "txt", "text", "在吗？");
		relay(XINGHE, "type", "txt", "text", "有份合同要审");
		MenuActivity m = chatLogin();
		waitFor(() -> "2".equals(text(m, R.id.menu_msgcount)));
		assertNull(notification("您有2条未读消息")); // the user is looking at the home screen

		menu.pause();
		m.findViewById(R.id.menu_rankll).performClick();
		Robolectric.buildActivity(RankActivity.class, nextStarted()).setup();
		relay(WANG, "type", "txt", "text", "房子是婚后买的");
		relay(XINGHE, "type", "voice", "voice", VOICE, "length", "2");
		waitFor(() -> notification("您有一条语音消息") != null);
		assertNotified("房子是婚后买的");
		waitFor(() -> MenuActivity.offLineMsgCount == 4); // each is counted just after it is notified
		menu.resume();
		waitFor(() -> "4".equals(text(m, R.id.menu_msgcount)));
		shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
		relay(WANG, "type", "txt", "text", "还在吗？");
		waitFor(() -> "5".equals(text(m, R.id.menu_msgcount)));
		Intent back = shadowOf(notification("还在吗？").contentIntent).getSavedIntent();
		assertEquals(MenuActivity.class.getName(), back.getComponent().getClassName());
		// A notification raised on these screens reopens the screen, which takes it on top.
		for (Class<?> c : List.of(MenuActivity.class, TalkListActivity.class, TalkActivity.class, UnFinishOrderActivity.class, FinishOrderActivity.class))
			assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app().getPackageManager().getActivityInfo(new ComponentName(app(), c), 0).launchMode);
	}

	/** Job 40: the account logs in to the chat on another device. */
	@Test
	public void loginElsewhereAsksToLogInAgain() throws IOException {
		chatLogin();
		http(System.getProperty("easemob.url") + "/login", "username=" + ASSISTANT + "&password=" + ASSISTANT);
		String text = app().getString(R.string.emchat_otherload);
		clickYes(shownDialog(text));
		Intent first = nextStarted();
		assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
		assertEquals(flags, first.getFlags() & flags);
		assertTrue(menu.get().isFinishing());
		assertNotNull(notification(text));
	}

	/** Jobs 8, 40: after a logout the next account starts with no unread count and no conflict. */
	@Test
	public void nextAccountStartsWithoutTheLastOnesUnreadOrConflict() throws IOException {
		relay(WANG, "type", "txt", "text", "在吗？");
		MenuActivity m = chatLogin();
		waitFor(() -> "1".equals(text(m, R.id.menu_msgcount)));
		launch(SettingActivity.class).findViewById(R.id.setting_logoutre).performClick();
		clickYes(shownDialog("确定注销?"));
		assertOpens(LoadingActivity.class);
		MenuActivity next = chatLogin(LAWYER);
		assertEquals(View.GONE, next.findViewById(R.id.menu_msgcount).getVisibility());
		http(System.getProperty("easemob.url") + "/messages", "from=" + WANG + "&to=" + LAWYER + "&type=txt&text=hi");
		waitFor(() -> "1".equals(text(next, R.id.menu_msgcount)));
		assertNull(openDialog(app().getString(R.string.emchat_otherload)));
	}

	/** Opens the chat with this client (by the name the list shows), once its history is loaded. */
	private TalkActivity chat(String name) {
		shown(clientList(chatLogin()), name).findViewById(R.id.talklist_re).performClick();
		TalkActivity talk = Robolectric.buildActivity(TalkActivity.class, nextStarted()).setup().get();
		ListView lv = talk.findViewById(R.id.talk_talkll);
		waitFor(() -> lv.getAdapter() != null);
		return talk;
	}

	/** A client's consultation request, as the push service delivers it: the list reloads. */
	private static void connUser() {
		app().sendBroadcast(new Intent(MiPushClient.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName())
				.putExtra(MiPushClient.EXTRA_KIND, MiPushClient.KIND_PASSTHROUGH).putExtra(MiPushClient.EXTRA_ALIAS, ASSISTANT)
				.putExtra(MiPushClient.EXTRA_EXTRA, "{\"notifyType\":\"connUser\",\"consultId\":\"12\",\"name\":\"王芳\",\"lawyername\":\"-1\",\"phone\":\"" + WANG + "\"}"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds the view pressed for this long, as a finger does (the app reads the time of day). */
	static void press(View v, Duration d) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Thread.sleep(d.toMillis());
		shadowOf(Looper.getMainLooper()).idleFor(d);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + d.toMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void longPress(View v) throws InterruptedException {
		press(v, Duration.ofSeconds(1));
	}

	/** Logs the assistant in on the login screen; the home screen it opens logs in to the chat. */
	private MenuActivity chatLogin() {
		MenuActivity.offLineMsgCount = 0; // as in a new process
		return chatLogin(ASSISTANT);
	}

	private MenuActivity chatLogin(String phone) {
		LoadingActivity l = launch(LoadingActivity.class);
		((EditText) l.findViewById(R.id.loading_phone)).setText(phone);
		((EditText) l.findViewById(R.id.loading_password)).setText(PASSWORD);
		l.findViewById(R.id.loading_load).performClick();
		Intent next = nextStarted();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		menu = Robolectric.buildActivity(MenuActivity.class, next).setup();
		MenuActivity m = menu.get();
		waitFor(() -> m.findViewById(R.id.menu_msgpro).getVisibility() == View.GONE);
		return m;
	}

	/** Opens the client list from the home screen. */
	private static ListView clientList(MenuActivity m) {
		m.findViewById(R.id.menu_talkre).performClick();
		Intent next = nextStarted();
		assertEquals(TalkListActivity.class.getName(), next.getComponent().getClassName());
		return rows(Robolectric.buildActivity(TalkListActivity.class, next).setup().get());
	}

	/** The assistant's client ids in the backend's store. */
	@SuppressWarnings("unchecked")
	private List<Object> clients() {
		synchronized (server.store) {
			return (List<Object>) server.store.lawyers.get(1).get("clients");
		}
	}

	private boolean sent(String from, String to, String text) {
		synchronized (server.store) {
			for (Map<String, Object> m : server.store.history)
				if (from.equals(m.get("from")) && to.equals(m.get("to")) && text.equals(m.get("text")))
					return true;
		}
		return false;
	}

	static Notification notification(String text) {
		for (Notification n : shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications())
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
				return n;
		return null;
	}

	/** A notification with this text that opens the client list. */
	static void assertNotified(String text) {
		Notification n = notification(text);
		assertNotNull("notification " + text, n);
		assertEquals(TalkListActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** The client list's rows, once loaded. */
	static ListView rows(Activity list) {
		ListView lv = list.findViewById(R.id.talklistview);
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The client list's row of this name. */
	static View row(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (name.equals(text(row(lv, i), R.id.talklist_name)))
				return row(lv, i);
		throw new AssertionError("no row " + name);
	}

	/** The client list's row of this name as the list shows it. */
	static View shown(ListView lv, String name) {
		waitFor(() -> lv.getChildCount() == lv.getAdapter().getCount());
		for (int i = 0; i < lv.getChildCount(); i++)
			if (name.equals(text(lv.getChildAt(i), R.id.talklist_name)))
				return lv.getChildAt(i);
		throw new AssertionError("no row " + name);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A client's chat message to the assistant, sent as a client sends it: one POST to the relay. */
	static void relay(String from, String... fields) throws IOException {
		StringBuilder form = new StringBuilder("from=" + from + "&to=" + ASSISTANT);
		for (int i = 0; i < fields.length; i += 2)
			form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		http(System.getProperty("easemob.url") + "/messages", form.toString());
	}

	static String http(String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
