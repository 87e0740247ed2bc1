// Stand-in for Android-PickerView 4.1 (not served here): only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the picked date when the user confirms.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
