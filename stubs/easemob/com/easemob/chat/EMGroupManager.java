// Stand-in for the EaseMob chat SDK's com.easemob.chat.EMGroupManager (written for this project from its callers).
package com.easemob.chat;

/**
 * The app uses no groups, so there is nothing to load.
 */
public class EMGroupManager
{
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance()
	{
		return instance;
	}

	public void loadAllGroups()
	{
	}
}
