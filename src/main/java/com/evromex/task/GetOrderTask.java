package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.ComeTalkContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves one ComeTalkContent from the GETORDER endpoint with a GET that has no parameters, and
 * delivers it through GetOrderCallBack. doInBackground performs the request off the main thread.
 * onPostExecute reads "message" and "success" and, on success, maps "entity" with Gson. A null
 * response and a JSONException while reading the reply are both reported as success false with the
 * nonet string.
 */
public class GetOrderTask {

    GetOrderCallBack getOrderCallBack;
    Context context;

    public GetOrderTask(Context context, GetOrderCallBack getOrderCallBack) {
        this.getOrderCallBack = getOrderCallBack;
        this.context = context;
    }

    public void getOrder() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETORDER);
                // No parameters are sent, so ConnectHttp and the server decide what is returned.
                return ch.sendGetMessage();
            }

            @Override
            protected void onPostExecute(String result) {
                ComeTalkContent cc = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        // Parsing the text of "success" accepts a JSON boolean or a string. "true"
                        // in any case gives true, and any other value gives false.
                        Boolean success = Boolean.parseBoolean(jsono.getString("success"));
                        if (success) {
                            Gson g = new Gson();
                            cc = g.fromJson(jsono.getString("entity"), ComeTalkContent.class);
                        }
                        getOrderCallBack.getOrderCallBack(msg, cc, success);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The catch covers JSONException from reading the reply. cc is passed on,
                        // and it is null unless it was set before the exception.
                        getOrderCallBack.getOrderCallBack(context.getResources().getString(R.string.nonet), cc, false);
                    }
                } else {
                    getOrderCallBack.getOrderCallBack(context.getResources().getString(R.string.nonet), cc, false);
                }
            }

        }.execute();
    }

    public interface GetOrderCallBack {

        public void getOrderCallBack(String message, ComeTalkContent talk, boolean success);
    }
}
