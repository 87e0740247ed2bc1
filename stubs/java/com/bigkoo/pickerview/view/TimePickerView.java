// Stand-in for Android-PickerView 4.1 (not served here): only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A date picker shown as the platform date dialog within the given range; confirming reports the
 * picked day (time fields zero).
 */
public class TimePickerView extends BasePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final String title;
    private final String submitText;
    private final String cancelText;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;

    /**
     * The type array is ignored and the platform date dialog shows only year, month and day; the
     * library shows the wheels the array selects.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String title,
                          String submitText, String cancelText, Calendar date, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void show() {
        DatePickerDialog picker = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            // clear() zeroes the hour, minute and second, so the reported date has no time part,
            // unlike the library's picked time.
            date.clear();
            date.set(year, month, dayOfMonth);
            if (listener != null) {
                listener.onTimeSelect(date.getTime(), null);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            picker.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        picker.setTitle(title);
        picker.setButton(DialogInterface.BUTTON_POSITIVE, submitText, picker);
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
        dialog = picker;
        dialog.show();
    }
}
