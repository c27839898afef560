// Stand-in for the EaseMob chat SDK's com.easemob.EMCallBack (written for this project from its callers).
package com.easemob;

/**
 * Result of an asynchronous chat call (login, logout, sendMessage). Called on a background thread.
 */
public interface EMCallBack
{
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
