// Stand-in for the EaseMob chat SDK's com.easemob.util.NetUtils (written for this project from its callers).
package com.easemob.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils
{
	/** True when ConnectivityManager reports a connected active network. */
	public static boolean hasNetwork(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
