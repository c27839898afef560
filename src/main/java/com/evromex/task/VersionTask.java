/*
 * Fetches version information from the server off the main thread and hands the outcome to a
 * VersionCallBack. doInBackground sends a GET through ConnectHttp, and onPostExecute parses the
 * JSON reply on the main thread. It turns the "entitys" field into a VersionContent with Gson only
 * when "success" is true.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.VersionContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONObject;

public class VersionTask {

    VersionCallBack versionCallBack;
    Context context;

    public VersionTask(Context context, VersionCallBack versionCallBack) {
        this.context = context;
        this.versionCallBack = versionCallBack;

    }

    public void versionTask() {
        // A new AsyncTask is built and executed on each call, so every call makes its own request.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.VERSION);
                return ch.sendGetMessage();
            }

            @Override
            protected void onPostExecute(String result) {
                // vc stays null unless success is true and Gson parses the entity, so callbacks
                // must check success before using it.
                VersionContent vc = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            Gson g = new Gson();
                            vc = g.fromJson(jsono.getString("entitys"), VersionContent.class);
                        }
                        versionCallBack.versionCallBack(msg, vc, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        versionCallBack.versionCallBack(context.getResources().getString(R.string.nonet), vc, false);
                    }
                } else {
                    versionCallBack.versionCallBack(context.getResources().getString(R.string.nonet), vc, false);

                }
            }
        }.execute();
    }

    public interface VersionCallBack {
        void versionCallBack(String msg, VersionContent vc, boolean success);
    }
}
