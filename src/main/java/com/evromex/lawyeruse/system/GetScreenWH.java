/*
 * Reads the default display's pixel metrics once, in the constructor, so getHight and getWidth
 * keep returning those values even if the display changes later.
 */
package com.evromex.lawyeruse.system;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GetScreenWH {
	DisplayMetrics displayMetrics;

	public GetScreenWH(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
	}

	public int getHight() {
		return displayMetrics.heightPixels;
	}

	public int getWidth() {
		return displayMetrics.widthPixels;
	}
}
