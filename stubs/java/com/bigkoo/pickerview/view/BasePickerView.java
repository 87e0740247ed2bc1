// Stand-in for Android-PickerView 4.1 (not served here): only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;

/**
 * What the pickers share: the dialog they show.
 */
public abstract class BasePickerView {

    protected Dialog dialog;

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
