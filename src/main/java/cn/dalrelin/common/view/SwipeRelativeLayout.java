/*
 * Layout that lets a rightward drag pass through its children and report a swipe-away.
 * onInterceptTouchEvent watches each gesture from DOWN and takes it over once the finger has moved
 * right past the touch slop and more horizontally than vertically. From then on onTouchEvent
 * receives the gesture, and on release it calls the listener if the total rightward travel reaches
 * 80dp. Both methods write the same start point, so either one can begin the measurement depending
 * on which receives the DOWN.
 */
package cn.dalrelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import cn.dalrelin.common.Utils;

/**
 * Root layout of a sub-screen. A horizontal drag to the right of at least 80dp, taken over from
 * the children once it passes the touch slop, reports onSwipedAway on release.
 */
public class SwipeRelativeLayout extends RelativeLayout {

	public interface OnSwipeAwayListener {
		void onSwipedAway();
	}

	private OnSwipeAwayListener mListener;
	private float mDownX;
	private float mDownY;
	private final int mTouchSlop;

	public SwipeRelativeLayout(Context context) {
		this(context, null);
	}

	public SwipeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSwipeAwayListener(OnSwipeAwayListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - mDownX;
			// Leftward or mostly vertical moves return false, so scrolling and taps inside the
			// children keep working.
			return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reached when no child consumed the DOWN, so the start point is recorded here as well.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			// Only horizontal travel counts at release; vertical drift after the interception is
			// not checked again.
			if (ev.getX() - mDownX >= Utils.dip2px(getContext(), 80) && mListener != null)
				mListener.onSwipedAway();
		}
		// Always consuming keeps MOVE and UP arriving here even when the DOWN fell on an empty
		// part of the layout.
		return true;
	}
}
