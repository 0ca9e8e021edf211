/*
 * Draws a half-dial gauge: a pointer bitmap rotated around a fixed pivot, plus a stroked arc that
 * sweeps with it. The constructors pick the pointer drawable, either the default or one from the
 * zb_id XML attribute, and then init loads the bitmap and sets up the scale, pivot and paints.
 * setProgress turns a progress value into degrees and calls invalidate, and onDraw reads those
 * degrees to place both the pointer and the arc.
 */
package com.alsarix.calculator.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.dalrelin.common.Utils;

import com.alsarix.calculator.R;

public class ZBView extends View{

	private Context mContext;
	private int mProgress;
	
	float mDegrees;
	Paint mPaint;
	Paint mOvalPaint;
	Paint arcPaint;
	Matrix mMatrix;
	Bitmap mPointer;
	PointF mBitmapPoint;
	RectF mBigOval;
	
	int width;
	int height;
	float scale;
	int pointerId;

	public ZBView(Context context) {
		super(context);
		// no attributes here, so use the same default pointer as the styled constructor
		pointerId = R.drawable.pointer_income;
		init(context);
	}

	public ZBView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ar = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZB, 0, 0);
		
		try {
			// The typed array is recycled even if the read throws.
			pointerId = ar.getResourceId(R.styleable.ZB_zb_id, R.drawable.pointer_income);
		} finally {
			ar.recycle();
		}		
		init(context);
	}
	
	private void init(Context ctx) {
		mContext = ctx;
		mPointer = BitmapFactory.decodeResource(getResources(), pointerId);
		height = Utils.dip2px(ctx, 48);
		width = Utils.dip2px(ctx, 95);
		// Scales the bitmap so its height fits the 48dp view height.
		scale = height * 1.0f / mPointer.getHeight();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mMatrix = new Matrix();
		mDegrees = 0;
		// The rotation pivot is at the bitmap's horizontal centre, 83% of the way down.
		mBitmapPoint = new PointF(mPointer.getWidth() * 0.5f, mPointer.getHeight() * 0.83f);
		Log.d("ZB", "width " + mPointer.getWidth());
		Log.d("ZB", "heigh " + mPointer.getHeight());
		mBigOval = new RectF(0, 0, mPointer.getHeight() * 0.83f  * 2, mPointer.getHeight() * 0.83f  * 2);
		
		mOvalPaint = new Paint();
		mOvalPaint.setAntiAlias(true);
		mOvalPaint.setStyle(Paint.Style.FILL);
		mOvalPaint.setColor(0x88FF0000);
		
		arcPaint = new Paint();
		// The arc colour follows the pointer drawable, so the default pointer gets a green arc and
		// any other pointer gets a blue one.
		if (pointerId == R.drawable.pointer_income) {
			arcPaint.setColor(0xFF8ABE37);
		} else {
			arcPaint.setColor(0xFF74C6FC);
		}
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(Utils.dip2px(mContext, 5));
		arcPaint.setAntiAlias(true);
	}
	
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Progress 0 rotates the pointer by -90 degrees and progress 100 by +90, so the pointer
		// swings through 180 degrees.
		mMatrix.setRotate(mDegrees - 90f, mBitmapPoint.x, mBitmapPoint.y);
		mMatrix.postScale(scale, scale);
		// The pivot sits at 0.83 of the scaled height, and shifting down by 0.17 of it puts the
		// pivot at y = 48dp, centred horizontally.
		mMatrix.postTranslate(getWidth() / 2 - scale * mPointer.getWidth() * 0.5f, scale * mPointer.getHeight() * 0.17f);
		canvas.drawBitmap(mPointer, mMatrix, mPaint);
		// The arc starts at -180 degrees, the left side, and sweeps clockwise by mDegrees; for
		// example, a sweep of 90 ends at the top.
		canvas.drawArc(new RectF(Utils.dip2px(mContext, 7), Utils.dip2px(mContext, 8), 
				Utils.dip2px(mContext, 89), 
				Utils.dip2px(mContext, 93)), -180, mDegrees, false, arcPaint);
		canvas.restore();
	}
	
	/**
	 * 设置进度
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		// This maps 0–100 onto 0–180 degrees; for example, progress 50 gives 90 degrees.
		mDegrees = progress * 180.0f / 100.0f;
		invalidate();
	}
	

}
