package cn.dalrelin.common.view;

import android.graphics.Rect;
import android.view.View;

/**
 * Interface for a method transformation -- given an input CharSequence, return
 * out a transformed CharSequence.
 */
public interface TransformationMethodCompat
{
	/**
	 * Returns the text to display in v, derived from s.
	 */
	public abstract CharSequence getTransformation(CharSequence s, View v);

	/**
	 * Called when v gains or loses focus, so the displayed transformation can be updated.
	 */
	public abstract void onFocusChanged(View v, CharSequence s,
			boolean focused, int direction, Rect previouslyFocusedRect);
}
