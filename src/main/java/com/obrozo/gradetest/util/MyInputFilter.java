/*
 * Rejects a whole typed or pasted chunk, with a short toast, whenever the supplied Filter's accept
 * returns true for it.
 */
package com.obrozo.gradetest.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 自定义输入过滤器
 */

public class MyInputFilter implements InputFilter {

    public interface Filter {
        boolean accept(CharSequence source);
    }

    private Filter textFilter;

    public MyInputFilter(Filter textFilter) {
        this.textFilter = textFilter;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" drops the inserted text. Returning null keeps the edit unchanged, as
        // happens when the filter is null.
        if (textFilter != null && textFilter.accept(source)) {
            ToastUtils.showShort("该内容不支持输入");
            return "";
        }

        return null;
    }


}
