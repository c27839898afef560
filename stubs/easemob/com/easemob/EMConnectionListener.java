// Stand-in for the EaseMob chat SDK's com.easemob.EMConnectionListener (written for this project from its callers).
package com.easemob;

/**
 * Told when the account is connected to the chat relay (after a successful login).
 */
public interface EMConnectionListener
{
	void onConnected();

	void onDisconnected(int error);
}
