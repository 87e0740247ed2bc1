package com.obrozo.gradetest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal bar for video playback progress (0-100).
 */
public class VideoProgress2 extends View {

    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int progress;

    public VideoProgress2(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setColor(Color.parseColor("#FF448AFF"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
    }
}
