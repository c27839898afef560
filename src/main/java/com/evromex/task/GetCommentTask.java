/*
 * Fetches one page of comments for a lawyer in the background and passes them to
 * GetCommentCallBack as a list of CommentContent. The success flag is parsed leniently from text,
 * and entity is decoded by fastjson only on success. Every failure gives an empty list with the
 * nonet message and success false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.CommentContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCommentTask {
	GetCommentCallBack getCommentCallBack;
	Context context;

	public GetCommentTask(Context context,GetCommentCallBack getCommentCallBack) {
		this.getCommentCallBack = getCommentCallBack;
		this.context = context;
	}

	public void getComment(final String pageIndex, final String lawyerId) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETCOMMENT);
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex);
				m.put("lawyerId", lawyerId);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// Allocated up front so the callback always gets a non-null list, even on failure.
				List<CommentContent> clist = new ArrayList<CommentContent>();
				if (result != null) {
					String msg;
					Boolean success;
					try {
						JSONObject jsono = new JSONObject(result);
						// If success is anything other than a case-insensitive "true", the list
						// stays empty, but the server's message is still delivered with success
						// false.
						success = Boolean.parseBoolean(jsono.getString("success"));
						msg = jsono.getString("message");
						if (success) {
							clist.addAll(JSONArray.parseArray(jsono.getString("entity"), CommentContent.class));
						}
						getCommentCallBack.getCommnetCallBack(msg, clist,success);
					} catch (Exception e) {
						e.printStackTrace();
						getCommentCallBack.getCommnetCallBack(context.getResources().getString(R.string.nonet), clist, false);
					}
				} else {

					getCommentCallBack.getCommnetCallBack(context.getResources().getString(R.string.nonet), clist, false);
				}
			}

		}.execute();
	}

	public interface GetCommentCallBack {
		public void getCommnetCallBack(String msg,
				List<CommentContent> clist,boolean success);
	}
}
