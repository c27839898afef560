/*
 * Loads a list of users from the GETTALKLIST endpoint with a GET that has no parameters, and hands
 * it to GetTalkListCallBack. doInBackground makes the request off the main thread. onPostExecute,
 * on the main thread, reads "message" and "success" and, on success, parses the "entity" array
 * into UserContent items with fastjson. Missing responses and parse exceptions both report success
 * false with the nonet string and a non-null list.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetTalkListTask {

    Context context;
    GetTalkListCallBack getTalkListCallBack;

    public GetTalkListTask(Context context, GetTalkListCallBack getTalkListCallBack) {
        this.context = context;
        this.getTalkListCallBack = getTalkListCallBack;
    }

    public void getTalkListTask() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETTALKLIST);
                // No parameters are sent, so the server and ConnectHttp decide whose list comes
                // back.
                return ch.sendGetMessage();
            }

            @Override
            protected void onPostExecute(String result) {
                // This starts empty, so the callback always receives a list object, even on
                // failure.
                List<UserContent> list = new ArrayList<>();
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            // Each element of the "entity" array becomes one UserContent.
                            list.addAll(JSONArray.parseArray(jsono.getString("entity"), UserContent.class));
                        }
                        getTalkListCallBack.getTalkListCallBack(msg, list, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The nonet string is used here too, so a parse failure looks the same to
                        // the callback as no response.
                        getTalkListCallBack.getTalkListCallBack(context.getResources().getString(R.string.nonet), list, false);
                    }
                } else {
                    getTalkListCallBack.getTalkListCallBack(context.getResources().getString(R.string.nonet), list, false);
                }
            }
        }.execute();
    }

    public interface GetTalkListCallBack {
        public void getTalkListCallBack(String message, List<UserContent> list, boolean success);
    }
}
