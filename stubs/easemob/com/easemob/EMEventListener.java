// Stand-in for the EaseMob chat SDK's com.easemob.EMEventListener (written for this project from its callers).
package com.easemob;

/**
 * Receives chat events (new messages, offline batches). Called on the stand-in's fetching thread.
 */
public interface EMEventListener
{
	void onEvent(EMNotifierEvent event);
}
