/*
 * Clips an ImageView's drawing to a circle. On each draw, onDraw rebuilds one reused Path, clips
 * the canvas to it, lets ImageView draw the image inside, and then restores the canvas.
 */
package com.evromex.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image inside the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {
	/**
	 * Reused across draws so that onDraw allocates nothing.
	 */
	private final Path circle = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		circle.reset();
		// The radius is half the shorter side: a 200 by 100 view gets a circle at (100, 50) of
		// radius 50, so the wider side is cut off.
		circle.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		// save and restore keep the clip from reaching later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
