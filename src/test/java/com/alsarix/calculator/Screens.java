/*
 * Test helpers that drive the app's screens under Robolectric. main() brings MainActivity through
 * create, start and resume with setup(). open() clicks a view and builds whichever activity that
 * click started, from the intent the click queued. back() hands a finished screen's result code
 * and intent to the screen that started it. text, touch and idleUntil read a label, send a drag
 * gesture, and run the main looper while background threads finish.
 */
package com.alsarix.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Moves between screens the way the system does: start what was started, hand results back. */
final class Screens {

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the view and starts, through its whole start, the screen that the click started. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		from.findViewById(viewId).performClick();
		// getNextStartedActivity takes the oldest queued start, so a click that started nothing
		// gives a null intent and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The finished screen's result, delivered to the screen that started it. */
	static void back(Activity from, Activity finished) {
		assertTrue(finished.isFinishing());
		// finished.getIntent() is the intent the starter sent, which receiveResult matches against
		// that starter's pending requests for a result.
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static void touch(View view, float fromX, float fromY, float toX, float toY) {
		// All three events share the down time t, and the move and up come 10 and 20 ms later, so
		// the view sees one short drag from (fromX, fromY) to (toX, toY).
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Runs the main looper until done says so, while background work goes on; 10 s at most. */
	static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Each pass sleeps 20 ms so background threads can post their results, then idle runs
			// what reached the main looper; the 10 s deadline is checked before every wait.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
