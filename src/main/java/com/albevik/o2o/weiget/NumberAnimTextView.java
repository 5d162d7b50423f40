/*
 * setNumberString parses both strings as BigDecimal and, when animation is on, runs a
 * ValueAnimator whose fraction moves the value from start to end. Each frame is rounded to the
 * target's number of decimals, with prefixString in front. Text that does not parse, or a disabled
 * animation, shows the target at once. A running animation is cancelled before each new call and
 * when the view is detached.
 */
package com.albevik.o2o.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * TextView that counts from one number up to another, keeping the decimals of the target.
 */
public class NumberAnimTextView extends TextView {
    private boolean enableAnim = true;
    private String prefixString = "";
    private long duration = 1000L;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public void setPrefixString(String prefixString) {
        this.prefixString = prefixString;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumberString(String number) {
        setNumberString("0", number);
    }

    public void setNumberString(String from, String to) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal start;
        final BigDecimal end;
        try {
            start = new BigDecimal(from);
            end = new BigDecimal(to);
        } catch (RuntimeException e) {
            setText(prefixString + to);
            return;
        }
        if (!enableAnim) {
            setText(prefixString + to);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            // From "0" to "12.50" at fraction 0.5: 0 + 12.50 * 0.5 = 6.25, set to the target's 2
            // decimals, gives "6.25". Using the target's scale keeps the number of decimals the
            // same on every frame.
            BigDecimal value = start.add(end.subtract(start).multiply(new BigDecimal(a.getAnimatedFraction())));
            setText(prefixString + value.setScale(end.scale(), RoundingMode.HALF_UP).toPlainString());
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
}
