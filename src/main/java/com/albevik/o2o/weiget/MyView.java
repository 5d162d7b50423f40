/*
 * Draws a vertical connector in the accent color: one stroked circle centered on the top edge and
 * another on the bottom edge, each with a radius of half the measured width, joined by a dashed
 * vertical line down the middle.
 */
package com.albevik.o2o.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.albevik.o2o.R;

/**
 * 自定义指示点
 */
public class MyView extends View {


    Paint cPaint;
    Paint lPaint;
    int circleRadius;
    int strokeWidth = 2;


    int lineOffset =10;
    int lineWidth=1;
    /**
     * Holds a color resource id, which init resolves through getResources; it is not a color
     * value.
     */
    int circleColor=R.color.colorAccent;

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cPaint = new Paint();
        cPaint.setAntiAlias(true);
        cPaint.setColor(getResources().getColor(circleColor));
        cPaint.setStyle(Paint.Style.STROKE);
        cPaint.setStrokeWidth(strokeWidth);

        lPaint = new Paint();
        lPaint.setStyle(Paint.Style.FILL);
        lPaint.setColor(getResources().getColor(circleColor));
        lPaint.setStrokeWidth(lineWidth);
        lPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5, 10 }, 0));
        lPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circleRadius = getMeasuredWidth()/2;

        canvas.drawCircle(circleRadius,0,circleRadius,cPaint);
        canvas.drawCircle(circleRadius,getMeasuredHeight(),circleRadius,cPaint);
        setLayerType(LAYER_TYPE_SOFTWARE,null);

        // The line stops lineOffset short of each circle; e.g. width 20 and height 200 give radius
        // 10 and a line from y 20 to y 180.
        canvas.drawLine(circleRadius,circleRadius+lineOffset,circleRadius,getMeasuredHeight()-circleRadius-lineOffset,lPaint);
        super.onDraw(canvas);
    }
}
