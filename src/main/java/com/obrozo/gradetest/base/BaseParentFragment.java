/*
 * Adds lifecycle logging, toast helpers and a progress HUD to BaseForkFragment, and calls the
 * subclass's initData from onActivityCreated. Each log line carries a per-instance tag. onPause,
 * onStop, onDestroyView and onDestroy log before calling super, and onCreate, onStart, onResume
 * and onActivityCreated log after it. onDestroy also cancels the toast and dismisses the HUD.
 */
package com.obrozo.gradetest.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.obrozo.lib.log.Logger;

public abstract class BaseParentFragment extends BaseForkFragment {
    private KProgressHUD progressHud;
    /**
     * Same class-name@hex-hash shape as the activity tags.
     */
    protected final String logTag = this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode());
    private Toast toast;

    //显示一个吐司，弹出较长时间&通过字符传递
    protected void showLongToast(final String message) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        // Cancel-then-create keeps at most one toast from this fragment on screen.
        toast = Toast.makeText(this.getContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //显示一个进度条
    protected void showProgress(boolean cancellable) {
        if (progressHud == null) {
            // Built on the host activity captured in onAttach, so it is meant to be called while
            // the fragment is attached.
            progressHud = KProgressHUD.create(activity)
                                      .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                      .setDimAmount(0.5f)
                                      .setSize(50, 50)
                                      .setCancellable(cancellable);
        }
        progressHud.show();
    }

    /**
     * Unlike onDestroy, this keeps the HUD object, so the next showProgress reuses it with the
     * cancellable flag given when it was built.
     */
    protected void dismissProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logInfo(logTag + " onActivityCreated", false);
        // Runs after the parent's onActivityCreated, so the view exists, and an initial lazyLoad
        // may already have been dispatched before initData.
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(logTag + " onCreate", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.logInfo(logTag + " onCreateView", false);
        // Inflation, binding and StateView injection happen in the parent.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the toast and HUD before delegating.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (progressHud != null) {
            progressHud.dismiss();
            progressHud = null;
        }
        Logger.logInfo(logTag + " onDestroy", false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.logInfo(logTag + " onDestroyView", false);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Logger.logInfo(logTag + " onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(logTag + " onResume", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfo(logTag + " onStart", false);
    }

    @Override
    public void onStop() {
        Logger.logInfo(logTag + " onStop", false);
        super.onStop();
    }

    //显示一个吐司，弹出较短时间&通过字符传递
    protected void showShortToast(final String message) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = Toast.makeText(this.getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected abstract void initData(Bundle savedInstanceState);

}
