package com.evromex.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image. Blocking network code: call it off the UI thread.
 */
public class GetBitmap {

	/**
	 * Returns the decoded image at url, or null when the url is null or bad, the download fails or
	 * the data is not an image.
	 */
	public Bitmap returnBitMap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			conn.setDoInput(true);
			conn.connect();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			Log.d("LJW", "图片下载失败" + url + " " + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
