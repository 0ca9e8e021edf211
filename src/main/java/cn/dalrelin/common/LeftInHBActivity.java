/*
 * Plays the closing animation on every finish, including finishes triggered by back buttons and
 * swipes.
 */
package cn.dalrelin.common;

import com.alsarix.calculator.R;

/**
 * Plays the closing window animation whenever the screen finishes.
 */
public class LeftInHBActivity extends HBActivity {

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
	}
}
