/*
 * Draws the letters A to Z spaced evenly down its height and turns a touch into the letter of the
 * row under the finger. mChoose remembers the last letter reported, so the listener and the bubble
 * TextView update only when the finger crosses into another row. Lifting the finger or cancelling
 * clears that memory and hides the bubble. Both collaborators are optional.
 */
package com.alsarix.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dalrelin.common.Utils;

/**
 * Letters A to Z down the side of the city list. Touching or dragging reports the letter under the
 * finger and shows it in the given TextView until the finger is lifted.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextView;
	/**
	 * -1 means no letter is being touched, so the first touch in any row always reports.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.GRAY);
		// Text size follows density, 11dp, while row height follows the view height, so a short
		// bar can make letters overlap.
		mPaint.setTextSize(Utils.dip2px(context, 11));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each of the 26 rows gets an equal share of the height; the baseline sits a quarter row
		// above the row's bottom, so with a height of 520 the row is 20 and 'A' is drawn at y =
		// 15.
		float rowHeight = getHeight() * 1.0f / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2.0f, rowHeight * (i + 1) - rowHeight / 4, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP
				|| event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			if (mTextView != null)
				mTextView.setVisibility(View.INVISIBLE);
			return true;
		}
		// Maps y to a row; for example y = 250 on a height of 520 gives 250 / 520 × 26 = 12.5,
		// truncated to 12, which is 'M'. Truncation toward zero also maps slightly negative y,
		// such as -10 (-0.5), to row 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Rows outside 0 to 25, with the finger dragged past the top or bottom, are ignored and
		// keep the last letter.
		if (index != mChoose && index >= 0 && index < LETTERS.length) {
			mChoose = index;
			if (mListener != null)
				mListener.onTouchingLetterChanged(LETTERS[index]);
			if (mTextView != null) {
				mTextView.setText(LETTERS[index]);
				mTextView.setVisibility(View.VISIBLE);
			}
		}
		// Returning true for DOWN keeps the MOVE and UP events of the same gesture coming here.
		return true;
	}
}
