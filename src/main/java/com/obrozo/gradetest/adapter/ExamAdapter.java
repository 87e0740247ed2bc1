/*
 * Shows the user's enrolled exam specialties as a RecyclerView list and keeps their countdowns
 * moving. setSpecialties stores the list, rebuilds the visible copy and an examId index, then asks
 * for either a full rebind or a lighter payload rebind. A one-second RxJava interval started in
 * the constructor decrements each entry's counters off the main thread. Then, on the main thread,
 * it walks weakly held upload-time TextViews, finds each view's entry through the examId tag set
 * at bind time, redraws the redo countdown and calls Callback.refresh when a counter reads zero.
 * Button taps are forwarded to Callback, and release() stops the timer and drops all state.
 */
package com.obrozo.gradetest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.EnrolledSpecialty;
import com.obrozo.gradetest.data.ExamUiStatus;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.pretask.PreTaskListActivity;
import com.obrozo.gradetest.util.AuthUtil;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.TimeUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ExamViewHolder> {
    private Context context;
    private Callback callback;

    /**
     * 所有存储当前正在展示的ViewHolder中的上传时间的TextView的弱引用集合，用于倒计时刷新
     */
    private final List<WeakReference<TextView>> timerViews = new ArrayList<>();
    /**
     * Handle to the running one-second interval. It is set in onSubscribe and cleared by
     * cancelTimer, so startTimer never leaves two intervals ticking.
     */
    private Disposable tickDisposable;
    /**
     * Maps examId to its entry so refreshCountdowns can go from a TextView's tag to the entry in
     * one lookup. It is rebuilt on every setSpecialties; if two entries share an examId, the later
     * one wins.
     */
    private Map<String, EnrolledSpecialty> specialtyById = new HashMap<>();
    /**
     * Source list whose entries tickCountdowns decrements in place each second.
     */
    private List<EnrolledSpecialty> specialties = new ArrayList<>();
    /**
     * Rows the adapter actually shows; getItemCount and both bind paths index into this list, not
     * into specialties.
     */
    private List<EnrolledSpecialty> visibleSpecialties = new ArrayList<>();

    /**
     * The timer starts here, so a created adapter ticks until release() is called.
     */
    public ExamAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        startTimer();
    }

    /**
     * Runs once per tick on the interval's background thread, before observeOn moves the tick to
     * the main thread. Each counter drops by one only while it is above zero, so it stops at 0
     * rather than going negative: a countdown of 3 reads 2, 1, 0, 0 over four ticks.
     */
    private void tickCountdowns() {
        if (CollectionUtils.isNullOrEmpty(specialties)) {
            return;
        }
        for (EnrolledSpecialty specialty : specialties) {
            if (specialty.getIsNeedCountDown() == 1 && specialty.getCountDownTime() > 0) {
                specialty.setCountDownTime(specialty.getCountDownTime() - 1);
            }
            if (specialty.getRedoRemainingTime() > 0) {
                specialty.setRedoRemainingTime(specialty.getRedoRemainingTime() - 1);
            }
            if (specialty.getNeedCountDownReminderTime() && specialty.getReminderTime() > 0) {
                specialty.setReminderTime(specialty.getReminderTime() - 1);
            }
        }
    }

    /**
     * Safe to call repeatedly: it disposes only a live subscription and always nulls the handle
     * afterwards.
     */
    private void cancelTimer() {
        if (tickDisposable != null) {
            if (!tickDisposable.isDisposed()) {
                tickDisposable.dispose();
            }
            tickDisposable = null;
        }
    }

    private void startTimer() {
        cancelTimer();
        // The first emission comes one second after subscribing, then one every second. doOnNext
        // mutates the data before the UI pass in onNext reads it.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .doOnNext(aLong -> tickCountdowns())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the Disposable here is what lets cancelTimer and release() stop
                        // this stream.
                        tickDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        refreshCountdowns();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("exam timer error, restarting: " + e);
                        // Restarts the whole stream on any error; startTimer cancels the old
                        // handle first, so only the new interval remains.
                        startTimer();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Every entry is added in source order, so visibleSpecialties mirrors specialties one-to-one.
     * An empty or null source leaves it empty.
     */
    private void rebuildVisibleList() {
        visibleSpecialties.clear();
        if (CollectionUtils.isNullOrEmpty(specialties)) {
            return;
        }
        boolean normalEnded = false;
        for (EnrolledSpecialty specialty : specialties) {
            if (!normalEnded && specialty.getExamStatus() == 3) {
                normalEnded = true;
            }
            visibleSpecialties.add(specialty);
        }
    }

    /**
     * Returns true when either list is null or empty, so an empty-to-empty update still counts as
     * a change. It is also true when sizes differ or any same-index pair is unequal by equals().
     * Example: [A,B] against [A,C] returns true at index 1; [A,B] against [A,B] returns false.
     */
    private boolean hasDataChanged(List<EnrolledSpecialty> old, List<EnrolledSpecialty> created) {
        if (CollectionUtils.isNullOrEmpty(old) || CollectionUtils.isNullOrEmpty(created)) {
            return true;
        }
        if (old.size() != created.size()) {
            return true;
        }
        for (int i = 0; i < old.size(); i++) {
            EnrolledSpecialty specialty = old.get(i);
            EnrolledSpecialty enrolledSpecialty = created.get(i);
            if (!specialty.equals(enrolledSpecialty)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list is kept by reference, not copied. tickCountdowns therefore mutates the caller's
     * entries, and release() clears the caller's list.
     */
    public void setSpecialties(List<EnrolledSpecialty> specialties) {
        // Null is treated as an empty list, so the later loops and getItemCount never see null.
        if (specialties == null) {
            specialties = new ArrayList<>(0);
        }
        // The comparison must run before this.specialties is replaced, because it needs the old
        // list.
        boolean changed = hasDataChanged(this.specialties, specialties);
        this.specialties = specialties;
        rebuildVisibleList();
        specialtyById.clear();
        for (EnrolledSpecialty specialty : this.specialties) {
            specialtyById.put(specialty.getExamId(), specialty);
        }
        // A changed list triggers a full rebind through bind(). An equal list sends payload 1 for
        // every row, which routes to bindPartial and refreshes only the time text and status
        // button.
        if (changed) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(0, getItemCount(), 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the type fixed at 0, onCreateViewHolder always builds holders with placeholder set
        // to false.
        return 0;
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_exam_my, parent, false);
        TextView timerView = root.findViewById(R.id.tv_upload_time);
        // Each holder's upload-time view is registered once, at creation, so recycled holders stay
        // in the timer list and only their tag changes on rebind.
        registerTimerView(timerView);
        return new ExamViewHolder(root, viewType != 0);
    }

    /**
     * Drops references whose views have been collected before adding the new one, so the list
     * grows only with live holders.
     */
    private void registerTimerView(TextView view) {
        List<WeakReference<TextView>> garbages = new ArrayList<>();
        for (WeakReference<TextView> warn : timerViews) {
            TextView att = warn.get();
            if (att == null) {
                garbages.add(warn);
            }
        }
        timerViews.removeAll(garbages);
        timerViews.add(new WeakReference<>(view));
    }

    @Override
    public void onBindViewHolder(@NonNull ExamViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload, as sent by setSpecialties for an unchanged list, takes the partial
        // path. Otherwise the base class calls the two-argument onBindViewHolder, which does a
        // full bind.
        if (payloads != null && payloads.size() > 0) {
            holder.bindPartial(position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ExamViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Redraws the remaining redo time and asks the host to refresh once that time has reached
     * zero.
     */
    private void updateRedoCountdown(WeakReference<TextView> warn, long redoRemainingTime, String experimentId) {
        TextView attach = warn.get();
        showUploadTime(attach, redoRemainingTime);
        if (redoRemainingTime == 0) {
            Logger.logInfo("remainingTime is 0, examId=" + experimentId);
            callback.refresh();
        }
    }

    /**
     * Writes the upload-time label followed, on a second line, by the remaining time formatted by
     * TimeUtil.
     */
    private void showUploadTime(TextView view, long remainTime) {
        view.setText(String.format("上传视频时间\n%s", TimeUtil.formatElapsedChinese(remainTime)));
    }

    /**
     * Runs on the main thread after each tick. It skips collected views, views not yet tagged with
     * an examId, and tags with no matching entry in the current data.
     */
    private void refreshCountdowns() {
        for (WeakReference<TextView> warn : timerViews) {
            TextView attach = warn.get();
            if (attach == null) {
                continue;
            }
            Object tag = attach.getTag();
            if (!(tag instanceof String)) {
                continue;
            }
            String examId = (String) tag;
            EnrolledSpecialty specialty = specialtyById.get(examId);
            if (specialty == null) {
                continue;
            }
            // 处理重做倒计时
            if (specialty.getExamStatus() == 2 && specialty.getIsAllowRedo() == 1) {
                // A value of 0 still passes here, so the countdown shows zero and refresh is
                // requested on every tick until new data replaces this entry.
                if (specialty.getRedoRemainingTime() >= 0) {
                    updateRedoCountdown(warn, specialty.getRedoRemainingTime(), specialty.getExamId());
                }
            }
            if (specialty.getIsNeedCountDown() == 1) {
                // Requests a refresh each tick while the main countdown sits at 0 for an entry
                // that needs one; tickCountdowns never takes it below 0.
                if (specialty.getCountDownTime() == 0) {
                    Logger.logInfo("countdownTime refresh", false);
                    callback.refresh();
                }
            }
            // 处理提醒倒计时
            if (specialty.getExamStatus() == 2 && specialty.getNeedCountDownReminderTime()) {
                // Applies the same refresh-at-zero rule to the reminder countdown, but only for
                // entries with exam status 2.
                if (specialty.getReminderTime() == 0) {
                    Logger.logInfo("reminderTime refresh", false);
                    callback.refresh();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return visibleSpecialties.size();
    }

    /**
     * Cancelling the timer first stops further ticks from reaching the cleared lists or the
     * now-null callback.
     */
    public void release() {
        cancelTimer();
        timerViews.clear();
        callback = null;
        specialties.clear();
        visibleSpecialties.clear();
        specialtyById.clear();
    }

    /**
     * One row of the exam list. The click listeners set in the constructor read the specialty
     * field at tap time, so they act on whatever entry was bound last.
     */
    class ExamViewHolder extends RecyclerView.ViewHolder {
        /**
         * 绑定时初始化
         */
        EnrolledSpecialty specialty;
        /**
         * A placeholder holder skips all view lookups, and both bind methods return at once for
         * it.
         */
        boolean placeholder;
        TextView batchNameView, ruleView, specialtyView;
        ImageView logoView;
        FrameLayout resetContainer;
        TextView mockTagView;
        // 状态按钮：继续、开始、未开始、结束、重新考级
        List<View> actionViews;
        TextView timeView;
        RelativeLayout preTaskContainer;
        TextView preTaskView, continueView, startView, notStartView, endView, redoView;

        private ExamViewHolder(View itemView, boolean isPlaceholder) {
            super(itemView);
            this.placeholder = isPlaceholder;
            // Returning early leaves every view field null, which is why bind and bindPartial
            // check placeholder first.
            if (isPlaceholder) {
                return;
            }

            batchNameView = itemView.findViewById(R.id.tv_exam_info);
            ruleView = itemView.findViewById(R.id.tv_exam_detail);
            specialtyView = itemView.findViewById(R.id.tv_specialty_info);
            logoView = itemView.findViewById(R.id.iv_specialty_logo);

            TextView resetMockView = itemView.findViewById(R.id.tv_reset_mock);
            resetContainer = itemView.findViewById(R.id.fl_reset);
            mockTagView = itemView.findViewById(R.id.tv_mock);

            // Opens the exam detail web page for the bound entry; FastClickFilter drops rapid
            // repeat taps.
            ruleView.setOnClickListener(v -> {
                if (FastClickFilter.isFastClick()) {
                    return;
                }
                XWebActivity.start(context, CommonUtils.getExamDetailUrl(specialty.getExamId()));
            });

            timeView = itemView.findViewById(R.id.tv_upload_time);
            preTaskContainer = itemView.findViewById(R.id.ll_pre_task_container);
            preTaskContainer.setOnClickListener(v -> {
                // Entries with exam status 3 may open the pre-exam task list without the auth
                // check. Any other status needs official auth submitted, otherwise only a toast is
                // shown.
                boolean everExamed = specialty.getExamStatus() == 3;
                if (!everExamed && !AuthUtil.isOfficialAuthSubmitted()) {
                    ToastUtils.showLong("个人信息认证中，请稍后再试");
                    return;
                }
                PreTaskListActivity.start(context, specialty, 0);
            });
            preTaskView = itemView.findViewById(R.id.tv_pre_task);
            continueView = itemView.findViewById(R.id.tv_upload_btn);
            startView = itemView.findViewById(R.id.tv_start_exam);
            notStartView = itemView.findViewById(R.id.tv_exam_not_start);
            endView = itemView.findViewById(R.id.tv_end_exam);
            redoView = itemView.findViewById(R.id.tv_exam_redo);

            // Holds the five status buttons so hideActions can reset them together before
            // bindStatus shows one.
            actionViews = new ArrayList<>(8);
            actionViews.add(continueView);
            actionViews.add(startView);
            actionViews.add(notStartView);
            actionViews.add(endView);
            actionViews.add(redoView);
        }

        private void hideActions() {
            for (View view : actionViews) {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * The reset control appears only for mock exams whose end countdown is still above zero
         * and whose UI status is continue, redo or end.
         */
        private boolean canReset(EnrolledSpecialty specialty) {
            return specialty.isMock()
                    && specialty.getExamEndCountDown() > 0
                    && (specialty.getUiStatus() == ExamUiStatus.RECORD_CONTINUE
                        || specialty.getUiStatus() == ExamUiStatus.RECORD_REDO
                        || specialty.getUiStatus() == ExamUiStatus.RECORD_END
            );
        }

        /**
         * Hides every status button, then shows exactly one of them according to getUiStatus.
         * Listeners are re-attached on each bind and capture this call's specialty argument. The
         * word name switches the labels between mock and formal.
         */
        void bindStatus(EnrolledSpecialty specialty) {
            hideActions();
            String name = specialty.isMock() ? "模拟" : "正式";
            switch (specialty.getUiStatus()) {
                case RECORD_NOT_START:
                    notStartView.setVisibility(View.VISIBLE);
                    break;
                case RECORD_START:
                    startView.setText("开始" + name + "考级");
                    startView.setVisibility(View.VISIBLE);
                    startView.setOnClickListener(v -> {
                        Logger.logInfo("点击了开始" + name + "考级", false);
                        callback.startExam(specialty);
                    });
                    // This setText runs after the concatenated one, so the StringUtil.format2 text
                    // is the label that stays.
                    startView.setText(StringUtil.format2("开始%s考级", name));
                    break;
                case RECORD_CONTINUE:
                    continueView.setText("继续" + name + "考级");
                    continueView.setVisibility(View.VISIBLE);
                    continueView.setOnClickListener(v -> {
                        Logger.logInfo("点击了继续" + name + "考级", false);
                        callback.continueExam(specialty);
                    });
                    continueView.setText(StringUtil.format2("继续%s考级", name));
                    break;
                case RECORD_END:
                    endView.setVisibility(View.VISIBLE);
                    endView.setOnClickListener(v -> {
                        Logger.logInfo("点击了" + name + "考级结束按钮", false);
                        callback.endExam(specialty);
                    });
                    // Exam status 5 changes the end button's label to say the offline exam was
                    // taken; it still calls endExam.
                    if (specialty.getExamStatus() == 5) {
                        endView.setText("已参加线下考级");
                    } else {
                        endView.setText("考级结束");
                    }
                    break;
                case RECORD_REDO:
                    redoView.setText("重新" + name + "考级");
                    redoView.setVisibility(View.VISIBLE);
                    redoView.setOnClickListener(v -> {
                        Logger.logInfo("点击了重新" + name + "考级按钮", false);
                        // The redo button goes through continueExam; Callback has no separate redo
                        // method.
                        callback.continueExam(specialty);
                    });
                    int redoCount = specialty.getRemainCount();
                    // The remaining count is appended only when the entry asks for it and the
                    // count is positive. For example, a mock entry with 2 left reads 重新模拟考级(2次),
                    // and with 0 left it reads 重新模拟考级.
                    if (specialty.needShowRedoCount() && redoCount > 0) {
                        redoView.setText(StringUtil.format2("重新%s考级(%d次)", name, redoCount));
                    } else {
                        redoView.setText(StringUtil.format2("重新%s考级", name));
                    }
                    break;
            }
        }

        /**
         * The light rebind used for payload updates. It re-tags the timer view with the current
         * examId, so refreshCountdowns tracks this row's entry after recycling, then redraws the
         * time text and status button.
         */
        void bindPartial(int position) {
            if (placeholder) {
                return;
            }
            specialty = visibleSpecialties.get(position);
            timeView.setTag(specialty.getExamId());
            bindUploadTime();
            bindStatus(specialty);
        }

        /**
         * Full rebind: loads the logo, names, pre-task style, mock tag and reset control, then
         * finishes with bindPartial so both paths share the time and status logic.
         */
        void bind(int position) {
            if (placeholder) {
                return;
            }
            specialty = visibleSpecialties.get(position);
            Glide.with(context).load(specialty.getSpecialLogoUrl()).into(logoView);
            batchNameView.setText(specialty.getBatchName());
            // The specialty and branch names are joined with a hyphen after a run of leading
            // spaces.
            specialtyView.setText(String.format("          %s-%s", specialty.getSpecialtyName(), specialty.getBranchName()));

            // A finished pre-task list gets the green style with a done icon. An unfinished one
            // gets the red style with a leading asterisk and no icon.
            if (specialty.hasFinishTask()) {
                preTaskContainer.setBackgroundResource(R.drawable.shape_pre_task);
                preTaskView.setText("考前任务");
                preTaskView.setTextColor(context.getResources().getColor(R.color.green_03A362));
                preTaskView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pre_task_done, 0);
            } else {
                preTaskContainer.setBackgroundResource(R.drawable.shape_pre_task_red);
                preTaskView.setText("* 考前任务");
                preTaskView.setTextColor(context.getResources().getColor(R.color.red_C31300));
                preTaskView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            if (specialty.isMock()) {
                mockTagView.setText("模拟");
                mockTagView.setBackgroundResource(R.drawable.shape_circle_red_orange);
            } else {
                mockTagView.setText("正式");
                mockTagView.setBackgroundResource(R.drawable.shape_circle_blue_4d52c2);
            }
            // The reset listener is attached only when the control is visible; otherwise the
            // control is hidden.
            if (canReset(specialty)) {
                resetContainer.setVisibility(View.VISIBLE);
                resetContainer.setOnClickListener(v -> {
                    Logger.logInfo("点击了重置模拟考按钮", false);
                    callback.resetMock(specialty);
                });
            } else {
                resetContainer.setVisibility(View.GONE);
            }

            bindPartial(position);
        }

        /**
         * Shows the remaining redo time when ExamUtil.canRedo allows a redo, otherwise the exam's
         * begin-end time range. While the redo condition in refreshCountdowns holds, the
         * per-second redraw overwrites this text.
         */
        private void bindUploadTime() {
            if (ExamUtil.canRedo(specialty)) {
                timeView.setText(String.format("上传视频时间\n%s", TimeUtil.formatElapsedChinese(specialty.getRedoRemainingTime())));
            } else {
                timeView.setText(String.format("上传视频时间\n%s - %s", specialty.getExamBeginTime(), specialty.getExamEndTime()));
            }
        }
    }

    /**
     * Host hooks for the row buttons and for reloading data after a countdown reaches zero.
     */
    public interface Callback {
        void startExam(EnrolledSpecialty specialty);

        void endExam(EnrolledSpecialty specialty);

        void resetMock(EnrolledSpecialty specialty);

        void continueExam(EnrolledSpecialty specialty);

        /**
         * May be called on several consecutive ticks while a counter stays at zero, so the host
         * sees repeated requests.
         */
        void refresh();
    }
}
