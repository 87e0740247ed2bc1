package com.obrozo.gradetest.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * TextWatcher that reports after each change whether the field is now empty.
 */
public class CommonTextWatcher implements TextWatcher {

    private final Callback callback;

    public CommonTextWatcher(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (callback != null) {
            callback.onEmptyChanged(TextUtils.isEmpty(s));
        }
    }

    public interface Callback {
        /**
         * @param empty true when the text is empty
         */
        void onEmptyChanged(boolean empty);
    }
}
