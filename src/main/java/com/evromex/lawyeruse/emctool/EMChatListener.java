/*
 * Registers an Easemob event listener that sorts incoming private messages and hands them to
 * static callback slots that screens fill in, plus a connection listener that reports reconnects,
 * lost connections and logins elsewhere. Group-chat messages are dropped. Text that matches one
 * fixed resource string between the stored phone and itself is only logged. Text matching the
 * tell_lawyer string fires userComeToAsk and is deleted through EMChatTool, and other text goes to
 * textCallBack. Voice goes to voiceCallBack, and offline batches go to offLineTextCallBack. Both
 * setListener and setConnectListener need a Context, and the connection listener casts it to an
 * Activity to post disconnect handling on the UI thread.
 */
package com.evromex.lawyeruse.emctool;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.NetUtils;
import com.evromex.lawyerUser.R;
import com.evromex.tool.ShareData;

import java.util.List;

//本类是为了监听环信发来的消息，有消息时监听到后，用回调函数将其传送出去

public class EMChatListener
{
	//说话接口
	public static TextCallBack textCallBack;
	/**
	 * Each callback is a single static slot, so setting a new one replaces the old one for every
	 * listener. A screen clears its callbacks when it is destroyed; events that find no callback
	 * are not passed on.
	 */
	public static void setTextCallBack(TextCallBack textCallBack)
	{
		EMChatListener.textCallBack = textCallBack;
	}
	public static VoiceCallBack voiceCallBack;
	public static void setVoiceCallBack(VoiceCallBack voiceCallBack)
	{
		EMChatListener.voiceCallBack = voiceCallBack;
	}
	/** Clears the text, voice, offline, other-login and new-client callbacks that still point at this screen. */
	public static void release(Object screen)
	{
		if (textCallBack == screen) textCallBack = null;
		if (voiceCallBack == screen) voiceCallBack = null;
		if (offLineTextCallBack == screen) offLineTextCallBack = null;
		if (otherUserLoad == screen) otherUserLoad = null;
		if (userComeToAsk == screen) userComeToAsk = null;
	}
	public static OffLineTextCallBack offLineTextCallBack;
	public static void setOffLineTextCallBack(OffLineTextCallBack offLineTextCallBack)
	{
		EMChatListener.offLineTextCallBack = offLineTextCallBack;
	}
	private static String userName = "默认用户";
	public static void setUserName(String userName)
	{
		EMChatListener.userName = userName;
	}
	/**
	 * Created lazily on the first private message from the Context given to setListener, then
	 * reused, so later phone checks read through that same ShareData.
	 */
	static ShareData sd = null;
	
	/**
	 * Each call registers a new anonymous listener object with EMChatManager; nothing here removes
	 * it.
	 */
	public static void setListener(final Context context)
	{
		//通过register注册环信的消息监听事件
		EMChatManager.getInstance().registerEventListener(new EMEventListener() {
			@Override
			public void onEvent(EMNotifierEvent event) {
				switch (event.getEvent()) {
				case EventNewMessage: // 普通消息
				{					
					EMMessage message = (EMMessage) event.getData();//获取环信发来的监听消息
						// 判断消息类型—群聊：跳过。私聊：处理
						if (message.getChatType() != EMMessage.ChatType.GroupChat) {
							if(sd == null)
								sd = new ShareData(context);
							//判断是文本还是语音消息
							if (message.getType().equals(EMMessage.Type.TXT)) {
								//文本消息body
								TextMessageBody body = (TextMessageBody) message
										.getBody();
								//如果是自己发给自己的文本消息，跳过
								if(message.getFrom().equals(sd.getPhone()) && message.getTo().equals(sd.getPhone()) && body.getMessage().equals(context.getResources().getString(R.string.roger_lauren_text)))
								{
									Log.d("LJW", "自发信息收到");
								}
								else
								{
									//如果是用户来求助的消息，通知回调并删除该条消息
									if(body.getMessage().equals(context.getResources().getString(R.string.tell_lawyer)))
									{
										if(userComeToAsk != null)
											userComeToAsk.userComeToAsk();
										// The deletion runs even when no userComeToAsk callback is
										// set, so a matching message is removed from the
										// conversation either way.
										EMChatTool.deleteOneTalkContent(message.getFrom(), message.getMsgId());
									}
									else
									{
										//调用回调函数，将从哪个手机号来的消息，去哪个手机号，消息内容传进回调接口
										if(textCallBack != null)
											textCallBack.textCallBack(message.getFrom(),message.getTo(),body);
									}
								}
							}
							else if(message.getType().equals(EMMessage.Type.VOICE))
							{
								// Message types other than TXT and VOICE (e.g. images) match
								// neither branch and are ignored.
								VoiceMessageBody body = (VoiceMessageBody)message.getBody();
								if(voiceCallBack != null)
									voiceCallBack.voiceCallBack(message.getFrom(),message.getTo(),body);
							}
						}
						break;
					}
				case EventNewCMDMessage: // 透传消息
				{
					Log.d("LJW", "透传消息");
					break;
				}
				case EventOfflineMessage: // 接收到的离线消息
				{
					Log.d("LJW", "离线消息");
					// Unlike the new-message branch, the whole list is passed on without filtering
					// by chat type or message type.
					List<EMMessage> messages = (List<EMMessage>)event.getData();
					if(offLineTextCallBack != null)
					offLineTextCallBack.offLineTextCallBack(messages);
					break;
				}
				case EventConversationListChanged: // 特殊情况,会话列表有变化
				{
					Log.d("LJW", "特殊情况,会话列表有变化");
					break;
				}
				default:
					break;
				}
			}
		});
	}
	
	/** The listener of the screen that set it last; a new one replaces it. */
	static MyConnectiListener connectListener;

	public static void setConnectListener(Context context)
	{
		// Removing the previous instance before adding the new one keeps at most one
		// MyConnectiListener registered through this method.
		EMChatManager.getInstance().removeConnectionListener(connectListener);
		connectListener = new MyConnectiListener(context);
		EMChatManager.getInstance().addConnectionListener(connectListener);
	}
	
	static class MyConnectiListener implements EMConnectionListener
	{
		Context context;
		Activity activity;
		public MyConnectiListener(Context context)
		{
			this.context= context;
			// Throws ClassCastException if the Context is not an Activity, so setConnectListener
			// must be given an Activity.
			activity= (Activity)context;
		}
		@Override
		public void onConnected() {
			Log.d("LJW", "MyConnectiListener--已连接到服务器");
			// This is not posted through runOnUiThread, so reLinkCallBack runs on whichever thread
			// the SDK calls onConnected from.
			if(reLinkCallBack != null)
				reLinkCallBack.reLinkCallBack(true);
		}
		@Override
		public void onDisconnected(final int error) {
			activity.runOnUiThread(new Runnable() {					
				@Override
				public void run() {
					// -1023 does nothing, -1014 only fires otherUserLoad, and every other code
					// logs whether a network exists and reports false through reLinkCallBack.
					if (error == -1023) {
						// 帐号已被移除时不做处理
						} else if (error == -1014) {
							//帐号在其他设备登陆
							if(otherUserLoad != null)
								otherUserLoad.otherUserLoad();
						} else {
							if (NetUtils.hasNetwork(context))
							{
								Log.d("LJW", "MyConnectiListener--连接不到聊天服务器");
							}
							else
							{
								Log.d("LJW", "MyConnectiListener--当前网络不可用");
							}
							if(reLinkCallBack != null)
								reLinkCallBack.reLinkCallBack(false);
						}
					
				}
			});
		} 
	}
	public static OtherUserLoad otherUserLoad;
	public static void setOtherUserLoad(OtherUserLoad otherUserLoad)
	{
		EMChatListener.otherUserLoad = otherUserLoad;
	}
	
	public static ReLinkCallBack reLinkCallBack;
	public static void setReLink(ReLinkCallBack reLinkCallBack)
	{
		EMChatListener.reLinkCallBack = reLinkCallBack;
	}
	
	//设置被其他用户强制下线的监听接口
	public interface OtherUserLoad
	{
		void otherUserLoad();
	}
	

	//回调函数，将消息传出去
	public interface TextCallBack
	{
		void textCallBack(String from,String to,TextMessageBody body);
	}
	
	public interface VoiceCallBack
	{
		void voiceCallBack(String from,String to,VoiceMessageBody body);
	}
	
	public interface OffLineTextCallBack
	{
		void offLineTextCallBack(List<EMMessage> messages);
	}
	
	public interface ReLinkCallBack
	{
		/**
		 * Receives true from onConnected and false from disconnects other than -1023 and -1014.
		 */
		void reLinkCallBack(Boolean isConnected);
	}
	
	public static UserComeToAsk userComeToAsk;
	public static void setUseComeToAsk(UserComeToAsk userComeToAsk)
	{
		EMChatListener.userComeToAsk = userComeToAsk;
	}
	
	public interface UserComeToAsk
	{
		void userComeToAsk();
	}
}
