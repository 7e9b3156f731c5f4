/*
 * Shakes a view sideways by up to 10 pixels for half a second.
 */
package com.zalbero.rongkun.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	/** Shakes a field that was filled in wrong. */
	public static void failAnimation(View view) {
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(500);
		// Four sine cycles in 500 ms swing the view between -10 and +10 pixels and end where it
		// started.
		shake.setInterpolator(new CycleInterpolator(4));
		view.startAnimation(shake);
	}
}
