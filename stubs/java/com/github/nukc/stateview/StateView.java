// Stand-in for nukc StateView (not served here): only the members the app calls.
package com.github.nukc.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * An invisible placeholder put into a ViewGroup; showing a state inflates that state's layout in
 * its place, covering the content, and showContent() hides it again. Tapping the retry layout
 * shows the loading layout and calls the OnRetryClickListener.
 */
public class StateView extends View {
    private int emptyResource;
    private int retryResource;
    private int loadingResource;
    private View emptyView;
    private View retryView;
    private View loadingView;
    private OnRetryClickListener retryClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /** Puts a StateView over the whole of parent (wrapping parent in a FrameLayout when it stacks its children). */
    public static StateView inject(ViewGroup parent) {
        StateView stateView = new StateView(parent.getContext());
        ViewGroup host = parent;
        if (parent instanceof LinearLayout || parent instanceof ScrollView) {
            ViewParent grand = parent.getParent();
            if (grand instanceof ViewGroup) {
                ViewGroup grandGroup = (ViewGroup) grand;
                int index = grandGroup.indexOfChild(parent);
                ViewGroup.LayoutParams lp = parent.getLayoutParams();
                grandGroup.removeView(parent);
                FrameLayout wrapper = new FrameLayout(parent.getContext());
                wrapper.addView(parent, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                grandGroup.addView(wrapper, index, lp);
                host = wrapper;
            }
        }
        host.addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    /** As inject(ViewGroup) for a ViewGroup, else into the view's parent. */
    public static StateView inject(View view, boolean hasActionBar) {
        // hasActionBar is ignored in this stub, unlike the library, which moves the state views
        // down by the action bar's height when it is true.
        if (view instanceof ViewGroup) {
            return inject((ViewGroup) view);
        }
        return inject((ViewGroup) view.getParent());
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setRetryResource(int retryResource) {
        this.retryResource = retryResource;
    }

    public void setLoadingResource(int loadingResource) {
        this.loadingResource = loadingResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }

    public void showContent() {
        setVisibility(GONE);
        hide(emptyView);
        hide(retryView);
        hide(loadingView);
    }

    public View showEmpty() {
        emptyView = show(emptyView, emptyResource);
        return emptyView;
    }

    public View showRetry() {
        boolean fresh = retryView == null;
        retryView = show(retryView, retryResource);
        if (fresh && retryView != null) {
            retryView.setOnClickListener(v -> {
                if (retryClickListener != null) {
                    showLoading();
                    retryClickListener.onRetryClick();
                }
            });
        }
        return retryView;
    }

    public View showLoading() {
        loadingView = show(loadingView, loadingResource);
        return loadingView;
    }

    private View show(View view, int layoutResource) {
        hide(emptyView);
        hide(retryView);
        hide(loadingView);
        if (view == null && layoutResource != 0 && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            view = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
            parent.addView(view, parent.indexOfChild(this), getLayoutParams());
        }
        if (view != null) {
            view.setVisibility(VISIBLE);
            view.bringToFront();
        }
        return view;
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /** Told when the retry layout is tapped. */
    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
