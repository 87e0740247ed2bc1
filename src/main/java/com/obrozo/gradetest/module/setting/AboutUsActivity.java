/*
 * Shows an about-us page with a title and five clickable items. A shared click handler drops rapid
 * repeat taps and then closes the page, opens the website in a browser, or copies a string
 * resource to the clipboard. Each copy shows a confirmation toast.
 */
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

    /**
     * Fetched on the first copy and reused for later copies.
     */
    private ClipboardManager clipboardManager;

    @BindView(R.id.tv_title)
    TextView mTitleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleText.setText(R.string.about_us_title);
    }

    /**
     * The binding class also wraps each view in a debouncing listener, so taps are filtered at two
     * levels.
     */
    @OnClick({R.id.return_iv, R.id.tv_website, R.id.tv_commercial_cooperation, R.id.tv_kf_email, R.id.tv_complaint})
    public void click(View view) {
        // Taps that FastClickFilter counts as too fast are ignored for every item, including back.
        if (FastClickFilter.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.tv_commercial_cooperation:
                copyToClipboard(getString(R.string.business_email));
                break;
            case R.id.tv_complaint:
                copyToClipboard(getString(R.string.complaint_phone));
                break;
            case R.id.tv_website:
                openWebsite();
                break;
            case R.id.tv_kf_email:
                copyToClipboard(getString(R.string.kf_email));
                break;
            default:
                break;
        }
    }

    private void openWebsite() {
        Uri uri = Uri.parse("https://www.company.example");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Puts the text on the clipboard as plain text labeled "text", replacing what was there, and
     * shows a toast.
     */
    private void copyToClipboard(String content) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("text", content);
        clipboardManager.setPrimaryClip(clipData);
        showLongToast("复制成功");
    }
}
