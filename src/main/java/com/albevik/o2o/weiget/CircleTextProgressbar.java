/*
 * Draws a filled inner circle, an outline ring and a progress arc beneath the TextView's own text.
 * start runs a linear ValueAnimator from 1 to 0 over timeMillis. Each update stores the value in
 * progress and invalidates, so onDraw sweeps a shorter arc every frame. The animator is cancelled
 * when the view leaves the window, and a new timeMillis applies only to the next start.
 */
package com.albevik.o2o.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Round countdown button: a ring that empties over setTimeMillis, with the text inside.
 */
public class CircleTextProgressbar extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int lineWidth;
    private long timeMillis = 3000;
    /** Share of the ring still drawn, from 1 down to 0. */
    private float progress = 1f;
    private ValueAnimator animator;

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ring stroke is 3dp in pixels, truncated: density 2.75 gives 8px.
        lineWidth = (int) (3 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        // Text set in the layout is kept; the default label is used only when none was given.
        if (TextUtils.isEmpty(getText())) {
            setText("跳过");
        }
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void start() {
        if (animator != null) {
            // Cancelling the previous animator means a restart begins again from a full ring, so
            // two animators never both write progress.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(timeMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is reduced by half the stroke so the ring stays inside the view: a 90x90 view
        // with an 8px line gives centre 45 and r 41, and the stroke spans 37 to 45 from the
        // centre.
        float r = Math.min(cx, cy) - lineWidth / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(progressColor);
        rect.set(cx - r, cy - r, cx + r, cy + r);
        // Start angle -90 is twelve o'clock and the sweep is 360 * progress clockwise, so at
        // progress 0.25 a quarter arc remains from the top.
        canvas.drawArc(rect, -90, 360 * progress, false, paint);
        // The text is drawn last so it sits on top of the circles.
        super.onDraw(canvas);
    }
}
