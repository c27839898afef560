/*
 * Loads one order record together with its user, by record id, and delivers both through
 * GetOrderMsgCallBack. getOrderMsg sends "recordId" as a POST on a background thread.
 * onPostExecute parses the reply. On success it rereads "entity" as an object and uses one Gson
 * instance to map its "record" field to OrderContent and its "user" field to UserContent. The
 * Context is used only for the nonet string on failure.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetOrderMsgTask {
    Context context;
    GetOrderMsgCallBack getOrderMsgCallBack;

    /**
     * Unlike the other tasks here, this constructor takes the callback first and the Context
     * second.
     */
    public GetOrderMsgTask(GetOrderMsgCallBack getOrderMsgCallBack, Context context) {
        this.context = context;
        this.getOrderMsgCallBack = getOrderMsgCallBack;
    }

    public void getOrderMsg(final String recordId) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETORDERMSG);
                Map<String, String> m = new HashMap<>();
                m.put("recordId", recordId);
                return ch.sendPostMessage(m);
            }

            @Override
            protected void onPostExecute(String result) {
                // The order and user stay null unless the server reports success and both fields
                // parse.
                OrderContent oc = null;
                UserContent uc = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            // "entity" is read as text and parsed again, for example
                            // {"entity":{"record":{...},"user":{...}}}.
                            JSONObject entity = new JSONObject(jsono.getString("entity"));
                            Gson g = new Gson();
                            oc = g.fromJson(entity.getString("record"), OrderContent.class);
                            uc = g.fromJson(entity.getString("user"), UserContent.class);
                        }
                        getOrderMsgCallBack.getOrderMsgCallBack(msg, oc, uc, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This passes explicit nulls, so a record parsed before a later failure,
                        // such as a bad "user" field, is not delivered.
                        getOrderMsgCallBack.getOrderMsgCallBack(context.getResources().getString(R.string.nonet), null, null, false);
                    }

                } else {
                    // oc and uc are still null here, so this matches the null pair used in the
                    // catch.
                    getOrderMsgCallBack.getOrderMsgCallBack(context.getResources().getString(R.string.nonet), oc, uc, false);
                }
            }
        }.execute();
    }


    public interface GetOrderMsgCallBack {
        public void getOrderMsgCallBack(String message, OrderContent order, UserContent user, boolean success);
    }
}
