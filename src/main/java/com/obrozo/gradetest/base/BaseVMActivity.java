/*
 * Fixes the activity layout to a shared frame with a back button, a title and a content container,
 * then inflates the subclass layout into that container. If the subclass supplies a view model,
 * its loading state drives the HUD and its error messages become long toasts. Subclass page setup
 * through initPage runs last in initData.
 */
package com.obrozo.gradetest.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.viewmodel.AbsViewModel;
import com.obrozo.lib.util.SystemBarUtils;

public abstract class BaseVMActivity extends BaseActivity {

    private FrameLayout contentContainer;
    private TextView    titleView;
    private ImageButton backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vm;
    }

    private void showMessage(final String message) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(message)) {
            showLongToast(message);
        }
    }

    protected void onBackClicked() {
        finish();
    }

    @Override
    protected final void initData(final Bundle savedInstanceState) {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener((v) -> onBackClicked());
        titleView = findViewById(R.id.text_title);
        contentContainer = findViewById(R.id.container);

        // Content is added as a child of the container and is skipped when the id is 0 or less.
        if (getContentLayoutId() > 0) {
            getLayoutInflater().inflate(getContentLayoutId(), contentContainer);
        }

        AbsViewModel viewModel = createViewModel();
        if (viewModel != null) {
            // Both observers follow this activity's lifecycle.
            viewModel.getState().observe(this, this::onLoadingStateChanged);
            viewModel.getErrorMessage().observe(this, this::showMessage);
        }
        // useFitSystemBar is passed as the light status bar mode flag.
        SystemBarUtils.setStatusBarLightMode(this, useFitSystemBar());

        initPage(savedInstanceState);
    }

    protected abstract int getContentLayoutId();

    protected abstract AbsViewModel createViewModel();

    protected abstract void initPage(final Bundle savedInstanceState);

    protected boolean useFitSystemBar() {
        return true;
    }

    protected void setTitleRes(@StringRes int title) {
        setTitleText(getString(title));
    }

    protected void setTitleText(String title) {
        // titleView is assigned in initData, so title setters work only after it.
        titleView.setText(title);
    }

    private void onLoadingStateChanged(Integer state) {
        // State 2 shows a non-cancellable HUD; every other value dismisses it.
        if (state.intValue() == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }
}
