package com.evromex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives connectivity changes (registered at run time for CONNECTIVITY_ACTION) and tells its
 * callback whether a network is now connected.
 */
public class NetBrodcast extends BroadcastReceiver {
	private netBroCallBack callBack;

	public NetBrodcast(netBroCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		callBack.getNetStatu(info != null && info.isConnected());
	}

	public interface netBroCallBack {
		void getNetStatu(boolean netstatue);
	}
}
