/*
 * Rounds dp to pixels; for example 80dp at density 1.5 gives 80 × 1.5 + 0.5 = 120.5, truncated to
 * 120.
 */
package cn.dalrelin.common;

import android.content.Context;

public class Utils {

	/**
	 * Converts dp to whole pixels for the context's display density, rounding to the nearest
	 * pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
