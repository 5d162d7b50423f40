/*
 * An ImageView the user drags around inside a container rectangle, kept away from its edges by
 * per-side padding. The container defaults to the screen size and can come from attributes or
 * setRange. Each move applies the clamped position through a zero-duration animator set on x and
 * y. A touch that ends close to where it began counts as a click and calls the FreeViewItf
 * listener.
 */
package com.albevik.o2o.weiget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.albevik.o2o.R;
import com.albevik.o2o.core.utils.DensityUtil;

public class FreeView extends ImageView{
    int clickOffset = 10;

    /**
     * Takes a FreeViewItf, so it overloads rather than overrides View's setter; ACTION_UP returns
     * without calling super and only ever calls this listener.
     */
    public void setOnClickListener(FreeViewItf onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface FreeViewItf{
        void onClick();
    }
    FreeViewItf onClickListener;
    public FreeView(Context context) {
        this(context,null);
    }
    private int[] padding = {0,0,0,0};
    /**
     * Expects top, bottom, left and right in that order, with at least four entries, because the
     * move handler reads indices 0 to 3; the array itself is stored.
     */
    public void setPadding(int[] pad){
        padding = pad;
    }

    public FreeView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }
    public FreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FreeView,defStyleAttr,0);
        int[] dispSize = DensityUtil.getDispSize(context);
        // 容器宽高，默认为屏幕尺寸
        containerWidth = typedArray.getDimensionPixelOffset(R.styleable.FreeView_fv_e_container_width,dispSize[0]);
        containerHeight = typedArray.getDimensionPixelOffset(R.styleable.FreeView_fv_f_container_height,dispSize[1]);
        // padding 顺序：上、下、左、右
        padding[0] = typedArray.getDimensionPixelOffset(R.styleable.FreeView_fv_c_padding_top,0);
        padding[1] = typedArray.getDimensionPixelOffset(R.styleable.FreeView_fv_d_padding_bottom,0);
        padding[2] = typedArray.getDimensionPixelOffset(R.styleable.FreeView_fv_a_padding_left,0);
        padding[3] = typedArray.getDimensionPixelOffset(R.styleable.FreeView_fv_b_padding_right,0);

        clickOffset = DensityUtil.dip2px(context,6f);

        typedArray.recycle();
    }
    float firstDownX;
    float firstDownY;
    float lastX;
    float lastY;

    // 运动容器的宽与高
    private int containerWidth;
    private int containerHeight;
    ObjectAnimator y,x;
    AnimatorSet animatorSet;
    //设置容器的宽与高
    public void setRange(int containerWidth,int containerHeight){
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();

                firstDownX = event.getRawX();
                firstDownY = event.getRawY();
               return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the deltas independent of the view's own movement.
                // Example: lastY 500, current 520 and getY 100 give deltaY -20 and nextY 120.
                float deltaX = lastX - event.getRawX();
                float deltaY = lastY - event.getRawY();

                float nextY = getY() - deltaY;
                float nextX  = getX() - deltaX;
                // The top and left limits equal their padding; the bottom and right limits are
                // container size minus view size minus padding. For example, height 1920, view 200
                // and bottom padding 40 cap nextY at 1680.
                if(nextY-padding[0]<0){
                    nextY= padding[0];
                    Log.i("aaaaa","最上面TOP");
                }else{
                    if(nextY+padding[1]>containerHeight-getHeight()){
                        nextY = containerHeight-getHeight()-padding[1];
                    }
                }
                Log.i("aaaaa","nextY："+nextY+" padding[1]:"+padding[1]+" containerHeight:"+containerHeight+" getHeight():"+getHeight()+" __r:"+(nextY+padding[1]>containerHeight-getHeight()));
                if(nextX-padding[2]<0){
                    nextX= padding[2];
                }else{
                    if(nextX+padding[3]>containerWidth-getWidth()){
                        nextX = containerWidth-getWidth()-padding[3];
                    }
                }
                // A zero-duration animator set applies both coordinates at once, in effect a
                // direct jump.
                y= ObjectAnimator.ofFloat(this,"y",getY(),nextY);
                x= ObjectAnimator.ofFloat(this,"x",getX(),nextX);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(x,y);
                animatorSet.setDuration(0);
                animatorSet.start();


                lastX = event.getRawX();
                lastY = event.getRawY();
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                // Compares the last move position, not the up position, with the down point; with
                // no move events the two match, so a plain tap always clicks. Example: down at
                // (300,400) and last at (306,405) is a click.
                float dX = Math.abs(lastX - firstDownX);
                float dY = Math.abs(lastY - firstDownY);

                if(dX< 10&&dY< 10){
                    if(null!= onClickListener){
                        onClickListener.onClick();
                    }
                }


                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
