/*
 * A plain screen that sets a light status bar, shows the practice record title and closes when
 * back is tapped. The Hilt parent injects its dependencies before onCreate, and getLayoutId
 * supplies the layout.
 */
package com.obrozo.gradetest.module.mock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.lib.util.SystemBarUtils;

public class PracticeRecordActivity extends Hilt_PracticeRecordActivity {

    public static void start(Context context) {
        // Opens the screen with no extras.
        Intent intent = new Intent(context, PracticeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Switches the status bar to light mode before the title and back views are set up.
        SystemBarUtils.setStatusBarLightMode(this, true);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.practice_record_title);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_record;
    }

}
