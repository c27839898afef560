/*
 * Requests one page of product orders filtered by status and delivers them as a list of
 * ProductOrderContent through GetProductOrderCallBack. getProductOrder sends the page index and
 * status as a POST from a background AsyncTask. onPostExecute reads "message" and "success" and,
 * on success, parses the "entity" array with fastjson. A null response and a parse exception are
 * both reported as success false with the nonet string. The list passed to the callback is never
 * null.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.ProductOrderContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetProductOrderTask {
    Context context;
    GetProductOrderCallBack getProductOrderCallBack;

    public GetProductOrderTask(Context context, GetProductOrderCallBack getProductOrderCallBack) {
        this.context = context;
        this.getProductOrderCallBack = getProductOrderCallBack;
    }

    /**
     * The statu argument is sent under the key "status". Both values go out exactly as given.
     */
    public void getProductOrder(final String pageIndex, final String statu) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETPRODUCTORDER);
                Map<String, String> m = new HashMap<>();
                m.put("pageIndex", pageIndex);
                m.put("status", statu);

                return ch.sendPostMessage(m);
            }

            @Override
            protected void onPostExecute(String result) {
                // The list starts empty, so callers get an empty list rather than null when
                // success is false or the request fails.
                List<ProductOrderContent> list = new ArrayList<>();
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            // "entity" holds the array directly, and each element becomes one
                            // ProductOrderContent.
                            list.addAll(JSONArray.parseArray(jsono.getString("entity"), ProductOrderContent.class));
                        }
                        getProductOrderCallBack.getProductOrderCallBack(msg, list, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The message on a parse failure is the nonet string, not the server's
                        // message, so callers cannot tell a parse failure from a missing response.
                        getProductOrderCallBack.getProductOrderCallBack(context.getResources().getString(R.string.nonet), list, false);
                    }
                } else {
                    getProductOrderCallBack.getProductOrderCallBack(context.getResources().getString(R.string.nonet), list, false);
                }
            }
        }.execute();
    }

    public interface GetProductOrderCallBack {
        public void getProductOrderCallBack(String message, List<ProductOrderContent> list, boolean success);

    }
}
