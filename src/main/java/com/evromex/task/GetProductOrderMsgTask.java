package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.ProductOrderMsgOrderContent;
import com.evromex.jsoncontent.ProductOrderMsgProductContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads a product order by its proid and returns two objects through GetProductOrderMsgCallBack:
 * the order, from "entity", and the product, from "entity2". getProductOrderMsg posts the id from
 * a background AsyncTask. onPostExecute parses the reply on the main thread and maps both fields
 * with one Gson instance when success is true. Unlike the tasks that pass null, every path here
 * hands the callback objects that are not null unless parsing set them to null. Failures carry the
 * nonet string.
 */
public class GetProductOrderMsgTask {

    Context context;
    GetProductOrderMsgCallBack getProductOrderMsgCallBack;

    public GetProductOrderMsgTask(Context context, GetProductOrderMsgCallBack getProductOrderMsgCallBack) {
        this.context = context;
        this.getProductOrderMsgCallBack = getProductOrderMsgCallBack;
    }

    /**
     * proid is sent under the key "proid", unchanged.
     */
    public void getProductOrderMsg(final String proid) {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETPRODUCTORDERMSG);
                Map<String, String> m = new HashMap<>();
                m.put("proid", proid);
                return ch.sendPostMessage(m);
            }

            @Override
            protected void onPostExecute(String result) {
                // Both objects start as empty instances, so on failure or no response the callback
                // gets empty objects rather than nulls.
                ProductOrderMsgOrderContent pooc = new ProductOrderMsgOrderContent();
                ProductOrderMsgProductContent popc = new ProductOrderMsgProductContent();
                if (result != null) {
                    try {
                        JSONObject jsono = new JSONObject(result);
                        String msg = jsono.getString("message");
                        Boolean success = jsono.getBoolean("success");
                        if (success) {
                            Gson g = new Gson();
                            // The two results come from separate top-level fields, "entity" and
                            // "entity2", not from one nested object.
                            pooc = g.fromJson(jsono.getString("entity"), ProductOrderMsgOrderContent.class);
                            popc = g.fromJson(jsono.getString("entity2"), ProductOrderMsgProductContent.class);
                        }
                        getProductOrderMsgCallBack.getProductOrderMsgCallBack(msg, pooc, popc, success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If "entity" parsed but "entity2" then threw, this passes the parsed
                        // order together with the still-empty product default.
                        getProductOrderMsgCallBack.getProductOrderMsgCallBack(context.getResources().getString(R.string.nonet), pooc, popc, false);
                    }
                } else {
                    getProductOrderMsgCallBack.getProductOrderMsgCallBack(context.getResources().getString(R.string.nonet), pooc, popc, false);
                }
            }

        }.execute();

    }


    public interface GetProductOrderMsgCallBack {
        public void getProductOrderMsgCallBack(String message, ProductOrderMsgOrderContent order, ProductOrderMsgProductContent product, boolean success);
    }
}
