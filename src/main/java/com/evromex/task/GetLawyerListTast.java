/*
 * Fetches one page of lawyers from the server, filtered by a specialty id, and passes the parsed
 * list to a callback the caller supplies. getLawyerList sends the paging and filter values as a
 * POST from a background AsyncTask. onPostExecute then runs on the main thread, reads the reply's
 * "message" and "success" fields and the nested lawyer array, and calls GetLawyerListCallBack. The
 * stored Context is used only to look up the nonet string when no response comes back.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.ChooseLawyerContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetLawyerListTast {

    Context context;
    GetLawyerListCallBack getLawyerListCallBack;

    public GetLawyerListTast(Context context, GetLawyerListCallBack getLawyerListCallBack) {
        this.context = context;
        this.getLawyerListCallBack = getLawyerListCallBack;
    }

    /**
     * All three arguments are sent as strings exactly as given, so callers must format page
     * numbers and ids themselves. Each call creates and runs a new AsyncTask.
     */
    public void getLawyerList(final String pageIndex, final String maxResult, final String specialtyId) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETLAWYERLIST);
                Map<String, String> m = new HashMap<>();
                m.put("pageIndex", pageIndex);
                m.put("maxResult", maxResult);
                m.put("specialtyId", specialtyId);
                return ch.sendPostMessage(m);
            }

            @Override
            protected void onPostExecute(String result) {
                // The list starts empty, so the callback gets a non-null list even when success is
                // false or there is no response.
                List<ChooseLawyerContent> list = new ArrayList<>();
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            // The lawyers sit one level deeper than in most tasks here. "entity"
                            // is read as text and parsed again as an object, and its "entitys"
                            // field holds the array, for example {"entity":{"entitys":[...]}}.
                            JSONObject entity = new JSONObject(jsono.getString("entity"));
                            list.addAll(JSONArray.parseArray(entity.getString("entitys"), ChooseLawyerContent.class));
                        }
                        getLawyerListCallBack.getLawyerListCallBack(msg, list, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A null result from ConnectHttp is reported as a failure, with the nonet
                    // string and an empty list.
                    getLawyerListCallBack.getLawyerListCallBack(context.getResources().getString(R.string.nonet), list, false);
                }
            }
        }.execute();
    }

    public interface GetLawyerListCallBack {
        public void getLawyerListCallBack(String message, List<ChooseLawyerContent> list, boolean success);
    }

}
