/*
 * Sends HTTP requests through one shared client object and returns the response body as a string.
 * getInstance sets the target path (base URL plus endpoint) on the single instance, so a caller
 * must call it right before each send. GET, form POST and raw byte POST each build a new
 * DefaultHttpClient with the shared timeouts and hand it the cookie store kept from the first
 * successful response, so a session cookie from an early call such as a login goes with later
 * requests. Each send returns the body for status 200 and null for any other status or a caught
 * exception.
 */
package com.evromex.url;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ConnectHttp {
	private CookieStore cookieStore;
	private String path = "";
	private DefaultHttpClient client = null;
	private HttpParams httpParams;
	private static ConnectHttp instance = null;

	private ConnectHttp() {
		httpParams = new BasicHttpParams();
		// Connection setup may take 3000 ms and each read may wait 15000 ms; every client built
		// later reuses these params.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000); // 超时时间
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
	}

	/**
	 * Synchronized on the class, so two first calls cannot create two instances; every call also
	 * overwrites the path used by the next send.
	 */
	public synchronized static ConnectHttp getInstance(String url, String address) {
		if (instance == null) {
			instance = new ConnectHttp();// 全局单例
		}
		instance.setPath(url, address);
		return instance;
	}

	private void setPath(String url, String address) {
		// The two parts are joined with no separator, so url "A" and address "/b" give "A/b"; the
		// address must start with a slash.
		this.path = url + address;
	}

	/**
	 * Get请求
	 */
	public String sendGetMessage() {
		return sendGetMessage(null);
	}

	/**
	 * Get请求
	 */
	public String sendGetMessage(Map<String, String> params) {
		String result = null;
		// A fresh client per call means only the cookie store and params carry state between
		// requests.
		client = new DefaultHttpClient(); // 实例化一个HttpClient()做网络请求。
		client.setParams(httpParams);
		if (cookieStore != null) {
			client.setCookieStore(cookieStore);
		}
		// 参数拼接
		String pathall = getParamsString(params);
		// 传递PATH参数
		Log.i("path", pathall);
		HttpGet httpGet = new HttpGet(pathall);
		HttpResponse httpResponse = null;
		try {
			httpResponse = client.execute(httpGet);
			// 先判断是否访问成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				// 初始化cookiestore，如果是第一次登录
				if (cookieStore == null) {
					// The store is taken only on the first 200 response; later clients are handed
					// this same object, so cookies they receive are added to it.
					cookieStore = client.getCookieStore();
				}
				result = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Null params give the bare path; otherwise values are URL-encoded as UTF-8 and keys are not,
	 * so {a: "x y"} gives path?a=x+y. A null key or value becomes the text "null".
	 */
	private String getParamsString(Map<String, String> params) {
		String url = "";
		if (params != null) {
			url = path + "?";
			Iterator<Entry<String, String>> iterator = params.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey() + "";
				String value = entry.getValue() + "";
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url += key + "=" + value + "&";
			}
			// Drops the trailing "&"; for an empty map it drops the "?", leaving just the path.
			url = url.substring(0, url.length() - 1);
		} else {
			url = path;
		}
		return url;
	}

	/**
	 * POST请求
	 * 
	 * @return
	 */
	public String sendPostMessage(Map<String, String> params) {
		String result = null;
		HttpPost httpPost = new HttpPost(path);
		client = new DefaultHttpClient();
		client.setParams(httpParams);
		if (cookieStore != null) {
			client.setCookieStore(cookieStore);
		}

		// 添加参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// params must not be null: this dereference sits outside the try, so the exception would
		// reach the caller.
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			if(entry.getValue()!=null){
			nvps.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));}else{
				nvps.add(new BasicNameValuePair(entry.getKey(),null));
			}
		}
		HttpResponse httpResponse = null;
		try {
			// The pairs are sent as a UTF-8 form-urlencoded body.
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			httpResponse = client.execute(httpPost);
			Log.d("LJW","code="+httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				result = EntityUtils.toString(entity);
				if (cookieStore == null) {
					cookieStore = client.getCookieStore();
				}
			} else {
				result = null;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 头像上传
	 */
	public String upIcon(byte[] iconimg) {
		String result = null;
		client = new DefaultHttpClient(); // 实例化一个HttpClient()做网络请求。
		client.setParams(httpParams);
		if (cookieStore != null) {
			client.setCookieStore(cookieStore);
		}
		HttpPost httppost = new HttpPost(path);
		// These header values are sent as written, whatever the byte body holds.
		httppost.addHeader("Content-Type", "application/json");
		httppost.addHeader("User-Agent", "imgfornote");
		HttpEntity resultEntity = null;
		HttpResponse response = null;
		try {
			// 字节流使用ByteArrayEntity
			ByteArrayEntity be = new ByteArrayEntity(iconimg);
			httppost.setEntity(be);
			// 发送请求并等待响应
			response = client.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				int resSt = response.getStatusLine().getStatusCode();
				if (resSt == 200) {
					resultEntity = response.getEntity();
					// The response body is decoded as UTF-8 here, while the GET and form POST
					// leave the charset to EntityUtils.
					result = EntityUtils.toString(resultEntity, "utf-8");
				}
				if (cookieStore == null) {
					cookieStore = client.getCookieStore();
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			// 堆栈信息输出
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
