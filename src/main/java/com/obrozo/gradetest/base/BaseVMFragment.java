/*
 * Creates the fragment's view model from its generic type argument, routes the model's loading
 * state to the HUD and its error messages to short toasts, then calls initPage.
 */
package com.obrozo.gradetest.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.viewmodel.AbsViewModel;

import java.lang.reflect.ParameterizedType;

/**
 * Fragment基类
 */
public abstract class BaseVMFragment<T extends AbsViewModel> extends BaseFragment {
    protected T viewModel;

    private void showMessage(final String message) {
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void initData(final Bundle savedInstanceState) {
        // Reads T from the direct superclass, so the concrete fragment must extend BaseVMFragment
        // with a type argument directly; an intermediate subclass or a raw type breaks this cast.
        Class<T> clazz = (Class<T>)((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        // Scoped to this fragment through ViewModelProvider(this), so the same instance survives
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(clazz);
        viewModel.getState().observe(this, this::onLoadingStateChanged);
        viewModel.getErrorMessage().observe(this, this::showMessage);
        initPage(savedInstanceState);
    }

    private void onLoadingStateChanged(Integer state) {
        // State 2 shows a non-cancellable HUD; any other value dismisses it.
        if (state.intValue() == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    protected abstract void initPage(Bundle savedInstanceState);
}
