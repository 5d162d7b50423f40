// Stand-in for the banner library's Banner: a looping ViewPager of images with dots, autoplay and click reports.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are laid out as [last, 1..n, first] so the pager can turn forever; page listeners get these raw
 * positions (1..n are the images), click listeners get the 1-based image number.
 */
public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mDots;
    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();
    private boolean mAutoPlay = true, mStarted;
    private int mDelayTime = 2000;
    private int mBannerStyle = 1;
    private OnBannerClickListener mClickListener;
    private ViewPager.OnPageChangeListener mPageListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int n = mImages.size();
            if (n > 1) {
                int next = mPager.getCurrentItem() % (n + 1) + 1;
                mPager.setCurrentItem(next, next != 1);
            }
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(8);
        mDots.setPadding(pad, pad, pad, pad);
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageListener != null) mPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                showDot(position);
                // Passes the raw pager position (1..n for the images), here and in onPageScrolled,
                // unlike the library's Banner, which hands its page listener the 0-based image
                // position.
                if (mPageListener != null) mPageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int n = mImages.size(), current = mPager.getCurrentItem();
                if (state != ViewPager.SCROLL_STATE_SETTLING && n > 0) {
                    if (current == 0) mPager.setCurrentItem(n, false);
                    else if (current == n + 1) mPager.setCurrentItem(1, false);
                }
                if (mPageListener != null) mPageListener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Setters here return nothing, unlike the library's Banner, whose setters and start() return
     * the Banner so calls can be chained.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        mImages = images;
    }

    public void isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    /** 1 shows a dot per image; other styles show none. */
    public void setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
    }

    /** 5 left, 6 centre, 7 right. */
    public void setIndicatorGravity(int type) {
        mDots.setGravity(type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            // A transformer class that cannot be instantiated throws here, unlike the library's
            // Banner, which only logs an error and goes on.
            throw new RuntimeException(e);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageListener = listener;
    }

    public void start() {
        mDots.removeAllViews();
        if (mBannerStyle == 1 && mImages.size() > 1) {
            for (int i = 0; i < mImages.size(); i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(0xFFFFFFFF);
                dot.setBackground(shape);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
                lp.leftMargin = lp.rightMargin = dp(3);
                mDots.addView(dot, lp);
            }
        }
        mPager.setAdapter(new ImagesAdapter());
        mPager.setCurrentItem(1, false);
        showDot(1);
        mStarted = true;
        startAutoPlay();
    }

    private void startAutoPlay() {
        removeCallbacks(mTurn);
        if (mStarted && mAutoPlay) postDelayed(mTurn, mDelayTime);
    }

    private void showDot(int position) {
        int real = toRealPosition(position);
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setAlpha(i == real ? 1f : 0.4f);
        }
    }

    private int toRealPosition(int position) {
        int n = mImages.size();
        return n == 0 ? 0 : (position - 1 + n) % n;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) removeCallbacks(mTurn);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) startAutoPlay();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.isEmpty() ? 0 : mImages.size() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = toRealPosition(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.OnBannerClick(real + 1);
            });
            container.addView(imageView);
            if (mImageLoader != null) mImageLoader.displayImage(getContext(), mImages.get(real), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
