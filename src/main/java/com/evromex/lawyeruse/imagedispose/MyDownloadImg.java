/*
 * Fetches a bitmap for a url on the shared three-thread pool and shows it in an ImageView.
 * startDownload stores the url and view in fields and queues GetImageThr, whose run downloads
 * through GetBitmap and posts the result to handler. handleMessage then sets the view and caches
 * the bitmap in the MyLruCash singleton under the stored url.
 */
package com.evromex.lawyeruse.imagedispose;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evromex.lawyeruse.threadpool.MyThreadPool;
import com.evromex.tool.GetBitmap;

/**
 * 
 * Title:MyDownloadImg
 * <p/>
 * Description:后台下载图片
 * 
 */
public class MyDownloadImg {
	private String imageUrl;
	private MyThreadPool threadPool = null;
	private ImageView imageView;
	private MyLruCash myLruCash;

	public MyDownloadImg(Context context) {
		init(context);

	}

	private void init(Context context) {
		threadPool = MyThreadPool.getInstence(3);
		myLruCash = MyLruCash.getInstence(context);
	}

	public void startDownload(String url, ImageView imageView) {
		imageUrl = url;
		this.imageView = imageView;
		threadPool.startPool(new GetImageThr(url));
	}

	public class GetImageThr implements Runnable {
		String url;

		public GetImageThr(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			GetBitmap gb = new GetBitmap();
			Bitmap bitmap = gb.returnBitMap(url);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs this object. A
	 * null bitmap is dropped without touching the view or the cache.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (msg.obj != null) {
					imageView.setImageBitmap((Bitmap) msg.obj);
					myLruCash.addBitmap(imageUrl, (Bitmap) msg.obj);
				}
			}
		}
	};

}
