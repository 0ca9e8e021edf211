/*
 * Draws a horizontal scale of five tick marks, with a "￥0" label at the left and a label for the
 * current maximum four tick spacings to the right. The maximum starts at 20000 and grows only
 * through the updataMax methods. These recompute the label and weight and request a redraw.
 */
package cn.dalrelin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.dalrelin.common.Utils;

/**
 * 刻度尺视图
 *
 */
public class CalibrationView extends View {


    private int calNum;//显示刻度的数量
    private int max;//最大的刻度
    public int weight = 250;//变动率，更新时设为max/90
    private String maxShow;//显示最大刻度的值
    private float offset;//偏移距离
    private int calHight;//刻度线高
    private int textHight;//文字高
    private int calMarginLeft;//刻度线左边距
    private int textMarginLeft;
    private Paint calPaint;
    private Paint textPaint;


    public CalibrationView(Context context) {
        this(context, null);
    }

    public CalibrationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalibrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //初始化尺寸与画笔
    private void init(Context context) {
        calNum = 6;
        // With calNum 6 this is 5000 * 4 = 20000, shown as "￥20K".
        max = 5000 * (calNum - 2);
        maxShow = "￥" + max / 1000 + "K";
        // Tick spacing is 200dp split into calNum parts, though only calNum - 1 ticks are drawn.
        offset = Utils.dip2px(context, 200) * 1.0f / calNum;
        calHight = Utils.dip2px(context, 8);
        calMarginLeft = Utils.dip2px(context, 23);
        textHight = Utils.dip2px(context, 10);
        textMarginLeft = Utils.dip2px(context, 15);

        calPaint = new Paint();
        calPaint.setColor(Color.GRAY);
        calPaint.setStrokeWidth(3);

        textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(Utils.dip2px(context, 10));
        textPaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //显示最小值
        canvas.drawText("￥0", textMarginLeft, textHight, textPaint);
        //显示最大值
        canvas.drawText(maxShow, textMarginLeft + offset * (calNum - 2), textHight, textPaint);
        //绘制刻度线
        for (int i = 0; i < (calNum - 1); i++) {
            // Each tick is a vertical segment at x = calMarginLeft + i * offset, for i from 0 to
            // 4, running between y = textHight + 10 and y = textHight + calHight.
            canvas.drawLine(calMarginLeft + i * offset, textHight + 10, calMarginLeft + i * offset, textHight + calHight, calPaint);
        }
    }

    public int getMax() {
        return max;
    }

    //按当前最大值放大刻度
    public void updataMax() {
        // Grows the maximum by a quarter using integer division. For example, 20000 becomes 25000
        // with the label "￥25K" and weight 25000 / 90 = 277.
        max += max / 4;
        maxShow = "￥" + max / 1000 + "K";
        weight = max / 90;
        invalidate();

    }

    //按给定值放大刻度
    public void updataMax(int mmax) {
        // The given value is also raised by a quarter, so updataMax(16000) leaves max at 20000.
        // The K label truncates, so 22500 shows as "￥22K".
        max = mmax;
        max += max / 4;
        maxShow = "￥" + max / 1000 + "K";
        weight = max / 90;
        invalidate();
    }

}
