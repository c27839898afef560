/*
 * Keeps downloaded bitmaps in one process-wide LruCache keyed by url and hands misses to
 * MyDownloadImg. getInstence builds the singleton once and keeps the first context it is given.
 * setImage serves a bitmap from memory or starts a download, and that download later calls
 * addBitmap to fill the cache.
 */
package com.evromex.lawyeruse.imagedispose;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 
 * Title:MyLruCash
 * <p/>
 * Description:缓存图片
 * 
 */
public class MyLruCash {
	Context context;
	private static MyLruCash myLruCash = null;
	private static LruCache<String, Bitmap> mMemoryCache = null;

	private MyLruCash(Context context) {
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		if (mMemoryCache == null) {
			ActivityManager am = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE));
			int memClass = am.getMemoryClass();

			// 拿到缓存最大内存
			int cacheSize = 1024 * 1024 * memClass / 10;
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}
			};
		}
	}

	public static MyLruCash getInstence(Context context) {
		if (myLruCash == null) {
			synchronized (MyLruCash.class) {
				if (myLruCash == null) {
					myLruCash = new MyLruCash(context);
				}
			}
		}
		return myLruCash;
	}

	public void setImage(String imgUrl, ImageView imageView) {
		// A null url becomes the key "null" here.
		String imageKey = String.valueOf(imgUrl);
		Bitmap bitmap = getBitmapFromMemCache(imageKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			Log.d("LJW", imgUrl + "内存获取");
		} else {
			MyDownloadImg download = new MyDownloadImg(context);
			download.startDownload(imgUrl, imageView);
			Log.d("LJW", imgUrl + "网络获取");
		}
	}

	/**
	 * 添加新图片缓存
	 * 
	 * @param url
	 * @param bitmap
	 */
	public void addBitmap(String url, Bitmap bitmap) {
		// A url that is already cached keeps its first bitmap, and the new one is not stored.
		if (getBitmapFromMemCache(url) == null) {
			mMemoryCache.put(url, bitmap);
		}
	}

	/**
	 * 
	 * @param url
	 * @return val
	 */
	private Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

}
