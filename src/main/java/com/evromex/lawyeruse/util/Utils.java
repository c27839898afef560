/*
 * Static helpers for chat: millisecond timestamps as strings, formatting of those timestamps as a
 * date, a time or both, two pieces of process-wide chat state, and deleting files under a folder.
 */
package com.evromex.lawyeruse.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	public static final String TAG = "LJW";
	// 语音保存路径
	public static final String VOICEPATH = "/sdcard/LawyerUse/Record/";
	// 下载路径
	public static final String APPPATH = "/sdcard/LawyerUse/apkDownload/";
	//提交语音消息提示
	public static final String VOICEHINT="有一段语音";
	// 聊天开始时间
	private static long startTime;
	// 是否添加未读
	private static Boolean isAddUnread = true;
	
	/*
	 * <p>消息时间戳 此消息的生成时间(从1970年1月1日至今)</p>
	 */
	public static String getNowTime() {

		// Milliseconds since the epoch as a decimal string, which is the form the three formatters
		// below parse.
		return System.currentTimeMillis() + "";
	}

	/*
	 * <p>消息时间戳 此消息的生成时间(从1970年1月1日至今)</p>
	 */
	public static String getYearTime(String nowTime) {
		String s = null;
		try {
			// Text that is not a number makes parseLong throw. The catch swallows the exception
			// and the method returns null, and the two formatters below behave the same way.
			Long times = Long.parseLong(nowTime);
			// Formats in the device's default time zone, so "0" gives 1970-01-01 only where that
			// zone is UTC.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(times);
			s = formatter.format(curDate);
		} catch (Exception e) {
		}

		return s;

	}

	/*
	 * <p>消息时间戳 此消息的生成时间(从1970年1月1日至今)</p>
	 */
	public static String getHourTime(String nowTime) {

		String s = null;
		try {
			Long times = Long.parseLong(nowTime);
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Date curDate = new Date(times);
			s = formatter.format(curDate);
		} catch (Exception e) {
		}

		return s;
	}
	/*
	 * <p>消息时间戳 此消息的生成时间(从1970年1月1日至今)</p>
	 */
	public static String getAllTime(String nowTime) {
		String s=null;
		try {
			Long times = Long.parseLong(nowTime);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
			Date curDate = new Date(times); 
			s = formatter.format(curDate);
		} catch (Exception e) {
		}
		return s;
	}

	/** 聊天开始时间 **/
	public static void setStartTime(long time) {
		startTime = time;
	}

	/**
	 * This is 0 until setStartTime is called.
	 */
	public static long getStartTime() {
		return startTime;
	}

	public static void setAddUnread(Boolean addunread) {
		isAddUnread = addunread;
	}

	public static Boolean getAddUnread() {
		return isAddUnread;
	}
	
	 /**
	  * Deletes plain files and recurses into folders, but keeps the folders themselves, including
	  * the one passed in.
	  */
	 public static void deleteVoice(File file) {
		  if(file.isFile()) {
		    file.delete();
		    return;
		  }
		 
		  if(file.isDirectory()){
		    File[] childFiles = file.listFiles();
		    for (int i = 0; i < childFiles.length; i++) {
		      deleteVoice(childFiles[i]);
		    }
		  }
		}
}
