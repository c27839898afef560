// Stand-in for the EaseMob chat SDK's com.easemob.chat.EMChatManager (written for this project from its callers).
package com.easemob.chat;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Accounts, sending and receiving through the chat relay (see RelayClient), and the in-memory
 * conversations, one per peer. After a login a daemon thread fetches the account's new messages
 * every 500 ms: those sent before the login go to the event listeners as one EventOfflineMessage,
 * later ones as one EventNewMessage each. Callbacks and events arrive on background threads.
 */
public class EMChatManager
{
	private static final String TAG = "EMChatStandIn";
	/** Error code for a relay that cannot be reached or answers badly. */
	static final int NETWORK_ERROR = -1001;
	/** Error code for an account that has logged in on another device since. */
	static final int CONNECTION_CONFLICT = -1014;
	private static final int POLL_MILLIS = 500;

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	/** One sending thread, so messages leave in the order they were sent. */
	private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "EMChat-send");
			t.setDaemon(true);
			return t;
		}
	});
	/** Held while fetching and delivering, so a stopped fetcher never delivers after a reset. */
	private final Object fetchLock = new Object();
	private volatile Thread fetcher;
	private volatile String currentUser;
	/** The relay session of the current login, sent with every fetch. */
	private volatile String session;
	/** The relay's time of the current login; messages sent before it are offline messages. */
	private volatile long loginTime;

	public static EMChatManager getInstance()
	{
		return instance;
	}

	String getCurrentUser()
	{
		return currentUser;
	}

	/** Forgets everything (a new process). Called by EMChat.init for a new application. */
	void reset()
	{
		synchronized (fetchLock) {
			fetcher = null;
			currentUser = null;
			eventListeners.clear();
			connectionListeners.clear();
			synchronized (conversations) {
				conversations.clear();
			}
		}
	}

	/** The stand-in has no push bridge; the values are not used. */
	public void setMipushConfig(String appId, String appKey)
	{
	}

	/** Creates the account on the relay; blocking. Throws with -1015 when it exists. */
	public void createAccountOnServer(String username, String password) throws EaseMobException
	{
		JSONObject answer;
		try {
			answer = RelayClient.post("/users", "username", username, "password", password);
		} catch (Exception e) {
			throw new EaseMobException(NETWORK_ERROR, String.valueOf(e.getMessage()));
		}
		if (!answer.optBoolean("ok")) {
			throw new EaseMobException(answer.optInt("code", NETWORK_ERROR), answer.optString("error"));
		}
	}

	/**
	 * Checks the password on the relay in the background. On success: callBack.onSuccess, then
	 * onConnected to the connection listeners, then the fetching starts. A later login of the same
	 * account elsewhere ends the fetching with onDisconnected(-1014).
	 */
	public void login(final String username, final String password, final EMCallBack callBack)
	{
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				// Under the fetch lock, so no fetch of an earlier login runs with a replaced session.
				synchronized (fetchLock) {
					try {
						answer = RelayClient.post("/login", "username", username, "password", password);
					} catch (Exception e) {
						callBack.onError(NETWORK_ERROR, String.valueOf(e.getMessage()));
						return;
					}
					if (!answer.optBoolean("ok")) {
						callBack.onError(answer.optInt("code", NETWORK_ERROR), answer.optString("error"));
						return;
					}
					fetcher = null; // the earlier login's fetching ends, as at logout
					currentUser = username;
					session = answer.optString("session", null);
					loginTime = answer.optLong("time", System.currentTimeMillis());
				}
				callBack.onSuccess();
				for (EMConnectionListener listener : connectionListeners) {
					listener.onConnected();
				}
				startFetching(username);
			}
		}, "EMChat-login");
		t.setDaemon(true);
		t.start();
	}

	/** Stops the fetching and forgets the account. */
	public void logout(EMCallBack callBack)
	{
		fetcher = null;
		currentUser = null;
		callBack.onSuccess();
	}

	public void addConnectionListener(EMConnectionListener listener)
	{
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener)
	{
		connectionListeners.remove(listener);
	}

	public void registerEventListener(EMEventListener listener)
	{
		if (!eventListeners.contains(listener)) {
			eventListeners.add(listener);
		}
	}

	/** Conversations are kept in memory, so there is nothing to load. */
	public void loadAllConversations()
	{
	}

	/** The conversation with this peer, created empty when there is none. */
	public EMConversation getConversation(String username)
	{
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation();
				conversations.put(username, conversation);
			}
			return conversation;
		}
	}

	public void markAllConversationsAsRead()
	{
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				conversation.markAllMessagesAsRead();
			}
		}
	}

	public boolean deleteConversation(String username)
	{
		synchronized (conversations) {
			return conversations.remove(username) != null;
		}
	}

	public boolean deleteAllConversation()
	{
		synchronized (conversations) {
			conversations.clear();
		}
		return true;
	}

	/**
	 * Posts the message (a text, or a voice recording with its bytes and length) to the relay in
	 * the background, then sets its status and calls onSuccess or onError.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callBack)
	{
		if (message.from == null) {
			message.from = currentUser;
		}
		message.status = EMMessage.Status.INPROGRESS;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				if (message.from == null) {
					message.status = EMMessage.Status.FAIL;
					callBack.onError(NETWORK_ERROR, "not logged in");
					return;
				}
				JSONObject answer;
				try {
					if (message.type == EMMessage.Type.VOICE) {
						VoiceMessageBody body = (VoiceMessageBody) message.body;
						byte[] bytes = Files.readAllBytes(new File(body.getLocalUrl()).toPath());
						answer = RelayClient.post("/messages", "from", message.from, "to", message.to, "type", "voice",
								"voice", Base64.encodeToString(bytes, Base64.NO_WRAP), "length", String.valueOf(body.getLength()));
					} else {
						answer = RelayClient.post("/messages", "from", message.from, "to", message.to, "type", "txt",
								"text", ((TextMessageBody) message.body).getMessage());
					}
				} catch (Exception e) {
					message.status = EMMessage.Status.FAIL;
					callBack.onError(NETWORK_ERROR, String.valueOf(e.getMessage()));
					return;
				}
				if (answer.optBoolean("ok")) {
					message.status = EMMessage.Status.SUCCESS;
					callBack.onSuccess();
				} else {
					message.status = EMMessage.Status.FAIL;
					callBack.onError(answer.optInt("code", NETWORK_ERROR), answer.optString("error"));
				}
			}
		});
	}

	private void startFetching(final String username)
	{
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (fetcher == Thread.currentThread()) {
					fetch(username);
					try {
						Thread.sleep(POLL_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "EMChat-fetch");
		t.setDaemon(true);
		synchronized (fetchLock) {
			fetcher = t;
		}
		t.start();
	}

	/**
	 * One GET /messages: adds each message to its sender's conversation as unread and delivers
	 * those sent before the login as one batch (offline), the others one by one (new). When the
	 * relay answers that the account logged in elsewhere, the fetching stops and the connection
	 * listeners get onDisconnected(-1014).
	 */
	private void fetch(String username)
	{
		synchronized (fetchLock) {
			if (fetcher != Thread.currentThread()) {
				return;
			}
			JSONArray array;
			try {
				JSONObject answer = RelayClient.get("/messages?user=" + URLEncoder.encode(username, "UTF-8")
						+ (session == null ? "" : "&session=" + URLEncoder.encode(session, "UTF-8")));
				if (answer.optInt("code") == CONNECTION_CONFLICT) {
					fetcher = null;
					currentUser = null;
					for (EMConnectionListener listener : connectionListeners) {
						listener.onDisconnected(CONNECTION_CONFLICT);
					}
					return;
				}
				array = answer.getJSONArray("messages");
			} catch (Exception e) {
				Log.d(TAG, "fetch failed: " + e);
				return;
			}
			List<EMMessage> offline = new ArrayList<EMMessage>();
			List<EMMessage> received = new ArrayList<EMMessage>();
			for (int i = 0; i < array.length(); i++) {
				EMMessage message = toMessage(array.optJSONObject(i));
				if (message != null) {
					getConversation(message.from).addMessage(message);
					(message.msgTime < loginTime ? offline : received).add(message);
				}
			}
			if (!offline.isEmpty()) {
				deliver(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, offline));
			}
			for (EMMessage message : received) {
				deliver(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
			}
		}
	}

	private void deliver(EMNotifierEvent event)
	{
		for (EMEventListener listener : eventListeners) {
			try {
				listener.onEvent(event);
			} catch (RuntimeException e) {
				// A failing listener must not stop the fetching thread.
				Log.e(TAG, "event listener failed", e);
			}
		}
	}

	/** A received message from the relay's JSON; a voice recording is written to a local file. */
	private EMMessage toMessage(JSONObject json)
	{
		boolean voice = "voice".equals(json.optString("type"));
		EMMessage message = new EMMessage(voice ? EMMessage.Type.VOICE : EMMessage.Type.TXT);
		message.direct = EMMessage.Direct.RECEIVE;
		message.status = EMMessage.Status.SUCCESS;
		message.unread = true;
		message.msgId = json.optString("id");
		message.from = json.optString("from");
		message.to = json.optString("to");
		message.msgTime = json.optLong("time", System.currentTimeMillis());
		if (voice) {
			try {
				Context context = EMChat.getInstance().getAppContext();
				File dir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
				File file = File.createTempFile("emvoice", ".amr", dir);
				FileOutputStream out = new FileOutputStream(file);
				out.write(Base64.decode(json.optString("voice"), Base64.DEFAULT));
				out.close();
				message.body = new VoiceMessageBody(file, json.optInt("length"));
			} catch (Exception e) {
				Log.e(TAG, "cannot store voice message " + message.msgId, e);
				return null;
			}
		} else {
			message.body = new TextMessageBody(json.optString("text"));
		}
		return message;
	}
}
