/*
 * Keeps title, content and the force flag in fields so the setters work before or after the dialog
 * is created, and refresh copies them into the views once onCreate has found them. The update
 * button hands control to the listener. The caller then drives the bar through
 * setDownloadProgress, which re-enables the button at 100.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.util.SpUtils;

/**
 * New-version dialog. "Update" asks the listener to download and then shows the download
 * progress; "later" (absent for a forced update) stores cancelUpdate so optional updates are not
 * offered again. The instance is reused: every setter also refreshes a dialog already shown.
 */
public class AppVersionDialog extends Dialog {

    private String titleText;
    private String contentText;
    /**
     * Drives both setCancelable for the back key and the visibility of the cancel button.
     */
    private boolean forceUpdate;
    private UpdateListener updateListener;
    private TextView titleView, contentView, progressText, updateButton, cancelButton;
    private ProgressBar progressBar;

    public AppVersionDialog(Context context) {
        super(context, R.style.ZKDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_version);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        progressBar = findViewById(R.id.pb_download);
        progressText = findViewById(R.id.tv_progress);
        updateButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        // Disabling the button stops a second tap from starting another download while one runs;
        // with no listener set, only the UI changes.
        updateButton.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            updateButton.setEnabled(false);
            updateButton.setText("下载中...");
            if (updateListener != null) {
                updateListener.onUpdate();
            }
        });
        cancelButton.setOnClickListener(v -> {
            // The flag is stored before dismiss, and only from the cancel button; back or
            // dismissal from code stores nothing.
            SpUtils.putBoolean("cancelUpdate", true);
            dismiss();
        });
        // Applies values set before the first show, because the setters' refresh calls returned
        // early while the views were still null.
        refresh();
    }

    private void refresh() {
        // Runs before the null check, so the back-key rule takes effect even when the views do not
        // exist yet.
        setCancelable(!forceUpdate);
        // Views are null until onCreate has run.
        if (titleView == null) {
            return;
        }
        titleView.setText(titleText);
        contentView.setText(contentText);
        cancelButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        refresh();
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        refresh();
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        refresh();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * @param progress 0-100; at 100 the update button is offered again
     */
    public void setDownloadProgress(int progress) {
        // Before onCreate the progress is dropped, not stored for later.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        // At exactly 100 the button is enabled again with its update label, and any larger value
        // takes the same path; for example 99 only moves the bar and shows "99%".
        if (progress >= 100) {
            updateButton.setEnabled(true);
            updateButton.setText("立即更新");
        }
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
