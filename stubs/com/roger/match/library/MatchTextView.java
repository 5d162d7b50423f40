// Stand-in for the MatchView library's MatchTextView: one line of text that shows as far as its progress (0..1).
package com.roger.match.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The text fades in with the progress: invisible at 0, fully drawn at 1. */
public class MatchTextView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mColor = Color.WHITE;
    private float mProgress;

    public MatchTextView(Context context) {
        this(context, null);
    }

    public MatchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text;
        requestLayout();
        invalidate();
    }

    /** Size in pixels. */
    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int w = (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mColor);
        mPaint.setAlpha((int) (Color.alpha(mColor) * mProgress));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Any characters are drawn in the paint's font here, while the library builds its letters
        // from line segments that fly together as the progress rises.
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mPaint);
    }
}
