/*
 * Shows an exam admission ticket and lets the user save a picture of it to the gallery. initData
 * wires up TicketViewModel's LiveData. loadEnroll feeds showEnroll, which fills the ticket fields
 * and passes the user's official photo to the view model, while the photo URL stream drives
 * loadUserAvatar. Saving is allowed only after the avatar has loaded. Below Android Q it also
 * needs the storage permission, obtained through a rationale dialog and the permission launcher,
 * and pendingAction carries the save request across that round trip. saveTicketImage draws the
 * content layout to a bitmap and writes it on an io thread, and isSaving blocks overlapping saves.
 */
package com.obrozo.gradetest.module.ticket;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamEnroll;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.util.AppUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.MediaTools;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.viewmodel.TicketViewModel;
import com.obrozo.gradetest.widget.dialog.GeneralDialog2;
import com.obrozo.lib.log.Logger;
import com.obrozo.lib.util.SystemBarUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @description 准考证相关界面
 */
public class TicketActivity extends Hilt_TicketActivity {

    @BindView(R.id.ticket_name_value_tv)
    TextView nameTv;
    @BindView(R.id.ticket_pinyin_tv)
    TextView pinyinTv;
    @BindView(R.id.ticket_no_tv)
    TextView ticketTv;
    @BindView(R.id.ticket_birth_tv)
    TextView birthTv;
    @BindView(R.id.tv_credential_type)
    TextView credentialTypeTv;
    @BindView(R.id.ticket_credential_no_tv)
    TextView credentialNoTv;
    @BindView(R.id.tv_exam_name)
    TextView examNameTv;
    @BindView(R.id.ticket_title_tv)
    TextView ticketNameTv;
    @BindView(R.id.ticket_user_iv)
    RoundedImageView userIv;
    @BindView(R.id.ticket_content_layout)
    View contentLayout;
    @BindView(R.id.enroll_specialty_tv)
    TextView enrollSpecialtyTv;
    @BindView(R.id.enroll_grade_level_tv)
    TextView enrollGradeLevelTv;
    @BindView(R.id.enroll_exam_area_tv)
    TextView enrollExamAreaTv;
    @BindView(R.id.grade_time_tv)
    TextView gradeTimeTv;
    @BindView(R.id.exam_time_tip_tv)
    TextView examTimeTipTv;
    @BindView(R.id.exam_room_name_layout)
    View examRoomNameLayout;
    @BindView(R.id.exam_room_name_tv)
    TextView examRoomNameTv;
    @BindView(R.id.institution_name_layout)
    View institutionNameLayout;
    @BindView(R.id.institution_name_tv)
    TextView institutionNameTv;
    @BindView(R.id.exam_room_address_layout)
    View examRoomAddressLayout;
    @BindView(R.id.exam_room_address_tv)
    TextView examRoomAddressTv;

    private TicketViewModel viewModel;

    /**
     * Checked only below Android Q; from Q on, saving goes ahead without it.
     */
    private String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * False until Glide reports the avatar ready, and reset if a load fails. The save button
     * refuses to save while it is false, so a saved picture includes the loaded photo.
     */
    private boolean avatarLoaded;

    private ActivityResultLauncher<String> permissionLauncher;

    /**
     * Set to PENDING_ACTION_SAVE when the user agrees in the rationale dialog. The permission
     * callback saves only when it holds that value.
     */
    private int pendingAction = 0;
    private static final int PENDING_ACTION_SAVE = 1;

    /**
     * True from the start of a save until onSuccess or onError runs.
     */
    private boolean isSaving;

    /**
     * Kept so that onDestroy can cancel a save still in flight.
     */
    private Disposable saveDisposable;

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        // Registered during creation because registerForActivityResult must be called before the
        // activity reaches STARTED.
        registerPermissionLauncher();
        viewModel = new ViewModelProvider(this).get(TicketViewModel.class);
        viewModel.getExamEnroll().observe(this, this::showEnroll);
        viewModel.getPhotoUrl().observe(this, this::loadUserAvatar);

        // The examId extra set by start is the id handed to loadEnroll below; it is null if the
        // extra is absent.
        String enrollId = getIntent().getStringExtra("examId");

        TextView navTitleTv = findViewById(R.id.mTitleTv);
        navTitleTv.setText("查看准考证");

        findViewById(R.id.saveTicketLayout).setOnClickListener(v -> {
            if (avatarLoaded) {
                // From Android Q on, no storage permission is checked before saving.
                if (AppUtils.isAndroidQOrLater()) {
                    saveTicketImage();
                } else {
                    // 已经加载了图片，检查存储权限
                    if (ContextCompat.checkSelfPermission(this, storagePermission) == PackageManager.PERMISSION_GRANTED) {
                        saveTicketImage();
                    } else {
                        showPermissionRationale();
                    }
                }
            } else {
                showLongToast("用户头像加载中，请稍候");
            }
        });

        findViewById(R.id.mReturnIv).setOnClickListener(v -> finish());
        // The result comes back through the getExamEnroll observer registered above.
        viewModel.loadEnroll(enrollId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps the save callbacks from showing toasts on a destroyed activity; the
        // reference is then cleared.
        if (saveDisposable != null) {
            if (!saveDisposable.isDisposed()) {
                saveDisposable.dispose();
            }
            saveDisposable = null;
        }
    }

    /**
     * A rapid repeat is dropped, and the id travels as the examId extra read in initData.
     */
    public static void start(Context context, String examId) {
        if (FastClickFilter.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, TicketActivity.class);
        intent.putExtra("examId", examId);
        context.startActivity(intent);
    }

    @Override
    public boolean usePermissions() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket;
    }

    private void showEnroll(ExamEnroll enroll) {
        // A null enrollment means loading failed, so the page shows a toast and closes.
        if (enroll == null) {
            showLongToast("获取准考证信息失败");
            finish();
            return;
        }

        examNameTv.setText(enroll.getBatchName());

        // Builds the title as specialty + 专业 + grade + 准考证; for example, specialty 钢琴 and grade 三级
        // give 钢琴专业三级准考证.
        ticketNameTv.setText(String.format("%s专业%s准考证", enroll.getSpecialtyName(), enroll.getGradeName()));
        ticketTv.setText(enroll.getAdmissionTicketNo());

        User user = UserInfoSession.getCurrentUser();
        // Without a current user, the personal fields keep their layout text and no photo is
        // requested here.
        if (user != null) {
            nameTv.setText(user.getExamineeName());
            pinyinTv.setText(user.getExamineeNameSpell());

            birthTv.setText(user.getBirthday());
            credentialTypeTv.setText(CommonUtils.getIdTypeName(user.getIdType()));
            credentialNoTv.setText(user.getExamineeIdNo());

            // 加载照片
            viewModel.uploadIdPhoto(user.getOfficialPhoto());
        }

        enrollSpecialtyTv.setText(enroll.getSpecialtyName());
        enrollGradeLevelTv.setText(enroll.getGradeName());
        enrollExamAreaTv.setText(enroll.getAgentName());

        // Both times must be non-empty to show "begin--end", for example "09:00--10:00". If either
        // is missing, the fixed text telling the user to see the announcement is shown.
        if (!TextUtils.isEmpty(enroll.getBeginTime()) && !TextUtils.isEmpty(enroll.getEndTime())) {
            gradeTimeTv.setText(String.format("%s--%s", enroll.getBeginTime(), enroll.getEndTime()));
        } else {
            gradeTimeTv.setText("参考简章公告时间");
        }
        examTimeTipTv.setText("考试时间");
        // The room, institution and address rows are only made visible here, each when its value
        // is non-empty; nothing hides them again.
        if (!TextUtils.isEmpty(enroll.getRealRoomName())) {
            examRoomNameLayout.setVisibility(View.VISIBLE);
            examRoomNameTv.setText(enroll.getRealRoomName());
        }
        if (!TextUtils.isEmpty(enroll.getRealAgentName())) {
            institutionNameLayout.setVisibility(View.VISIBLE);
            institutionNameTv.setText(enroll.getRealAgentName());
        }

        if (!TextUtils.isEmpty(enroll.getEvaluateRoomAddress())) {
            examRoomAddressLayout.setVisibility(View.VISIBLE);
            examRoomAddressTv.setText(enroll.getEvaluateRoomAddress());
        }
    }

    /**
     * Both listener methods return false, so Glide still displays the image or handles the failure
     * itself; only the avatarLoaded flag changes.
     */
    private void loadUserAvatar(String url) {
        Glide.with(this).load(url)
                .listener(new RequestListener<Drawable>() {
                       @Override
                       public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                           avatarLoaded = false;
                           return false;
                       }

                       @Override
                       public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                               boolean isFirstResource) {
                           avatarLoaded = true;
                           return false;
                       }
                   }
                ).into(userIv);
    }

    private void registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                result -> {
                    // The contract yields a boxed Boolean, so null is skipped before unboxing. A
                    // refusal shows the settings prompt, and a grant resumes only a pending save.
                    if (result == null) {
                        return;
                    }
                    if (!result) {
                        showPermissionDeniedDialog();
                    } else {
                        // 存储权限已开启
                        if (pendingAction == PENDING_ACTION_SAVE) {
                            saveTicketImage();
                        }
                    }
                });
    }

    private void showPermissionRationale() {
        // The app name from resources fills the %s in the rationale message.
        String title = StringUtil.format2(
                "\"%s\"需要访问您的存储权限，以便于您保存准考证到相册",
                getString(R.string.app_name));

        GeneralDialog2.Builder builder = new GeneralDialog2.Builder(this);
        builder.setMessage(title);
        builder.setConfirmText("同意");
        builder.setCancelText("拒绝");
        builder.setCallback(new GeneralDialog2.Callback() {
            @Override
            public void onConfirm() {
                // Recording the request before launching tells the permission callback to save
                // once the grant comes back.
                pendingAction = PENDING_ACTION_SAVE;
                permissionLauncher.launch(storagePermission);
            }
        });
        builder.build().show();
    }

    private void showPermissionDeniedDialog() {
        GeneralDialog2.Builder builder = new GeneralDialog2.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("存储权限尚未开启，请在系统设置中进行开启");
        builder.setCancelText("取消");
        builder.setConfirmText("设置");
        builder.setCallback(new GeneralDialog2.Callback() {
            @Override
            public void onConfirm() {
                // Sends the user to the system settings screen to enable the permission by hand.
                CommonUtils.openAppSettings(TicketActivity.this);
            }
        });
        builder.build().show();
    }

    private void saveTicketImage() {
        // A second tap during a save only shows a toast.
        if (isSaving) {
            showLongToast("正在保存，请稍候");
            return;
        }
        isSaving = true;
        // Draws contentLayout onto a fresh white ARGB_8888 bitmap of the same size. For example,
        // 1080x1920 takes 1080*1920*4 = 8,294,400 bytes, about 8.3 MB. The views are drawn here on
        // the UI thread; only the file is written on the io thread.
        // 获得准考证截图
        contentLayout.setDrawingCacheEnabled(true);
        contentLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        contentLayout.setDrawingCacheBackgroundColor(Color.WHITE);

        // Bitmap.createBitmap throws for a zero width or height, so contentLayout must already be
        // laid out when this runs.
        Bitmap bitmap = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        contentLayout.draw(canvas);
        // The write runs on Schedulers.io(), with the current time in milliseconds as the file
        // name. A null Uri from MediaTools becomes an empty string, so onSuccess can tell failure
        // apart from success.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            Uri uri = MediaTools.saveBitmapToGallery(bitmap, PathUtil.getTicketDir(), System.currentTimeMillis() + ".jpg");
            if (uri == null) {
                emitter.onSuccess("");
            } else {
                emitter.onSuccess(uri.toString());
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                saveDisposable = d;
            }

            @Override
            public void onSuccess(String s) {
                // isSaving is cleared on both outcomes, so a later tap can save again.
                isSaving = false;
                if (!TextUtils.isEmpty(s)) {
                    showLongToast("保存成功");
                } else {
                    showLongToast("保存失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the exception message is logged, at debug level.
                isSaving = false;
                Logger.logDebug(e.getMessage());
                showLongToast("保存错误");
            }
        });
    }
}
