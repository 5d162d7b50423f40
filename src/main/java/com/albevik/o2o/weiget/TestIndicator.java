/*
 * A horizontal row of flat colored bars, one per page. setNum rebuilds the bars and paints the one
 * at currentPosition in the select color. setSelectPosition animates the previous bar back to the
 * default color and the new one to the select color. Colors, sizes and margin come from
 * SingleIndicator attributes, with the field values as fallbacks.
 */
package com.albevik.o2o.weiget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.albevik.o2o.R;

import java.util.ArrayList;
import java.util.List;

public class TestIndicator extends LinearLayout {
    LayoutInflater mInflater;
    List<View> _indicators=new ArrayList<>();
    private Context context;
    View child;
     LinearLayout.LayoutParams layoutParams;
    /**
     * Kept across setNum, so rebuilding highlights the bar at the old position, or no bar when
     * that position now lies past the end.
     */
    int currentPosition = 0;

    public TestIndicator(Context context) {
        this(context, null);
    }

    int indicatorSelectBgColor=0xff04BEBD;

    int indicatorDefaultBgColor=0xff1D484F;

    /**
     * The fallback sizes and margin are used as raw pixels, because the attribute reads return
     * pixels and pass these values through unchanged.
     */
    int indicatorWidth=120;
    int indicatorHeight=40;
    int indicatorMargins=30;
    public TestIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleIndicator,defStyleAttr,0);
        indicatorSelectBgColor=  typedArray.getColor(R.styleable.SingleIndicator_si_c_select_color,indicatorSelectBgColor);
        indicatorDefaultBgColor=  typedArray.getColor(R.styleable.SingleIndicator_si_d_default_color,indicatorDefaultBgColor);
        indicatorMargins=  typedArray.getDimensionPixelOffset(R.styleable.SingleIndicator_si_e_margin,indicatorMargins);
        indicatorWidth=  typedArray.getDimensionPixelOffset(R.styleable.SingleIndicator_si_a_width,indicatorWidth);
        indicatorHeight=  typedArray.getDimensionPixelOffset(R.styleable.SingleIndicator_si_b_height,indicatorHeight);
        typedArray.recycle();
    }

    public TestIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    private void init(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setNum(int n) {
        removeAllViews();
        _indicators.clear();
        for (int i = 0; i < n; i++) {
            child = new View(context);
           layoutParams  = new  LinearLayout.LayoutParams(0,0);
            layoutParams.width = indicatorWidth;
            layoutParams.height = indicatorHeight;
            // Only bars after the first get a left margin, so gaps fall between bars; e.g. three
            // bars of 120 with margin 30 span 420 pixels.
            if(i!=0)layoutParams.setMargins(indicatorMargins,0,0,0);
            if(i==currentPosition){
                child.setBackgroundColor(indicatorSelectBgColor);
            }else{
                child.setBackgroundColor(indicatorDefaultBgColor);
            }
            child.setLayoutParams(layoutParams);
            _indicators.add(child);
            addView(child);
        }
    }
   public void setSelectPosition(int pos){
       // Out-of-range positions are ignored, and the current selection stays unchanged.
       if(pos>=_indicators.size()||pos<0)return;
       View view = _indicators.get(pos);
       if(view ==null) return;
       // A setNum below the kept currentPosition leaves no previous indicator to fade.
       if(pos>=0&&currentPosition<_indicators.size()){
           View preView=_indicators.get(currentPosition);
           if(preView!=null){
               ObjectAnimator animator = ObjectAnimator.ofInt(preView,"backgroundColor",indicatorSelectBgColor,indicatorDefaultBgColor);
               // ArgbEvaluator blends the color channels separately; plain int interpolation
               // between packed colors would pass through unrelated hues.
               animator.setEvaluator(new ArgbEvaluator());
               animator.start();
           }
       }
       // Example: moving from 0 to 2 fades bar 0 to the default color and bar 2 to the select
       // color, leaving currentPosition at 2.
       currentPosition =pos;
       ObjectAnimator animator = ObjectAnimator.ofInt(view,"backgroundColor",indicatorDefaultBgColor,indicatorSelectBgColor);

       animator.setEvaluator(new ArgbEvaluator());
       animator.start();

   }

}
