package com.evromex.lawyeruse.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class MyAnimation {

	/**
	 * 缩放
	 * 
	 * @param v
	 *            要处理的控件
	 * @param oldValue
	 *            原始大小 0.5代表一半大小 1为完全大小
	 * @param newValue
	 *            变化的大小
	 * @param time
	 *            花费的时间
	 */
	public static void scalAnimation(View v, float oldValue, float newValue,
			int time) {
		// The property names must match View's scaleX and scaleY setters. ObjectAnimator looks
		// them up at runtime, so a misspelt name compiles but does not animate.
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX",
				oldValue, newValue);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY",
				oldValue, newValue);
		/* 调整速度 */
		AnimatorSet set = new AnimatorSet();
		// A duration set on the AnimatorSet applies to both children, so the X and Y scaling
		// always run in step.
		set.setDuration(time);
		set.play(animatorX).with(animatorY);
		set.start();
	}

	
	/**
	 * 水平平移
	 * 
	 * @param v
	 *            要处理的控件
	 * @param oldValue
	 *            原始位置，单位：像素
	 * @param newValue
	 *            变化的xy，单位：像素
	 * @param time
	 *            花费的时间
	 */
	public static void translateXAnimation(View v, float oldValue, float newValue,
			int time) {
		// translationX is an offset from the view's laid-out position, not an absolute x
		// coordinate.
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "translationX",
				oldValue, newValue);
		/* 调整速度 */
		animatorX.setDuration(time);
		animatorX.start();
	}

	/**
	 * 垂直平移
	 * 
	 * @param v
	 *            要处理的控件
	 * @param oldValue
	 *            原始位置，单位：像素
	 * @param newValue
	 *            变化的xy，单位：像素
	 * @param time
	 *            花费的时间
	 */
	public static void translateYAnimation(View v, float oldValue, float newValue,
			int time) {
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "translationY",
				oldValue, newValue);
		/* 调整速度 */
		animatorY.setDuration(time);
		animatorY.start();
	}
}
