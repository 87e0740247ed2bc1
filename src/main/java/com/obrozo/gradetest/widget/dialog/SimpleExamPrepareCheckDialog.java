/*
 * Checks whether external storage has room to record the exam and reports a yes/no result to a
 * Callback. One step after onCreate, startCheck computes the exam's total duration and classifies
 * free space inside an Observable, then shows the outcome. Enough space reports true and too
 * little reports false, scheduled through RxUtils.scheduleDelaySeconds with delays 1 and 2. A
 * middle band shows continue and cancel buttons that report with delay 0. The disposable field
 * holds the latest scheduled or subscribed step, and dismiss disposes it.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.RxUtils;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.Transformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SimpleExamPrepareCheckDialog extends Dialog {

    private final String tag = SimpleExamPrepareCheckDialog.class.getSimpleName();
    private Callback callback;
    private TextView statusText;
    /**
     * Holds the current pending step: first the startup timer, then the check subscription, then
     * the result timer.
     */
    private Disposable disposable;
    private ExamRecord examRecord;

    public SimpleExamPrepareCheckDialog(Context context, ExamRecord examRecord, Callback callback) {
        super(context, R.style.ZKDialog);
        this.callback = callback;
        this.examRecord = examRecord;
    }

    @Override
    public void dismiss() {
        // Disposes only the step currently held. The result lambda calls dismiss itself, so this
        // also runs right after the callback.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_exam_prepare_check_simple);

        getWindow().setLayout(-1, -1);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Must be found before the check starts, because showResult writes to it.
        statusText = findViewById(R.id.tv_status);
        disposable = RxUtils.scheduleDelaySeconds(1, o -> {
            startCheck();
        });
    }

    private void startCheck() {
        // The emitter sends one onNext carrying status 0, 1 or 2 and never calls onComplete. An
        // exception thrown inside, for example from getTotalDuration or StatFs, reaches onError,
        // which shows the low-space result.
        Observable.<Integer>create(emitter -> {
            int examSeconds = ExamUtil.getTotalDuration(examRecord);
            emitter.onNext(calculateStorageLevel(examSeconds));
        }).compose(Transformer.ioToMainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Replacing the startup timer lets dismiss cancel the running check.
                disposable = d;
            }

            @Override
            public void onNext(Integer status) {
                showResult(status);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError(e.getMessage(), false);
                showResult(2);
            }

            @Override
            public void onComplete() {

            }

            private void showResult(int status) {
                // Status 0: success text and icon, then a true result after a delay of 1.
                if (status == 0) {
                    statusText.setText("检测完毕，手机存储空间充足");
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_examine_place_well, 0, 0, 0);
                    scheduleCallback(true, 1);
                } else if (status == 1) {
                    // Middle band: the status text is replaced by the continue layout, and the
                    // user's choice sets the result with a delay of 0.
                    statusText.setVisibility(View.GONE);
                    View continueLayout = findViewById(R.id.ll_continue_record);
                    continueLayout.setVisibility(View.VISIBLE);
                    continueLayout.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                        scheduleCallback(false, 0);
                    });
                    continueLayout.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                        scheduleCallback(true, 0);
                    });
                } else {
                    // Status 2 also covers any error raised during the check.
                    statusText.setText("手机存储空间不足");
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_examine_place_not_well, 0, 0, 0);
                    scheduleCallback(false, 2);
                }
            }
        });

    }

    /**
     * return 0, means sufficient, 1 means necessary, 2 means not necessary.
     *
     * @param seconds 需要的录制时长（秒）
     */
    private int calculateStorageLevel(int seconds) {
        //所需空间（MB）= 基础空间 + 每秒0.4MB × 录制秒数
        int necessary = (int) (500.0 + 0.4 * seconds);
        // Worked example: a 600-second exam needs 500 + 240 = 740 MB and counts as sufficient at
        // 800 + 240 = 1040 MB. The int casts truncate, so 601 seconds gives 740.4 → 740 and 1040.4
        // → 1040.
        int sufficient = (int) (800.0 + 0.4 * seconds);
        // Without mounted external storage, the lowest level is returned without querying free
        // space.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 2;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Dividing by 1024 twice in long arithmetic turns bytes into whole megabytes; for example,
        // 1,610,612,736 bytes becomes 1536 MB.
        int free = (int) (stat.getAvailableBytes() / 1024 / 1024); //disk free space size, in megabyte.
        Logger.logInfo(StringUtil.format2("%s isSpacePlenty: sec=%d,necessary=%d,sufficient=%d,avail=%d", tag, seconds, necessary, sufficient, free));
        // With the 600-second thresholds, 1536 MB returns 0, 900 MB returns 1 and 700 MB returns
        // 2.
        if (free >= sufficient) {
            Logger.logInfo(StringUtil.format2("%s isSpacePlenty: sufficient", tag));
            return 0;
        } else if (free >= necessary) {
            Logger.logInfo(StringUtil.format2("%s isSpacePlenty: necessary", tag));
            return 1;
        } else {
            Logger.logInfo(StringUtil.format2("%s isSpacePlenty: not necessary", tag));
            return 2;
        }
    }

    /**
     * status is the value onResult receives and t is the delay passed to scheduleDelaySeconds. The
     * lambda dismisses after the callback, and the new disposable replaces the check subscription.
     */
    private void scheduleCallback(boolean status, int t) {
        disposable = RxUtils.scheduleDelaySeconds(t, o -> {
            if (callback != null) {
                callback.onResult(status);
            }
            dismiss();
        });
    }

    public interface Callback {
        public void onResult(boolean status);
    }
}
