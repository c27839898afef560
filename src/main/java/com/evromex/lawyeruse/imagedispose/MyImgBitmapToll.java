package com.evromex.lawyeruse.imagedispose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyImgBitmapToll {
	public static Bitmap changeImageSize(InputStream is, int scal) {
		// Both passes read the same stream: the bounds pass is read from a mark that the second
		// pass resets to.
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);
		// 为了不加载图片到内存，加快BitmapFactory解码工作
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight. It allocates no pixels and returns
		// null.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

		// 获得这个图片的宽和高
		int realwidth = options.outWidth;
		int realheight = options.outHeight;
		/*
		 * 为了加载图片不至于内存溢出，加载一个缩小比例的图片到内存中，变成原来的1/scal大小
		 */
		Log.d("LJW", "图片真实高度" + realheight + "宽度" + realwidth);
		// The image is decoded at 1/scal of each side. For example, a 2000x1000 image with scal 4
		// comes out near 500x250.
		options.inSampleSize = scal;
		// 用缩放比例decode图片
		options.inJustDecodeBounds = false;
		try {
			is.reset();
		} catch (IOException e) {
			return null;
		}
		bitmap = BitmapFactory.decodeStream(is, null, options);
		int w = bitmap.getWidth(); // 得到图片的宽
		int h = bitmap.getHeight(); // 得到图片的高
		Log.d("LJW", "图片缩略图高度" + h + "宽度" + w);
		return bitmap;
	}
}
