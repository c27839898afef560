/*
 * Wraps Easemob SDK calls for one-time setup, account creation, login and logout, reading and
 * paging conversation history, marking messages read, deleting messages or conversations, and
 * sending text and voice. Most methods are static and look up a conversation in the EMChatManager
 * singleton by user name or phone; registEMC and load are instance methods. getInstance must run
 * before any other call here, since it initialises the SDK. Each send adds the message to the
 * local conversation first, then sends it. The single static messageSendCallBack fires on success
 * and on error alike, so a listener learns that a send has finished but not whether it worked.
 */
package com.evromex.lawyeruse.emctool;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.List;

//本类封装了环信有关的功能

public class EMChatTool
{
	//EMChat环境初始化
	public static void getInstance(Context context)
	{
		// SDK initialisation has to come before the push configuration and the debug setting.
		EMChat.getInstance().init(context);
		EMChatManager.getInstance().setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");//配置小米推送
	    EMChat.getInstance().setDebugMode(false);//关闭debug模式
	}
	//环信聊天环境注册的方法
	public void registEMC(final String name,final String password)
	{
		//在子线程中注册
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The worker thread gets a Looper, but loop() is never called, so the thread ends
				// once run returns.
				Looper.prepare();
				try {
					//在服务器上注册账号
					EMChatManager.getInstance().createAccountOnServer(name,password);
					
				} catch (EaseMobException e) {
					//捕获错误号，然后根据文档进行对照，得到结论
					int errorCode=e.getErrorCode();
					Log.d("LJW", "errorCode"+errorCode+"");
					// Every outcome is only logged; the caller gets no result and no callback from
					// registration.
					if(errorCode==-1001){
						Log.d("LJW", "网络异常，请检查网络！");
					}else if(errorCode==-1015){
						Log.d("LJW", "用户已存在！");
					}else if(errorCode==-1021){
						Log.d("LJW", "注册失败，无权限！");
					}else {
						Log.d("LJW", "注册失败: "+e.getMessage());
					}
				}				
			}
		}).start();
	
	}
	
	//登陆聊天服务器的方法
	public void load(final Activity activity,String username,String password)
	{
		// Login is asynchronous; on success, groups and conversations are loaded on the UI thread.
		EMChatManager.getInstance().login(username, password, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						EMGroupManager.getInstance().loadAllGroups();
				        EMChatManager.getInstance().loadAllConversations();
				        Log.d("LJW", "登陆聊天服务器成功！");
					}
				});
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
				
			}
			
			@Override
			public void onError(int code, String error) {
				// Failure is only logged; no callback reaches the caller.
				Log.d("LJW", "登陆聊天服务器失败！"); 
				
		
			}
		});
		// Runs right after login is started, without waiting for onSuccess or onError.
		EMGroupManager.getInstance().loadAllGroups();
	}
	
	//设置是否自动登陆
	public static void autoLoad(boolean isAutoLoad)
	{
		// Passes the flag straight to EMChat.
		EMChat.getInstance().setAutoLogin(isAutoLoad);
	}
	//退出登录，并回调处理逻辑
		public static void logoutEMC()
		{                                                                                     
			// Success is logged, and errors and progress are ignored; nothing tells the caller
			// when logout finishes.
			EMChatManager.getInstance().logout(new EMCallBack() {                                 
		                                                                                 
		        @Override                                                                      
		        public void onSuccess() {                                                     
		            Log.d("LJW", "退出登录成功");                                              
		        }                                                                              
		                                                                                 
		        @Override                                                                     
		        public void onProgress(int progress, String status) {                               
		                                                                                     
		        }                                                                             
		                                                                                 
		        @Override                                                                     
		        public void onError(int code, String error) {                                  
		                                                                                     
		        }                                                                             
		    });                                                                               
		}
		
		//获取整个聊天记录的方法，含音频与文字
		public static List<EMMessage> getChatContent(String username)
		{
			// Reloads all conversations before the lookup, so stored history is in memory;
			// getAllTalkContent skips this step and returns only what is already loaded.
			EMChatManager.getInstance().loadAllConversations();
			EMConversation conversation = EMChatManager.getInstance().getConversation(username);
			return conversation.getAllMessages();
		}
		//向上滑动，获取从指定id前20条数据
		public static List<EMMessage> getSomeChatContent(String username,String startMsgId)
		{
			// Fixed page of 20. Scrolling up passes the id of the oldest shown message and gets up
			// to 20 older ones back; getSomeTalkContent does the same with a count chosen by the
			// caller.
			return EMChatManager.getInstance().getConversation(username).loadMoreMsgFromDB(startMsgId,20);
		}
		//发送文字
		public static void sendText(String talkPerson,String content)
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(talkPerson);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);//发送的消息类型是TXT
			//设置消息的内容
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			// The receiver is the same name used to look up the conversation, so the sent message
			// lands in that conversation.
			message.setReceipt(talkPerson);
			// Adding before sending makes the message show locally at once, whether or not the
			// send later succeeds.
			conversation.addMessage(message);
			//第二个入参是回调,消息发送后的回调
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				
				@Override
				public void onSuccess() {
					Log.d("LJW", "发送成功");
					// Success and error both fire the same no-argument callback, so a screen can
					// refresh after either outcome.
					if(messageSendCallBack != null)
						messageSendCallBack.MessageSendCallBack();
				}
				
				@Override
				public void onProgress(int progress, String status) {
					Log.d("LJW", "正在发送");
					
				}
				
				@Override
				public void onError(int code, String error) {
					Log.d("LJW", "发送失败" + error + code);	
					if(messageSendCallBack != null)
						messageSendCallBack.MessageSendCallBack();
				}
				
				
			});
		}
		
		//发送音频消息
		public static void sendVoice(String talkPerson,File filePath,int time)
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(talkPerson);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);//发送的消息类型是VOICE
			//第一个入参：文件地址，第二个入参：语音时长
			VoiceMessageBody body = new VoiceMessageBody(filePath,time);
			message.addBody(body);
			message.setReceipt(talkPerson);
			conversation.addMessage(message);
			//第二个入参是回调,消息发送后的回调
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				
				@Override
				public void onSuccess() {
					Log.d("LJW", "发送语音成功");
					if(messageSendCallBack != null)
						messageSendCallBack.MessageSendCallBack();
				}
				
				@Override
				public void onProgress(int progress, String status) {
					Log.d("LJW", "正在发送语音");
					
				}
				
				@Override
				public void onError(int code, String error) {
					Log.d("LJW", "发送语音失败" + error + code);	
					if(messageSendCallBack != null)
						messageSendCallBack.MessageSendCallBack();
				}
				
				
			});
		}
		
		
		//获取单独一个客户的全部会话
		public static List<EMMessage> getAllTalkContent(String username)
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(username);
			// 获取此会话的所有消息
			return conversation.getAllMessages();
		}
		//获取最后一条消息
		public static EMMessage getLastTalkContent(String username)
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(username);
			return conversation.getLastMessage();
		}
		
		//向上滑动，获取从指定id前指定条数的数据
		public static List<EMMessage> getSomeTalkContent(String username,String startMsgId,int howMany)
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(username);
			return conversation.loadMoreMsgFromDB(startMsgId,howMany);
		}
		//查看单独客户留言的条数
		public static Integer getAllUnreadCount(String username){
			EMConversation conversation = EMChatManager.getInstance().getConversation(username);
			// Boxed into an Integer from the conversation's unread count.
			return conversation.getUnreadMsgCount();
		}
		
		//将指定客户的全部消息设为已读
		public static void clearnSomeOneUnRead(String username)
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(username);
			conversation.markAllMessagesAsRead();//设置所有信息为已读，调用后就不会显示未读消息的数目了
		}
		//清除所有未读消息
		public static void clearnAllUnRead()
		{
			EMChatManager.getInstance().markAllConversationsAsRead();
		}

		//按id取出一条消息并标记为已读
		public static void setContentRead(String username,String msgid)
		{
			// The returned message is discarded; only the mark-as-read effect of passing true is
			// used.
			EMChatManager.getInstance().getConversation(username).getMessage(msgid,true);
		}
		//删除所有聊天内容
		public static void deleteAllTalkContent()
		{
			EMChatManager.getInstance().deleteAllConversation();
		}
		//删除指定的会话，传递电话号码
		public static void deleteSomeoneTalkContent(String phone)
		{
			// The phone number serves as the conversation key, as in the other lookups here.
			EMChatManager.getInstance().deleteConversation(phone);
		}
		//删除指定聊天中的一条内容，根据ID
		public static void deleteOneTalkContent(String talkPerson,String msgId)
		{
			EMConversation conversation = EMChatManager.getInstance().getConversation(talkPerson);
			// Used by EMChatListener to drop help-request messages once they have been signalled.
			conversation.removeMessage(msgId);
		}
		
		
		//通过静态存储变量，把回调函数传入本类
		public static void setMessageSend(MessageSendCallBack messageSendCallBack)
		{
			EMChatTool.messageSendCallBack = messageSendCallBack ;
		}
		/**
		 * One slot shared by sendText and sendVoice; the last screen to call setMessageSend
		 * receives both kinds of send results.
		 */
		public static MessageSendCallBack messageSendCallBack;
		public interface MessageSendCallBack
		{
			void MessageSendCallBack();
		}
		
		
}
