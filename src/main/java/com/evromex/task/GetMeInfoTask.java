/*
 * Fetches a LawyerContent from the GETME endpoint with a GET that carries no parameters, and
 * delivers it through GetMeInfoCallBack. The request runs in doInBackground. onPostExecute, on the
 * main thread, reads "success" and "message", maps "entity" with Gson only when success is true,
 * and then reports. A null response and an exception during parsing both end in the same failure
 * call, which carries the nonet string.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONObject;

public class GetMeInfoTask {
    GetMeInfoCallBack getMeInfoCallBack;
    Context context;

    public GetMeInfoTask(Context context, GetMeInfoCallBack getMeInfoCallBack) {
        this.getMeInfoCallBack = getMeInfoCallBack;
        this.context = context;
    }

    public void getMeInfo() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETME);
                // No identifying parameters are sent, so ConnectHttp and the server decide which
                // record comes back, not this class.
                return ch.sendGetMessage();
            }

            @Override
            protected void onPostExecute(String result) {
                // This stays null on every failure path and when success is false.
                LawyerContent lc = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        Boolean success = jsono.getBoolean("success");
                        String msg = jsono.getString("message");
                        if (success) {
                            Gson g = new Gson();
                            lc = g.fromJson(jsono.getString("entity"), LawyerContent.class);
                        }
                        getMeInfoCallBack.getMeInfoCallBack(msg, lc, success);
                    } catch (Exception e) {
                        // Any failure here, including an "entity" that Gson rejects, is reported
                        // with the nonet string rather than the server's message. The lawyer
                        // passed is still null.
                        e.printStackTrace();
                        getMeInfoCallBack.getMeInfoCallBack(context.getResources().getString(R.string.nonet), lc, false);
                    }
                } else {
                    getMeInfoCallBack.getMeInfoCallBack(context.getResources().getString(R.string.nonet), lc, false);
                }
            }
        }.execute();
    }

    public interface GetMeInfoCallBack {
        public void getMeInfoCallBack(String message, LawyerContent lawyer, boolean success);
    }
}
