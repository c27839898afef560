/*
 * Fetches talk content for a phone number, starting from a cursor, and passes it on as raw text
 * through GetUserTalkContentCallBack. getCompanyTalkContentTask sends "phone" and "cursor" as a
 * POST from a background AsyncTask. onPostExecute reads "message" and "success" and, on success,
 * returns the "entity" field as a string without mapping it to any model. This leaves its
 * structure for the caller to interpret. Failures report success false with the nonet string.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUserTalkContentTask {
    Context context;
    GetUserTalkContentCallBack getUserTalkContentCallBack;

    public GetUserTalkContentTask(Context context, GetUserTalkContentCallBack getUserTalkContentCallBack) {
        this.context = context;
        this.getUserTalkContentCallBack = getUserTalkContentCallBack;
    }

    /**
     * Both values are sent as given. The cursor travels to the server unchanged, so paging is
     * decided entirely by what the caller passes.
     */
    public void getCompanyTalkContentTask(final String phone, final String cursor) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETUSERTALKCONTENT);
                Map<String, String> m = new HashMap<>();
                m.put("phone", phone);
                m.put("cursor", cursor);
                return ch.sendPostMessage(m);
            }

            @Override
            protected void onPostExecute(String result) {
                // This stays null on every failure path, so callers must check success before they
                // read it.
                String talkContent = null;
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            // getString returns the text of "entity" whatever its JSON type. An
                            // array or object comes back as its JSON text, for example "[...]".
                            talkContent = jsono.getString("entity");
                        }
                        getUserTalkContentCallBack.getUserTalkContentCallBack(msg, talkContent, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse exception is reported with the nonet string, the same as a
                        // missing response.
                        getUserTalkContentCallBack.getUserTalkContentCallBack(context.getResources().getString(R.string.nonet), talkContent, false);
                    }
                } else {
                    getUserTalkContentCallBack.getUserTalkContentCallBack(context.getResources().getString(R.string.nonet), talkContent, false);
                }

            }

        }.execute();
    }


    public interface GetUserTalkContentCallBack {
        public void getUserTalkContentCallBack(String message, String talkContent, boolean success);

    }

}
