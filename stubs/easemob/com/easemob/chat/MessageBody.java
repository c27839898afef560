// Stand-in for the EaseMob chat SDK's com.easemob.chat.MessageBody (written for this project from its callers).
package com.easemob.chat;

/**
 * Common type of a message's content: TextMessageBody or VoiceMessageBody.
 */
public abstract class MessageBody
{
}
