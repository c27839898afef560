package com.evromex.sqlit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evromex.lawyeruse.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MySQLite extends SQLiteOpenHelper {
	public static final String TEXT = "mydbtext";
	public static final String VOICE = "mydbvoice";
	SQLiteDatabase sdb;
	Context context;
	public static HashMap<String, String> unreadCount = new HashMap<String, String>();

	public MySQLite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	public MySQLite(Context context) {
		super(context, "chatrecord.db3", null, 2);
		sdb = getReadableDatabase();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table chatr(_id integer PRIMARY KEY AUTOINCREMENT,time text,chat text,voiceTime text,isText text,islocal text)");
		db.execSQL("create table newchat(_id integer PRIMARY KEY AUTOINCREMENT,fromuser text,touser text,type text,time text,content text,voiceTime text)");

	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("create table newchat(_id integer PRIMARY KEY AUTOINCREMENT,fromuser text,touser text,type text,time text,content text,voiceTime text)");
	}

	public void saveTalkContent(String from, String to, String type,
			String time, String content, String voiceTime) {
		sdb.execSQL("insert into newchat(fromuser,touser,type,time,content,voiceTime) values(?,?,?,?,?,?)",
				new Object[] { from, to, type, time, content, voiceTime });
		if (Utils.getAddUnread()) {
			addToUnread(from, time);
		}
	}

	public List<MyTalkContent> getTalkContent(String talkUser, String startNum,
			boolean isEnd) {
		List<MyTalkContent> list = new ArrayList<MyTalkContent>();
		Cursor cursor;
		if (isEnd) {
			cursor = sdb.rawQuery(
					"select * from newchat where touser = ?"
							+ " or fromuser = ?"
							+ " order by time desc limit " + startNum + ","
							+ 1, new String[] { talkUser, talkUser });
		} else {
			cursor = sdb.rawQuery(
					"select * from newchat where touser = ?"
							+ " or fromuser = ?"
							+ " order by time desc limit " + startNum + ","
							+ 20, new String[] { talkUser, talkUser });
		}
		while (cursor.moveToNext()) {
			MyTalkContent mtc = new MyTalkContent();
			int fromid = cursor.getColumnIndex("fromuser");
			String from = cursor.getString(fromid);
			mtc.setFrom(from);

			int toid = cursor.getColumnIndex("touser");
			String to = cursor.getString(toid);
			mtc.setTo(to);

			int typeid = cursor.getColumnIndex("type");
			String type = cursor.getString(typeid);
			mtc.setType(type);

			int timeid = cursor.getColumnIndex("time");
			String time = cursor.getString(timeid);
			mtc.setTime(time);

			int contentid = cursor.getColumnIndex("content");
			String content = cursor.getString(contentid);
			mtc.setContent(content);

			int voiceTimeid = cursor.getColumnIndex("voiceTime");
			String voiceTime = cursor.getString(voiceTimeid);
			mtc.setVoiceTime(voiceTime);

			list.add(mtc);
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}

	public void deleteSomeoneTalkContent(String talkUser) {
		sdb.execSQL("delete from newchat where touser = ? or fromuser = ?",
				new Object[] { talkUser, talkUser });
	}
	public void deleteAllTalkContent(){
		sdb.execSQL("DELETE FROM newchat");
	}

	public void addToUnread(String phone, String time) {
		if (Long.parseLong(time) >Utils.getStartTime()) {
			if (unreadCount.containsKey(phone)) {
				unreadCount.put(phone, String.valueOf((Integer.parseInt(unreadCount.get(phone)) + 1)));
			} else {
				unreadCount.put(phone, "1");
			}
		}
	}
	public static void addToUnreadN(String phone) {
			if (unreadCount.containsKey(phone)) {
				unreadCount.put(phone, String.valueOf((Integer.parseInt(unreadCount.get(phone)) + 1)));
			} else {
				unreadCount.put(phone, "1");
			}
	}
}
