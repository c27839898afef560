/*
 * Requests one page of news items and hands them to GetNewsTaskCallBack as a list of NewsContent.
 * getNews sends the page index as a POST from a background AsyncTask. onPostExecute, on the main
 * thread, reads the reply, turns the "entity" array into objects with fastjson, and reports. A
 * missing response and a parse failure are both reported as failures with the nonet string, and
 * the list passed is never null.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.NewsContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetNewsTask {
    GetNewsTaskCallBack getNewsTaskCallBack;
    Context context;

    public GetNewsTask(Context context, GetNewsTaskCallBack getNewsTaskCallBack) {
        this.getNewsTaskCallBack = getNewsTaskCallBack;
        this.context = context;
    }

    /**
     * pageIndex is the only POST parameter, and it is sent unchanged.
     */
    public void getNews(final String pageIndex) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETNEWS);
                Map<String, String> m = new HashMap<>();
                m.put("pageIndex", pageIndex);
                return ch.sendPostMessage(m);
            }

            @Override
            protected void onPostExecute(String result) {
                // The list starts empty, so callers get a non-null list on every path.
                List<NewsContent> list = new ArrayList<>();
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        // "success" is read as text and then parsed, so both a JSON boolean and
                        // the string "true" in any letter case give true. For example, true or
                        // "TRUE" give true, while "1" or "yes" give false. If "success" is
                        // missing, JSONException is thrown and the catch handles it.
                        Boolean success = Boolean.parseBoolean(jsono.getString("success"));
                        String msg = jsono.getString("message");
                        if (success) {
                            // Here "entity" is the array itself, not a wrapper object.
                            list.addAll(JSONArray.parseArray(jsono.getString("entity"), NewsContent.class));
                        }
                        getNewsTaskCallBack.getNewsTaskCallBack(msg, list, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getNewsTaskCallBack.getNewsTaskCallBack(context.getResources().getString(R.string.nonet), list, false);
                    }
                } else {
                    getNewsTaskCallBack.getNewsTaskCallBack(context.getResources().getString(R.string.nonet), list, false);
                }
            }
        }.execute();


    }

    public interface GetNewsTaskCallBack {
        public void getNewsTaskCallBack(String message, List<NewsContent> list, boolean success);
    }

}
