/*
 * A plain ProgressBar that always uses the horizontal style.
 */
package com.obrozo.gradetest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar for video playback progress (0-100).
 */
public class VideoProgress2 extends ProgressBar {

    public VideoProgress2(Context context, AttributeSet attrs) {
        // The style attribute is fixed here, so any style set in XML is replaced.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
