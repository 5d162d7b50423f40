/*
 * Full-screen image preview that opens by growing the picture out of a thumbnail's on-screen
 * rectangle and closes by shrinking it back into that rectangle. start packs the URL and the
 * thumbnail position into an ImageInfo extra. onCreate shows the best cached bitmap at once,
 * starts the big image loading and registers a one-shot pre-draw hook that measures the fitted
 * size and runs the enter animation. Back press runs the mirrored exit animation, which finishes
 * the activity when it ends. Both animations recompute imageWidth and imageHeight from the current
 * drawable.
 */
package com.albevik.o2o.ui.main.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.albevik.o2o.R;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.DensityUtil;

import uk.co.senab.photoview.PhotoView;

public class ImagePreview2Activity extends BaseActivity implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Size of the drawable once it is fitted inside the screen; computeImageWidthAndHeight writes
     * it, and it is read to derive the start or end scale.
     */
    private int imageWidth;
    private int imageHeight;
    private int screenWidth;
    private int screenHeight;
    @Bind(R.id.btn_preview)
    RelativeLayout rootView;
    @Bind(R.id.imgView)
    PhotoView photoView;

    private ImageInfo imageInfo;
    public static final String IMAGE_INFO = "IMAGE_INFO";

    public static void start(Activity activity,String imgUrl, int[] locations) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setBigImageUrl(imgUrl);
        imageInfo.setThumbnailUrl(imgUrl);
        // locations is read as an on-screen x, y pair, and y is shifted up by the status bar
        // height.
        imageInfo.imageViewX = locations[0];
        imageInfo.imageViewY = locations[1] - DensityUtil.getStatusBarHeight(activity);
        Intent intent = new Intent(activity, ImagePreview2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IMAGE_INFO, imageInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Zero transitions, so the only motion the user sees is the custom zoom.
        activity.overridePendingTransition(0, 0);
    }

    public static final int ANIMATE_DURATION = 300;
    @Bind(R.id.rootView)
    RelativeLayout imgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Everything below uses photoView, which must already be bound by the time super.onCreate
        // returns.
        imageInfo = (ImageInfo) getIntent().getSerializableExtra(IMAGE_INFO);

        // 计算屏幕宽高
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;

        // 当大图没有缓存时,直接显示略缩图
        Bitmap cachebmp = NineGridView.getImageLoader().getCacheImage(imageInfo.getBigImageUrl());
        // Falls back from the cached big image to the cached thumbnail, then to a placeholder, so
        // the pre-draw measurement always has a drawable to size.
        if (cachebmp == null) {
            cachebmp = NineGridView.getImageLoader().getCacheImage(imageInfo.getThumbnailUrl());
        }
        if (cachebmp == null) {
            photoView.setImageResource(R.drawable.ic_default_image);
        } else {
            photoView.setImageBitmap(cachebmp);
        }
        NineGridView.getImageLoader().onDisplayImage(getContext(), photoView, imageInfo.bigImageUrl);
        // Deferred to the first pre-draw pass so the views have real sizes when the enter
        // animation computes its offsets.
        photoView.getViewTreeObserver().addOnPreDrawListener(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void onBackPressed() {
        finishActivityAnim();
    }

    /**
     * 在渲染前调用，可以获取到View的size
     */
    @Override
    public boolean onPreDraw() {
        // Removed at once so the enter animation runs a single time rather than on every redraw.
        photoView.getViewTreeObserver().removeOnPreDrawListener(this);

        final View view = imgView;
        final ImageView imageView = photoView;
        final ImageInfo imageData = imageInfo;

        // 获取Image加载成功后在屏幕中的宽高
        computeImageWidthAndHeight(imageView);

        // The start scale is the thumbnail size over the fitted size: a 270-pixel thumbnail
        // against a 1080-pixel fitted width gives 0.25, which grows to 1.
        final float vx = imageData.imageViewWidth * 1.0f / imageWidth;
        final float vy = imageData.imageViewHeight * 1.0f / imageHeight;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Progress is elapsed time over duration, clamped to 1, so it is linear in time
                // rather than following the animator's interpolated value; a zero duration jumps
                // straight to the end.
                float fraction = animation.getDuration() > 0 ? (float) animation.getCurrentPlayTime() / animation.getDuration() : 1;
                if (fraction > 1) fraction = 1;

                //位移
                view.setTranslationX(evaluateInt(fraction, imageData.imageViewX + imageData.imageViewWidth / 2 - imageView.getWidth() / 2, 0));
                // Each axis starts at the thumbnail's center minus the view's center and moves to
                // 0. A thumbnail at x 100 that is 200 wide has center 200, and a 1080-wide view
                // has center 540, so x starts at -340.
                view.setTranslationY(evaluateInt(fraction, imageData.imageViewY + imageData.imageViewHeight / 2 - imageView.getHeight() / 2, 0));

                //缩放
                view.setScaleX(evaluateFloat(fraction, vx, 1));
                view.setScaleY(evaluateFloat(fraction, vy, 1));

                //透明度
                view.setAlpha(fraction);
                // The backdrop fades from transparent to opaque black in step with the image's
                // alpha.
                rootView.setBackgroundColor(evaluateArgb(fraction, 0x00000000, 0xff000000));
            }
        });
        addIntoListener(valueAnimator);
        valueAnimator.setDuration(ANIMATE_DURATION);
        valueAnimator.start();
        return true;
    }

    /**
     * 跟进入屏幕的动画正好相反
     */
    public void finishActivityAnim() {

        final View view = imgView;
        final ImageView imageView = photoView;
        final ImageInfo imageData = imageInfo;

        // Recomputed because the big image may have replaced the placeholder or thumbnail since
        // the enter animation, which changes the fitted size.
        computeImageWidthAndHeight(imageView);

        final float vx = imageData.imageViewWidth * 1.0f / imageWidth;
        final float vy = imageData.imageViewHeight * 1.0f / imageHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getDuration() > 0 ? (float) animation.getCurrentPlayTime() / animation.getDuration() : 1;
                if (fraction > 1) fraction = 1;

                //位移，保证和进入动画的方向是相反的
                view.setTranslationX(evaluateInt(fraction, 0, imageData.imageViewX + imageData.imageViewWidth / 2 - imageView.getWidth() / 2));
                // The exit reuses the enter offsets and scales with start and end swapped, so the
                // image returns to the thumbnail's rectangle.
                view.setTranslationY(evaluateInt(fraction, 0, imageData.imageViewY + imageData.imageViewHeight / 2 - imageView.getHeight() / 2));

                //缩放
                view.setScaleX(evaluateFloat(fraction, 1, vx));
                view.setScaleY(evaluateFloat(fraction, 1, vy));

                //透明度
                view.setAlpha(1 - fraction);
                rootView.setBackgroundColor(evaluateArgb(fraction, 0xff000000, 0x00000000));
            }
        });
        addOutListener(valueAnimator);
        valueAnimator.setDuration(ANIMATE_DURATION);
        valueAnimator.start();
    }

    /**
     * 计算动画中imageView的实际尺寸
     */
    private void computeImageWidthAndHeight(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();

        // Fit-center scale, taking the smaller of the height and width ratios. On a 1080 by 1920
        // screen, a 540 by 540 drawable gives ratios 3.56 and 2, so rate is 2 and the image fits
        // at 1080 by 1080.
        float rate_s = screenHeight * 1.0f / dHeight;
        float rate_d = screenWidth * 1.0f / dWidth;
        float rate = rate_d > rate_s ? rate_s : rate_d;
        imageHeight = (int) (dHeight * rate);
        imageWidth = (int) (dWidth * rate);
    }

    /**
     * 进入屏幕的动画监听器
     */
    private void addIntoListener(ValueAnimator valueAnimator) {
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Starts the backdrop transparent so it matches the fraction-0 state before the
                // first update.
                rootView.setBackgroundColor(0x00000000);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * 退出屏幕的动画监听器
     */
    private void addOutListener(ValueAnimator valueAnimator) {
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                rootView.setBackgroundColor(0x00000000);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Finishing only after the shrink completes keeps the window up for the whole
                // exit, and no system transition plays afterwards.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public Integer evaluateInt(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        // The cast truncates toward zero: fraction 0.25 from -340 to 0 gives -340 + 85 = -255.
        return (int) (startInt + fraction * (endValue - startInt));
    }

    public Float evaluateFloat(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    /**
     * Interpolates each ARGB channel separately and packs the channels back together. Fraction 0.5
     * from 0x00000000 to 0xff000000 gives alpha 0 + (int) 127.5 = 127, i.e. 0x7f000000.
     */
    public int evaluateArgb(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                (int) ((startB + (int) (fraction * (endB - startB))));
    }
}
