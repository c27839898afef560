/*
 * Loads one lawyer's details by id and delivers them through GetLawyerCallBack. getLawyer sends
 * the id as "lawyerId" in a POST from a background AsyncTask. onPostExecute reads the reply's
 * "message" and "success" fields. Only when success is true does it map "entity" to a
 * LawyerContent with Gson. The Context is held only to read the nonet string when the request
 * returns null.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLawyerMsgTask {
    GetLawyerCallBack getLawyerCallBack;
    Context context;

    public GetLawyerMsgTask(Context context, GetLawyerCallBack getLawyerCallBack) {
        this.getLawyerCallBack = getLawyerCallBack;
        this.context = context;
    }

    public void getLawyer(final String id) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETLAWYER);
                Map<String, String> m = new HashMap<>();
                m.put("lawyerId", id);
                return ch.sendPostMessage(m);
            }

            @Override
            protected void onPostExecute(String result) {
                // This stays null unless the server reports success, so callbacks must check
                // success before they use the lawyer.
                LawyerContent lc = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            Gson g = new Gson();
                            // Gson fills LawyerContent fields by matching names in the "entity"
                            // text. getString returns that object as JSON text.
                            lc = g.fromJson(jsono.getString("entity"), LawyerContent.class);
                        }
                        getLawyerCallBack.getLawyerCallBack(msg, lc, success);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // With no response the callback still fires, with success false, the nonet
                    // string and a null lawyer.
                    getLawyerCallBack.getLawyerCallBack(context.getResources().getString(R.string.nonet), lc, false);
                }
            }
        }.execute();
    }

    public interface GetLawyerCallBack {
        public void getLawyerCallBack(String message, LawyerContent lawyer, boolean success);
    }
}
