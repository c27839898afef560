// Stand-in for the EaseMob chat SDK's com.easemob.chat.EMChat (written for this project from its callers).
package com.easemob.chat;

import android.content.Context;

/**
 * Entry point of the chat stand-in. init keeps the application context (received voice files go
 * to its cache dir). Chat state lives in memory for the life of the process; an init with a new
 * application (a new process, or a new Robolectric test) starts from an empty state.
 */
public class EMChat
{
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance()
	{
		return instance;
	}

	public synchronized void init(Context context)
	{
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (appContext != null && appContext != app) {
			EMChatManager.getInstance().reset();
		}
		appContext = app;
	}

	Context getAppContext()
	{
		return appContext;
	}

	/** Logging level only; the stand-in has nothing to switch. */
	public void setDebugMode(boolean debugMode)
	{
	}

	/** The stand-in never logs in by itself; the app always calls login. */
	public void setAutoLogin(boolean autoLogin)
	{
	}
}
