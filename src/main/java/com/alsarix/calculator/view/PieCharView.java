/*
 * Draws a ring chart that splits an amount into after-tax income, income tax and employee
 * insurance, with a legend to its right. setData stores the three values, their total and rounded
 * percentages, and onDraw reads them. Nothing is drawn while the total is 0, so setData must run
 * first. Slices start at the left edge and run clockwise. Four helpers map an angle, measured the
 * same way, to points around a centre at (100, 100), and every coordinate passes through
 * Utils.dip2px.
 */
package com.alsarix.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dalrelin.common.Utils;

import com.alsarix.calculator.R;

public class PieCharView extends View {

	public PieCharView(Context context) {
		this(context, null);
	}

	public PieCharView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PieCharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Only stores values; it does not invalidate the view, so they show on the next draw.
	 * Percentages are rounded independently: 7000, 500 and 1500 give a total of 9000 and 78, 6 and
	 * 17, which add up to 101.
	 */
	public void setData(double income_after_tax, double personal_tax, double sum_private) {
		mIncomeAfterTax = income_after_tax;
		mPersonalTax = personal_tax;
		mSumPrivate = sum_private;
		sum = mIncomeAfterTax + mPersonalTax + mSumPrivate;
		mIncomeAfterTaxPer = calPer(income_after_tax);
		mPersonalTaxPer = calPer(personal_tax);
		mSumPrivatePer = calPer(sum_private);
	}

	private Context mContext;
	private RectF arcRectF;
	private Paint arcPaint;
	private Paint coverPaint;
	/**
	 * Denominator of every angle and percentage; while it is 0, onDraw skips all drawing.
	 */
	private double sum = 0;
	private double mIncomeAfterTax;
	private double mPersonalTax;
	private double mSumPrivate;
	private Paint rectPaint;
	private Paint textPaint;
	private Paint linePaint;
	private int mIncomeAfterTaxPer;
	private int mPersonalTaxPer;
	private int mSumPrivatePer;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sum != 0) {
			// Spans 33 to 167 on both axes, a circle of radius 67 around (100, 100), the same
			// radius getPerLineX/Y use.
			arcRectF = new RectF(Utils.dip2px(mContext, 33), Utils.dip2px(mContext, 33), Utils.dip2px(mContext, 167),
					Utils.dip2px(mContext, 167)); // 饼图的大小
			arcPaint = new Paint();
			arcPaint.setAntiAlias(true);

			/*
			 * 绘制饼图
			 */
			arcPaint.setColor(0xff245194);// 税后收入
			// Each slice starts where the previous sweep ended. With 7000/500/1500 the sweeps are
			// 281.8, 21.8 and 61.8 degrees.
			if ((int) calSweepAngle(mIncomeAfterTax) != 0) {
				canvas.drawArc(arcRectF, 180, calSweepAngle(mIncomeAfterTax), true, arcPaint);
			}
			arcPaint.setColor(0xff86c226);// 个人所得税
			if ((int) calSweepAngle(mPersonalTax) != 0) {
				canvas.drawArc(arcRectF, 180 + calSweepAngle(mIncomeAfterTax), calSweepAngle(mPersonalTax), true,
						arcPaint);
			}
			arcPaint.setColor(0xffffcc00);// 个人保险
			// The three sweeps each carry 1.8 extra degrees, so in the example they total 365.4
			// and this last slice overlaps the start of the first.
			canvas.drawArc(arcRectF, 180 + calSweepAngle(mIncomeAfterTax) + calSweepAngle(mPersonalTax),
					calSweepAngle(mSumPrivate), true, arcPaint);

			/*
			 * 盖一个中心圈
			 */
			coverPaint = new Paint();
			coverPaint.setAntiAlias(true);
			coverPaint.setColor(0xEEffffff); // 饼图设置透明度，要用带透明的颜色值
			// A disc of radius 33 hollows the pie, leaving a ring from radius 33 to 67.
			canvas.drawCircle(Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 33),
					coverPaint);
			coverPaint.setColor(0xffdcdcdc); // 绘制最外的一圈
			coverPaint.setStrokeWidth(1);
			coverPaint.setStyle(Paint.Style.STROKE); // 设置空心
			// Outline radius is 73, six units beyond the slice edge.
			canvas.drawArc(new RectF(Utils.dip2px(mContext, 27), Utils.dip2px(mContext, 27), Utils.dip2px(
					mContext, 173), Utils.dip2px(mContext, 173)), 0, 360, false, coverPaint);

			/*
			 * 画图例色块， 以及文字介绍
			 */
			rectPaint = new Paint();
			rectPaint.setColor(0xff245194);
			// The squares use the slice colours in slice order, top to bottom, and the labels
			// below sit at x 220 level with them.
			canvas.drawRect(new RectF(Utils.dip2px(mContext, 200), Utils.dip2px(mContext, 67),
					Utils.dip2px(mContext, 213), Utils.dip2px(mContext, 80)), rectPaint);
			rectPaint.setColor(0xff86c226);
			canvas.drawRect(new RectF(Utils.dip2px(mContext, 200), Utils.dip2px(mContext, 93),
					Utils.dip2px(mContext, 213), Utils.dip2px(mContext, 107)), rectPaint);
			rectPaint.setColor(0xffffcc00);
			canvas.drawRect(new RectF(Utils.dip2px(mContext, 200), Utils.dip2px(mContext, 120),
					Utils.dip2px(mContext, 213), Utils.dip2px(mContext, 133)), rectPaint);

			textPaint = new Paint();
			textPaint.setColor(0xaa000000);
			textPaint.setTextSize(Utils.dip2px(mContext, 11)); // 图例文字字体
			textPaint.setAntiAlias(true); // 抗锯齿
			canvas.drawText(mContext.getResources().getString(R.string.Income_After_Tax), Utils.dip2px(mContext, 220),
					Utils.dip2px(mContext, 77), textPaint);
			canvas.drawText(mContext.getResources().getString(R.string.Payment_of_IIT), Utils.dip2px(mContext, 220),
					Utils.dip2px(mContext, 103), textPaint);
			canvas.drawText(mContext.getResources().getString(R.string.Social_Insurance1), Utils.dip2px(mContext, 220),
					Utils.dip2px(mContext, 130), textPaint);

			/*
			 * 写百分比
			 */
			textPaint = new Paint();
			textPaint.setColor(0xffffffff);
			textPaint.setTextSize(Utils.dip2px(mContext, 8));
			textPaint.setAntiAlias(true); // 抗锯齿

			// Each percentage goes at the middle angle of its slice; the first slice of 281.8
			// degrees puts its text at 140.9.
			int x = 0;
			int y = 0;
			double incomeAfterTaxAngle = calSweepAngle(mIncomeAfterTax);
			double personalTaxAngle = calSweepAngle(mPersonalTax);
			double sumPrivateAngle = calSweepAngle(mSumPrivate);
			double incomeAfterTaxTextAngle = incomeAfterTaxAngle / 2;
			double personalTaxTextAngle = incomeAfterTaxAngle + personalTaxAngle / 2;
			double sumPrivateTextAngle = sumPrivateAngle / 2 + incomeAfterTaxAngle + personalTaxAngle;
			// For 140.9, the 90 to 180 branch folds it to 39.1, giving x = 99 + 45 * cos 39.1° ≈
			// 133 and y = 100 - 45 * sin 39.1° ≈ 71.
			x = getPerTextX(incomeAfterTaxTextAngle);
			y = getPerTextY(incomeAfterTaxTextAngle);

			// Only slices wider than 20 degrees get text; the tax slice of 21.8 in the example
			// still qualifies.
			if (incomeAfterTaxAngle > 20) {
				canvas.drawText(mIncomeAfterTaxPer + "%", Utils.dip2px(mContext, x), Utils.dip2px(mContext, y),
						textPaint);
			}
			x = getPerTextX(personalTaxTextAngle);
			y = getPerTextY(personalTaxTextAngle);
			if (personalTaxAngle > 20) {
				canvas.drawText(mPersonalTaxPer + "%", Utils.dip2px(mContext, x), Utils.dip2px(mContext, y),
						textPaint);
			}

			x = getPerTextX(sumPrivateTextAngle);
			y = getPerTextY(sumPrivateTextAngle);
			if (sumPrivateAngle > 20) {
				canvas.drawText(mSumPrivatePer + "%", Utils.dip2px(mContext, x), Utils.dip2px(mContext, y), textPaint);
			}

			/*
			 * 画线
			 */
			linePaint = new Paint();
			linePaint.setAntiAlias(true);
			linePaint.setColor(0xffffffff);
			linePaint.setStrokeWidth(2);

			// A fixed line at angle 5 ends near (33, 94) on the rim. The next two lines mark the
			// ends of the first and second slices.
			int x1 = getPerLineX(5);
			int y1 = getPerLineY(5);
			canvas.drawLine(Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 100), Utils.dip2px(mContext, x1),
					Utils.dip2px(mContext, y1), linePaint);

			if ((int) incomeAfterTaxAngle != 0) {
				x1 = getPerLineX(incomeAfterTaxAngle);
				y1 = getPerLineY(incomeAfterTaxAngle);
				canvas.drawLine(Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 100), Utils.dip2px(mContext, x1),
						Utils.dip2px(mContext, y1), linePaint);
			}
			// Subtracts 360 once the first two sweeps reach a full turn.
			if ((incomeAfterTaxAngle + personalTaxAngle) < 360) {
				x1 = getPerLineX(incomeAfterTaxAngle + personalTaxAngle);
				y1 = getPerLineY(incomeAfterTaxAngle + personalTaxAngle);
				canvas.drawLine(Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 100), Utils.dip2px(mContext, x1),
						Utils.dip2px(mContext, y1), linePaint);
			} else {
				x1 = getPerLineX(incomeAfterTaxAngle + personalTaxAngle - 360);
				y1 = getPerLineY(incomeAfterTaxAngle + personalTaxAngle - 360);
				canvas.drawLine(Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 100), Utils.dip2px(mContext, x1),
						Utils.dip2px(mContext, y1), linePaint);
			}
		}
	}

	/**
	 * The +0.005 adds 1.8 degrees to every slice: 500 of 9000 gives (0.0556 + 0.005) * 360 ≈ 21.8.
	 */
	private float calSweepAngle(double value) {
		return (float) ((value / sum + 0.005) * 360);
	}

	/**
	 * Adds half a percent before truncating, so 500 of 9000 gives 6.06 and is stored as 6.
	 */
	private int calPer(double value) {
		return (int) ((value / sum + 0.005) * 100);
	}

	/**
	 * 以下坐标点按角度所在的象限分别计算
	 */

	private int getPerTextX(double angle) {
		// Radius 45 around x 99 for angles below 180, the upper half, and 60 from 180 on. Each
		// branch folds the angle into 0 to 90 first; later branches then test the folded value,
		// which no longer matches them.
		int x = 0;
		if (angle < 90) {
			double radian = Math.toRadians(angle);
			double cosValue = Math.cos(radian);
			if (cosValue < 0) {
				cosValue = -cosValue;
			}
			x = (int) (99 - 45 * cosValue);
		}
		if (angle >= 90 && angle < 180) {
			angle = 180 - angle;
			double radian = Math.toRadians(angle);
			double cosValue = Math.cos(radian);
			if (cosValue < 0) {
				cosValue = -cosValue;
			}
			x = (int) (99 + 45 * cosValue);
		}
		if (angle >= 180 && angle < 270) {
			angle = angle - 180;
			double radian = Math.toRadians(angle);
			double cosValue = Math.cos(radian);
			if (cosValue < 0) {
				cosValue = -cosValue;
			}
			x = (int) (99 + 60 * cosValue);
		}
		if (angle >= 270) {
			double radian = Math.toRadians(360 - angle);
			double cosValue = Math.cos(radian);
			if (cosValue < 0) {
				cosValue = -cosValue;
			}
			x = (int) (99 - 60 * cosValue);
		}

		return x;
	}

	private int getPerTextY(double angle) {
		// Same folding: 100 - 45 * sin above the centre line and 100 + 60 * sin below it, so
		// lower-half labels sit farther out.
		int y = 0;

		if (angle < 90) {
			double radian = Math.toRadians(angle);
			double sinValue = Math.sin(radian);
			if (sinValue < 0) {
				sinValue = -sinValue;
			}
			y = (int) (100 - 45 * sinValue);
		}
		if (angle >= 90 && angle < 180) {
			angle = 180 - angle;
			double radian = Math.toRadians(angle);
			double sinValue = Math.sin(radian);
			if (sinValue < 0) {
				sinValue = -sinValue;
			}
			y = (int) (100 - 45 * sinValue);
		}

		if (angle >= 180 && angle < 270) {
			angle = angle - 180;
			double radian = Math.toRadians(angle);
			double sinValue = Math.sin(radian);
			if (sinValue < 0) {
				sinValue = -sinValue;
			}
			y = (int) (100 + 60 * sinValue);
		}
		if (angle >= 270) {
			double radian = Math.toRadians(360 - angle);
			double sinValue = Math.sin(radian);
			if (sinValue < 0) {
				sinValue = -sinValue;
			}
			y = (int) (100 + 60 * sinValue);
		}
		return y;
	}

	private int getPerLineX(double angle) {
		// Radius 67 matches the slice radius, so boundary lines end on the ring's outer edge.
		int x = 0;
		if (angle < 90) {
			double radian = Math.toRadians(angle);
			double cosValue = Math.cos(radian);
			if (cosValue < 0) {
				cosValue = -cosValue;
			}
			x = (int) (100 - 67 * cosValue);
		}
		if (angle >= 90 && angle < 180) {
			angle = 180 - angle;
			double radian = Math.toRadians(angle);
			double cosValue = Math.cos(radian);
			if (cosValue < 0) {
				cosValue = -cosValue;
			}
			x = (int) (100 + 67 * cosValue);
		}
		if (angle >= 180 && angle < 270) {
			angle = angle - 180;
			double radian = Math.toRadians(angle);
			double cosValue = Math.cos(radian);
			if (cosValue < 0) {
				cosValue = -cosValue;
			}
			x = (int) (100 + 67 * cosValue);
		}
		if (angle >= 270) {
			double radian = Math.toRadians(360 - angle);
			double cosValue = Math.cos(radian);
			if (cosValue < 0) {
				cosValue = -cosValue;
			}
			x = (int) (100 - 67 * cosValue);
		}

		return x;
	}

	private int getPerLineY(double angle) {
		// Angle 303.6 folds to 56.4 and gives 100 + 67 * sin 56.4° ≈ 155.
		int y = 0;

		if (angle < 90) {
			double radian = Math.toRadians(angle);
			double sinValue = Math.sin(radian);
			if (sinValue < 0) {
				sinValue = -sinValue;
			}
			y = (int) (100 - 67 * sinValue);
		}
		if (angle >= 90 && angle < 180) {
			angle = 180 - angle;
			double radian = Math.toRadians(angle);
			double sinValue = Math.sin(radian);
			if (sinValue < 0) {
				sinValue = -sinValue;
			}
			y = (int) (100 - 67 * sinValue);
		}

		if (angle >= 180 && angle < 270) {
			angle = angle - 180;
			double radian = Math.toRadians(angle);
			double sinValue = Math.sin(radian);
			if (sinValue < 0) {
				sinValue = -sinValue;
			}
			y = (int) (100 + 67 * sinValue);
		}
		if (angle >= 270) {
			double radian = Math.toRadians(360 - angle);
			double sinValue = Math.sin(radian);
			if (sinValue < 0) {
				sinValue = -sinValue;
			}
			y = (int) (100 + 67 * sinValue);
		}
		return y;
	}
}
