/*
 * Loads a Bitmap for a URL on a background thread with GetBitmap.returnBitMap and passes the
 * result straight to GetIconCallBack on the UI thread, with no error handling here.
 */
package com.evromex.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evromex.tool.GetBitmap;

public class GetIconTask {
	GetIconCallBack getIconCallBack;

	public GetIconTask(GetIconCallBack getIconCallBack) {
		this.getIconCallBack = getIconCallBack;
	}

	public void getIcon(final String url) {
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				GetBitmap gb=new GetBitmap();
				return gb.returnBitMap(url);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// There is no null check, so the callback must cope with a null bitmap if
				// returnBitMap yields one.
				getIconCallBack.getIconCallBack(result);
			}
		}.execute();
	}
	public interface GetIconCallBack{
		public void getIconCallBack(Bitmap bitmap);
		
	}
	
}
