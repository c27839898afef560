/*
 * Shows short messages as toasts built from the app's own toast layout. The text goes into the
 * layout's label, and the layout's background is made partly transparent. Each call inflates a
 * fresh view and creates a new Toast, so nothing is kept between calls. One variant centres the
 * toast; the other two keep the system's default placement, and one of those takes a string
 * resource id instead of text.
 */
package com.evromex.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyerUser.R;

/**
 * @category 类功能：我的弹出层
 * */

public class MyPopUpBox {


	/**
	 * 居中的Toast
	 * @param context 上下文
	 * @param str 文字
	 */
	public static void  showMyToast(Context context,String str,int time){
		
		View view = LayoutInflater.from(context).inflate(R.layout.mytoastlayout, null);
		TextView mytoasttv = (TextView) view.findViewById(R.id.mytoasttv);
		mytoasttv.setText(str);
		
		// Drawable alpha runs from 0 (clear) to 255 (opaque), so the 150 below leaves the
		// background about 59% opaque.
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		//设置LinearLayout的背景透明度
		ll.getBackground().setAlpha(150);
		Toast toast = new Toast(context);
		toast.setView(view);
		// Combining both centre flags with zero offsets puts the toast in the middle of the
		// screen.
		toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
		// time goes straight to setDuration, which expects Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG, as the callers here pass.
		toast.setDuration(time);
		toast.show();
		
	}
	
	/**
	 * 底部Toast
	 * @param context 上下文
	 * @param str 文字
	 */
	public static void  showMyBottomToast(Context context,String str,int time){
		
		View view = LayoutInflater.from(context).inflate(R.layout.mytoastlayout,null);
		TextView mytoasttv = (TextView) view.findViewById(R.id.mytoasttv);
		mytoasttv.setText(str);
		
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		//设置LinearLayout的背景透明度
		ll.getBackground().setAlpha(150);
		// No setGravity call here, so the toast keeps the system's default position.
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(time);
		toast.show();
		
	}
	
	
	/**
	 * 底部Toast
	 * @param context 上下文
	 * @param strid 文字资源id
	 */
	public static void  showMyBottomToast(Context context,int strid,int time){
		View view = LayoutInflater.from(context).inflate(R.layout.mytoastlayout,null);
		TextView mytoasttv = (TextView) view.findViewById(R.id.mytoasttv);
		// strid must name a string resource, or getString throws Resources.NotFoundException.
		mytoasttv.setText(context.getResources().getString(strid));
		
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		//设置LinearLayout的背景透明度
		ll.getBackground().setAlpha(150);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(time);
		toast.show();
		
	}
	
}
