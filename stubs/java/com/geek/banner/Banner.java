// Stand-in for GeekBanner (com.geek.banner, not served here): only the members the app calls.
package com.geek.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.geek.banner.loader.BannerEntry;
import com.geek.banner.loader.BannerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: a ViewPager whose pages are made and filled by the BannerLoader, moving to the
 * next page (wrapping round) every few seconds while autoplay runs, and reporting page taps.
 */
public class Banner extends FrameLayout {
    private static final long INTERVAL_MS = 3000L;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BannerEntry> entries = new ArrayList<>();
    private BannerLoader loader;
    private OnBannerClickListener clickListener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = entries.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new Pages());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerLoader(BannerLoader loader) {
        this.loader = loader;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    /** Replaces the pages and shows the first one. */
    public void loadImagePaths(List<? extends BannerEntry> list) {
        entries.clear();
        if (list != null) {
            entries.addAll(list);
        }
        viewPager.setAdapter(new Pages());
        viewPager.setCurrentItem(0, false);
    }

    public void startAutoPlay() {
        stopAutoPlay();
        handler.postDelayed(nextPage, INTERVAL_MS);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return loader == null ? 0 : entries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = loader.createView(getContext(), position);
            loader.loadView(getContext(), entries.get(position), position, view);
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onBannerClick(position);
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** Told the index of a tapped page. */
    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }
}
