// Stand-in for the ShapeRipple library's ShapeRipple: circles that grow from the centre and fade while running.
package com.rodolfonavalon.shaperipplelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Each ripple lasts the duration; the interval is how many ripples are out at once, evenly spaced in time. */
public class ShapeRipple extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.WHITE;
    private int mDuration = 1500;
    private float mInterval = 1f;
    private boolean mRunning;
    private long mStart;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        // The ripple attributes set in layout XML, such as colour and duration, are not read here,
        // while the library reads them.
        super(context, attrs);
    }

    public void startRipple() {
        mRunning = true;
        mStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopRipple() {
        mRunning = false;
        invalidate();
    }

    public void setRippleInterval(float interval) {
        mInterval = interval;
    }

    public void setRippleDuration(int duration) {
        mDuration = duration;
    }

    public void setRippleColor(int color) {
        mColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning || mDuration <= 0) return;
        long elapsed = SystemClock.uptimeMillis() - mStart;
        int count = Math.max(1, Math.round(mInterval));
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < count; i++) {
            float f = ((elapsed + (long) i * mDuration / count) % mDuration) / (float) mDuration;
            mPaint.setColor(mColor);
            mPaint.setAlpha((int) (Color.alpha(mColor) * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, f * maxRadius, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
