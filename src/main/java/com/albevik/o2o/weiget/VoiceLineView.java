/*
 * setVolume stores the level in a volatile field and calls postInvalidate, which works from any
 * thread. onDraw then builds a path of three sine periods across the width, scaled by the volume
 * and tapered to zero at both ends. It advances the phase after each draw, so the wave shifts from
 * one frame to the next.
 */
package com.albevik.o2o.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.albevik.o2o.R;

/**
 * Wave line whose height follows the recording volume. setVolume may be called from any thread.
 */
public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private volatile int volume;
    private float phase;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * db is about 0 to 50.
     */
    public void setVolume(int db) {
        volume = db;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float mid = getHeight() / 2f;
        // Amplitude is volume/50, capped at 1, times 90% of half the height, and never below 2px:
        // a 100px-tall view at 25 gives 0.5 * 50 * 0.9 = 22.5px.
        float amp = Math.max(2f, Math.min(1f, volume / 50f) * mid * 0.9f);
        path.reset();
        path.moveTo(0, mid);
        for (int x = 0; x <= w; x += 4) {
            double rad = 2 * Math.PI * 3 * x / Math.max(1, w) + phase;
            // The second sine rises from 0 to 1 and falls back to 0 across the width, pinning both
            // ends of the wave to the middle line.
            path.lineTo(x, mid + (float) (amp * Math.sin(rad) * Math.sin(Math.PI * x / Math.max(1, w))));
        }
        canvas.drawPath(path, paint);
        // The phase moves only when a frame is drawn, so the wave stays still while nothing
        // triggers a redraw.
        phase += 0.5f;
    }
}
