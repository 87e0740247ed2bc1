/*
 * Shows a full-screen transparent popup around one piece of text that doubles as a phone number. A
 * tap on the content view dials that text through CommonUtils and then dismisses. A tap on the
 * close view or on the background only dismisses. toggle shows or hides the popup against a given
 * anchor view.
 */
package com.obrozo.gradetest.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.widget.DrawableTextView;

public class ConsultPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private DrawableTextView contentText;
    private String content;
    private Context context;
    private View rootView;

    public ConsultPopupWindow(Context context, String content) {
        super(context);
        this.content = content;
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_window_consult, null);
        // A click on the root closes the popup, so a tap outside the content also dismisses it.
        rootView.setOnClickListener(this);
        setContentView(rootView);
        // MATCH_PARENT in both directions makes the popup cover its window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        update();
        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        // A transparent drawable lets the screen show through behind the layout.
        setBackgroundDrawable(color);
        TextView text = rootView.findViewById(R.id.close);
        contentText = (DrawableTextView) rootView.findViewById(R.id.consult_content);
        contentText.setText(content);
        text.setOnClickListener(this);
        contentText.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the content view dials; content is passed as the number.
        if (v.getId() == R.id.consult_content) {
            CommonUtils.dialPhone(context, content);
        }

        dismiss();
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    public void toggle(View v) {
        if (!isShowing()) {
            // NO_GRAVITY with zero offsets places the popup at the top-left of the window that
            // holds v.
            this.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
