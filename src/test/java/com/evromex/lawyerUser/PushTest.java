package com.evromex.lawyerUser;

import static com.evromex.lawyerUser.ChatTest.notification;
import static com.evromex.lawyerUser.ChatTest.rows;
import static com.evromex.lawyerUser.ChatTest.shown;
import static com.xiaomi.mipush.sdk.MiPushClient.EXTRA_ALIAS;
import static com.xiaomi.mipush.sdk.MiPushClient.EXTRA_ARGUMENTS;
import static com.xiaomi.mipush.sdk.MiPushClient.EXTRA_COMMAND;
import static com.xiaomi.mipush.sdk.MiPushClient.EXTRA_EXTRA;
import static com.xiaomi.mipush.sdk.MiPushClient.EXTRA_KIND;
import static com.xiaomi.mipush.sdk.MiPushClient.EXTRA_RESULT_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evromex.broadcast.LawyerUserBroadcast;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.evromex.mipush.CheckMiService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 39: pushes from the push service, delivered as its stand-in delivers them. */
public class PushTest extends AppTest {

	/** Job 39: a register result (a failed one sets nothing) sets the stored phone as the alias. */
	@Test
	public void registerResultSetsThePhoneAsAlias() {
		login(ASSISTANT);
		push(MiPushClient.KIND_REGISTER, EXTRA_COMMAND, MiPushClient.COMMAND_REGISTER, EXTRA_ARGUMENTS, "regid-1",
				EXTRA_RESULT_CODE, "70000001");
		assertEquals(List.of(), aliases());
		push(MiPushClient.KIND_REGISTER, EXTRA_COMMAND, MiPushClient.COMMAND_REGISTER, EXTRA_ARGUMENTS, "regid-1");
		assertEquals(List.of(ASSISTANT), aliases());
	}

	/** Job 39: a new client's connUser push reloads the client list and is notified on the screen in use. */
	@Test
	public void connUserReloadsTheClientListAndNotifies() {
		login(ASSISTANT);
		@SuppressWarnings("unchecked")
		List<Object> clients = (List<Object>) server.store.lawyers.get(1).get("clients");
		clients.remove(Long.valueOf(4));
		ListView lv = rows(launch(TalkListActivity.class));
		assertEquals(3, lv.getAdapter().getCount());
		shown(lv, "王芳").findViewById(R.id.talklist_re).performClick();
		Robolectric.buildActivity(TalkActivity.class, nextStarted()).setup();
		synchronized (server.store) {
			clients.add(4L);
		}
		push(MiPushClient.KIND_PASSTHROUGH, EXTRA_ALIAS, ASSISTANT, EXTRA_EXTRA,
				"{\"notifyType\":\"connUser\",\"consultId\":\"12\",\"name\":\"上海远航贸易有限公司\",\"lawyername\":\"张伟\",\"phone\":\"13900000004\"}");
		assertNotNull(notification("上海远航贸易有限公司请求与张伟律师咨询"));
		waitFor(() -> lv.getAdapter().getCount() == 4);
		ChatTest.row(lv, "上海远航贸易有限公司");
	}

	/** Job 39: tapping an order notification opens the unfinished orders on that notification's own tab. */
	@Test
	public void orderNotificationOpensUnfinishedOrders() {
		String extra = "{\"notifyType\":\"wenshu\",\"recordId\":\"1\"}";
		push(MiPushClient.KIND_ARRIVED, EXTRA_ALIAS, LAWYER, EXTRA_EXTRA, extra);
		push(MiPushClient.KIND_CLICKED, EXTRA_ALIAS, LAWYER, EXTRA_EXTRA, extra);
		Intent next = nextStarted();
		assertEquals(UnFinishOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wenshu", next.getStringExtra("sendOrder"));
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A tap opens its own notification's tab though a later one arrived, or the app was restarted.
		push(MiPushClient.KIND_ARRIVED, EXTRA_ALIAS, LAWYER, EXTRA_EXTRA, "{\"notifyType\":\"product\"}");
		push(MiPushClient.KIND_CLICKED, EXTRA_ALIAS, LAWYER, EXTRA_EXTRA, extra);
		assertEquals("wenshu", nextStarted().getStringExtra("sendOrder"));
		LawyerUserBroadcast.orderIdJson = null;
		push(MiPushClient.KIND_CLICKED, EXTRA_ALIAS, LAWYER, EXTRA_EXTRA, "{\"notifyType\":\"record\"}");
		assertEquals("ask", nextStarted().getStringExtra("sendOrder"));
	}

	/** Delivers a push as the push service stand-in does: its broadcast to the app's receiver. */
	private static void push(String kind, String... extras) {
		Intent i = new Intent(MiPushClient.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName()).putExtra(EXTRA_KIND, kind);
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		app().sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The aliases the app has asked the push service to set. */
	private static List<String> aliases() {
		List<String> l = new ArrayList<>();
		for (Intent i : shadowOf(app()).getBroadcastIntents())
			if (MiPushClient.COMMAND_SET_ALIAS.equals(i.getStringExtra(EXTRA_COMMAND)))
				l.add(i.getStringExtra(EXTRA_ARGUMENTS));
		return l;
	}

	/** Job 40: the check service, once stopped, sends no more greetings. */
	@Test
	public void stoppedCheckServiceSendsNothing() throws InterruptedException {
		login(ASSISTANT);
		Robolectric.buildService(CheckMiService.class).create().destroy();
		Thread.sleep(5500); // its first greeting was due after 5 s
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(EMChatTool.getLastTalkContent(ASSISTANT));
	}
}
