/*
 * Drives a button row inside a LinearLayout whose parts are optional. bind stores the layout and
 * looks up only the child views that the four has* hooks enable, and each setter checks the same
 * hook before touching its view. In this base class every hook returns false, so only setOnClick
 * acts; subclasses switch parts on by overriding hooks. Call bind before any setter, since layout
 * and the child fields start out null.
 */
package com.obrozo.gradetest.module.enrolledsubject.widgt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.util.StringUtil;

/**
 * 科目按钮布局操作类
 */
public class BtnLayout0 {
    protected TextView leftText;
    protected TextView rightText;
    protected View leftView;
    protected View rightView;
    protected LinearLayout layout;

    public void bind(LinearLayout layout) {
        this.layout = layout;
        findViews();
    }

    /**
     * Passes count into a %d pattern through StringUtil.format2. It does nothing unless
     * hasRightText is true, because rightText was never looked up otherwise.
     */
    public void setRecordCount(int count) {
        if (hasRightText()) {
            rightText.setText(StringUtil.format2("已录制%d次", count));
        }
    }

    protected void findViews() {
        if (hasLeftText()) leftText = layout.findViewById(R.id.tv_prepare_setting);
        if (hasRightText()) rightText = layout.findViewById(R.id.tv_prepare_setting_right);

        if (hasRight()) rightView = layout.findViewById(R.id.tv_start_speak);
        if (hasLeft()) leftView = layout.findViewById(R.id.v_prepare_setting);
    }

    public void setLeftOnClick(View.OnClickListener listener) {
        if (hasLeft()) leftView.setOnClickListener(listener);
    }

    public void setOnClick(View.OnClickListener listener) {
        layout.setOnClickListener(listener);
    }

    public void setRightOnClick(View.OnClickListener listener) {
        if (hasRight()) rightView.setOnClickListener(listener);
    }

    public void setLeftText(int i) {
        if (hasLeftText()) leftText.setText(String.valueOf(i));
    }

    protected boolean hasLeft() { return false; }
    protected boolean hasLeftText() { return false; }
    protected boolean hasRightText() { return false; }
    protected boolean hasRight() { return false; }
}
