package com.obrozo.gradetest.module.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.lib.util.SystemBarUtils;

import com.obrozo.gradetest.R;

public class AboutUsActivity extends Hilt_AboutUsActivity {

    private ClipboardManager clipboardManager;

    @BindView(2131296699)
    TextView mTitleText;

    @Override
    public int getLayoutId() {
        return 2131492892;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleText.setText(2131820571);
    }

    /**
     * One handler covers five views and switches on the view id. Rapid repeat clicks are dropped.
     */
    @OnClick({2131296397, 2131297271, 2131296588, 2131296878, 2131296880})
    public void click(View view) {
        if (FastClickFilter.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case 2131296397:
                finish();
                break;
            case 2131296588:
                copyToClipboard(getString(2131820998));
                break;
            case 2131296880:
                copyToClipboard(getString(2131820841));
                break;
            case 2131297271:
                openWebsite();
                break;
            case 2131296878:
                // Copies the app name string to the clipboard.
                copyToClipboard(getString(R.string.app_name));
                break;
            default:
                break;
        }
    }

    private void openWebsite() {
        Uri uri = Uri.parse("https://www.company.example");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void copyToClipboard(String content) {
        // The clipboard service is looked up once and reused.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("text", content);
        clipboardManager.setPrimaryClip(clipData);
        showLongToast("复制成功");
    }
}
