/*
 * Plays a 40-frame loading animation by swapping drawables named gif0001 to gif0040 into an
 * ImageView. The view is either one the caller supplies or one inside a transparent dialog built
 * here. A task on a two-thread pool advances the frame every 40 ms and posts the resource id to a
 * Handler, which sets the image on the thread that created this object. The isAnim flag is the
 * only link between them: the show methods set it and start the task, and the close methods clear
 * it so the loop ends.
 */
package com.evromex.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evromex.lawyerUser.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyProgress {
	Context context;
	ApplicationInfo appInfo;
	LayoutInflater inflater;
	ImageView pro_iv;
	Dialog dialog;
	AnimationDrawable animationDrawable;
	
	private boolean isAnim = true;
	
	/**
	 * Frame counter cycling 1 to 40; it is not reset between runs, so a restarted animation
	 * continues from the last frame shown.
	 */
	private int whichPage = 0;
	Integer resID = null;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// msg.obj holds the boxed id from getIdentifier, which is 0 when no drawable has
				// that name.
				pro_iv.setImageResource((Integer)msg.obj);
			}
			
		}
	};
	
	private ExecutorService mImageThreadPool = null;
	

	public MyProgress(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
		appInfo = context.getApplicationInfo();
	}
	
	public void showIvLoading(ImageView loading){
		pro_iv = loading;
		isAnim = true;
		runThr();		
	}
	
	public void closeIvLoading(){
			isAnim = false;
	}
	
	
	
	public void showPro(){
		View view = inflater.inflate(R.layout.myprolayout, null);
		pro_iv = (ImageView) view.findViewById(R.id.pro_iv);
		
		dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		// Wrap-content sizing keeps the dialog as small as the loading image.
		dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// Touches outside the dialog do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		isAnim = true;
		runThr();
	}
	
	public void close(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
		isAnim = false;
		System.gc();
	}
	
	//线程池
	public ExecutorService getThreadPool() {
		// Lazy double-checked creation makes one pool per MyProgress instance; the lock is on
		// ExecutorService.class, so it is shared by every instance.
		if (mImageThreadPool == null) {
			synchronized (ExecutorService.class) {
				if (mImageThreadPool == null) {
					mImageThreadPool = Executors.newFixedThreadPool(2);
				}
			}
		}
		return mImageThreadPool;
	}
	
	//逐帧切换gif0001~gif0040图片
	public void runThr(){
		getThreadPool().execute(new Runnable() {
			public void run() {
				try {
					// The flag is checked once per frame, so after it is cleared the loop exits
					// within about 40 ms.
					while (isAnim) {
						Thread.sleep(40);
						
						// Increments before use, so frames run 1 to 40: after 40 the counter
						// reaches 41 and is set back to 1.
						whichPage++;
								
						if(whichPage ==41){
							whichPage = 1;
						}
						// Pads the name to four digits, e.g. page 7 gives gif0007 and page 23
						// gives gif0023.
						if(whichPage<10){
							resID = context.getResources().getIdentifier("gif000"+whichPage, "drawable", appInfo.packageName);
						}else{
							resID = context.getResources().getIdentifier("gif00"+whichPage, "drawable", appInfo.packageName);
						}
						
						Message message = new Message();
						message.obj = resID;
				        message.what = 0;
						handler.sendMessage(message);
						
				}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
}
