/*
 * Loads one user's details by id and delivers them as a UserContent through GetUserMsgCallBack.
 * GetUserMsg sends "userId" as a POST in doInBackground. onPostExecute parses the reply on the
 * main thread and, only when success is true, maps "entity" with Gson. A null response and any
 * exception during parsing both lead to a failure call with the nonet string and whatever user was
 * set, which is null unless it was assigned before the exception.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUserMsgTask {
    Context context;
    GetUserMsgCallBack getUserMsgCallBack;

    public GetUserMsgTask(Context context, GetUserMsgCallBack getUserMsgCallBack) {
        this.context = context;
        this.getUserMsgCallBack = getUserMsgCallBack;
    }

    /**
     * The id is sent unchanged under the key "userId". Each call starts its own AsyncTask.
     */
    public void GetUserMsg(final String userId) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETUSERMESSAGE);
                Map<String, String> m = new HashMap<>();
                m.put("userId", userId);
                return ch.sendPostMessage(m);
            }

            @Override
            protected void onPostExecute(String result) {
                // This stays null unless the server reports success and Gson maps the entity.
                UserContent uc = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            Gson g = new Gson();
                            // Gson fills UserContent fields by name from the JSON text of
                            // "entity".
                            uc = g.fromJson(jsono.getString("entity"), UserContent.class);
                        }
                        getUserMsgCallBack.getUserMsgCallBack(msg, uc, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The server's message is replaced by the nonet string on this path.
                        getUserMsgCallBack.getUserMsgCallBack(context.getResources().getString(R.string.nonet), uc, false);
                    }
                } else {
                    getUserMsgCallBack.getUserMsgCallBack(context.getResources().getString(R.string.nonet), uc, false);
                }
            }

        }.execute();
    }

    public interface GetUserMsgCallBack {
        public void getUserMsgCallBack(String message, UserContent user, boolean success);
    }
}
