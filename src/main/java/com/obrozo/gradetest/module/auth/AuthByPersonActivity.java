/*
 * Lets the signed-in examinee choose a portrait, compare it with their display photo and submit it
 * for identity verification. initData checks for a current user, observes four ViewModel LiveData
 * values and calls uploadIdPhoto with the official photo. Tapping the portrait opens
 * ImageSelectorActivity, onActivityResult passes the chosen file to fetchIdPhoto, and showPortrait
 * stores the URL from getPhotoUrl in imagePath, which alone decides whether submit is enabled.
 * Submit calls compareFace; onFaceCompareEvent then either calls verifyIdentity, whose result
 * reaches onUploadResult, or counts a failure and offers a retake.
 */
package com.obrozo.gradetest.module.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.FaceCompareEvent;
import com.obrozo.gradetest.event.RefreshTokenEvent;
import com.obrozo.gradetest.module.common.ImageSelectorActivity;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.UserUtil;
import com.obrozo.gradetest.viewmodel.AuthByPersonViewModel;
import com.obrozo.gradetest.widget.DrawableTextView;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.lib.util.SystemBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传头像
 */
public class AuthByPersonActivity extends Hilt_AuthByPersonActivity {

    /**
     * Set only when the portrait view is tapped; showPortrait ignores URLs unless this is
     * RP_SELF_PORTRAIT, so a URL that arrives before any tap leaves imagePath unchanged.
     */
    private ImageType imageType;
    private String selectedImagePath;
    /**
     * Uploaded portrait URL; empty means nothing can be submitted, and it is the value passed to
     * compareFace and verifyIdentity.
     */
    private String imagePath;
    private AuthByPersonViewModel viewModel;
    /**
     * Counts failed comparisons for this activity instance and is only ever incremented. Failures
     * one and two show the retake dialog; the third and every later one show the support dialog.
     */
    private int faceCompareFailCount;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.self_portrait_iv)
    ImageView mSelfPortraitIv;
    @BindView(R.id.self_portrait_tv)
    DrawableTextView mSelfPortraitTv;
    @BindView(R.id.commit_confirm_iv)
    TextView mCommitConfirmIv;
    @BindView(R.id.avatar_iv)
    AppCompatImageView avatarIv;
    @BindView(R.id.examinee_name_tv)
    TextView examineeNameTv;

    /**
     * Blocks a second compareFace while one is pending; set in click and cleared only when a
     * FaceCompareEvent arrives.
     */
    private boolean submitting;

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so dialogs and views are used directly. A non-empty
     * faceImagePath means the comparison passed; empty or null means it failed. submitting and the
     * progress are cleared first so both outcomes allow a new submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCompareEvent(FaceCompareEvent event) {
        submitting = false;
        dismissProgress();
        if (!TextUtils.isEmpty(event.faceImagePath)) { // 人脸识别成功
            // resetPortrait may have emptied imagePath since submit, and verification needs the
            // uploaded URL.
            if (TextUtils.isEmpty(imagePath)) {
                showLongToast("图片路径异常");
                return;
            }
            // Verification sends the examinee id with the uploaded URL, not the event's
            // faceImagePath.
            viewModel.verifyIdentity(UserInfoSession.getExamineeId(), imagePath);
        } else { // 人脸识别失败
            faceCompareFailCount++;
            if (faceCompareFailCount >= 3) { // 人脸识别累计失败3次
                new GeneralDialog(this, "人脸验证失败，请联系技术支持\"400-0000-000\" 或客服QQ\"800000000\"", "", "知道了", false, new GeneralDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        resetPortrait();
                    }
                }).show();
            } else {
                new GeneralDialog(this, "人脸验证失败，请确认上传的照片和账号信息是否一致，并上传个人清晰照片", "", "确定", false, new GeneralDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        resetPortrait();
                    }
                }).show();
            }

        }
    }

    /**
     * Returns the screen to its no-photo state: both paths emptied, placeholder background
     * restored, image and label removed, and updateCommitButton then disables submit because
     * imagePath is empty.
     */
    private void resetPortrait() {
        selectedImagePath = "";
        imagePath = "";
        mSelfPortraitIv.setBackgroundResource(R.drawable.ic_upload_background);
        mSelfPortraitIv.setImageResource(0);
        mSelfPortraitTv.setVisibility(View.GONE);

        updateCommitButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_auth;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        mTitleTv.setText(R.string.title_upload_portrait);
        User user = UserInfoSession.getCurrentUser();
        // Without a current user the screen closes before any ViewModel or observer is set up.
        if (user == null) {
            showLongToast("数据异常");
            finish();
            return;
        }
        // The tag holds the name-visibility flag that click casts to Boolean, so it must be set
        // before any tap; the name starts masked.
        examineeNameTv.setTag(false);
        updateExamineeName(false);
        viewModel = new ViewModelProvider(this).get(AuthByPersonViewModel.class);
        // Observers use this activity as owner, so they get values only while it is at least
        // started and are removed when it is destroyed.
        viewModel.getState().observe(this, this::onVerifyStatusChanged);
        viewModel.getVerifyPassed().observe(this, this::onUploadResult);
        viewModel.getPhotoUrl().observe(this, this::showPortrait);
        viewModel.getIdPhotoUrl().observe(this, this::loadAvatar);
        viewModel.uploadIdPhoto(user.getOfficialPhoto());
    }

    private void onVerifyStatusChanged(Integer status) {
        // Status 2 shows the progress dialog; any other value dismisses it.
        if (status == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    private void onUploadResult(Boolean passed) {
        if (passed) {
            showLongToast("上传成功");
            EventBus.getDefault().post(new RefreshTokenEvent());
            finish();
        } else {
            showLongToast("上传失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK result with request code 32 is handled; a cancelled selection keeps the
        // previous portrait and imagePath.
        if (resultCode == Activity.RESULT_OK && requestCode == 32) {
            if (data != null) {
                selectedImagePath = data.getStringExtra("selectedImagePath");
                viewModel.fetchIdPhoto(selectedImagePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.self_portrait_iv, R.id.commit_confirm_iv, R.id.examinee_name_tv, R.id.back_iv})
    public void click(View view) {
        // Quick repeat taps are dropped before any branch, so back is throttled too.
        if (FastClickFilter.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.back_iv) {
            finish();
        } else if (view.getId() == R.id.examinee_name_tv) {
            // Flips the stored flag: a tag of false becomes true, showing the unmasked name with
            // the visible icon.
            boolean nameVisible = !(Boolean) examineeNameTv.getTag();
            examineeNameTv.setTag(nameVisible);
            updateExamineeName(nameVisible);
        } else if (view.getId() == R.id.self_portrait_iv) {
            imageType = ImageType.RP_SELF_PORTRAIT;
            ImageSelectorActivity.start(this, imageType);
        } else if (view.getId() == R.id.commit_confirm_iv) {
            // Checks run in the order display photo, imagePath, then submitting, so while a
            // comparison is pending a valid tap returns silently.
            String photo = UserInfoSession.getDisplayPhoto();
            if (TextUtils.isEmpty(photo)) {
                showLongToast("用户信息异常");
                return;
            }

            if (TextUtils.isEmpty(imagePath)) {
                showLongToast("图片信息异常");
                return;
            }

            if (submitting) {
                return;
            }
            submitting = true;
            showProgress(false);
            viewModel.compareFace(photo, imagePath);
        }
    }

    private void updateExamineeName(boolean nameVisible) {
        if (nameVisible) {
            examineeNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_name_visible, 0);
        } else {
            examineeNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_name_invisible, 0);
        }
        // The mask flag is the inverse of visibility, so the name is masked whenever the hidden
        // icon shows.
        String name = UserUtil.getMaskedUserIdentity(!nameVisible);
        examineeNameTv.setText(name);
    }

    private void loadAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avatarIv);
        } else {
            showLongToast("图片加载失败");
        }
    }

    private void showPortrait(String url) {
        // On an empty URL only a toast is shown and any earlier imagePath stays; otherwise the
        // button is refreshed even when imageType is not the portrait.
        if (!TextUtils.isEmpty(url)) {
            if (ImageType.RP_SELF_PORTRAIT.equals(imageType)) {
                imagePath = url;
                Glide.with(this).load(selectedImagePath).into(mSelfPortraitIv);
                mSelfPortraitIv.setBackgroundResource(0);
                mSelfPortraitTv.setVisibility(View.VISIBLE);
            }
            updateCommitButton();
        } else {
            showShortToast("上传失败");
        }
    }

    private void updateCommitButton() {
        // Submit is enabled exactly when imagePath is non-empty, and its background and text
        // colour follow that state.
        boolean enabled = !TextUtils.isEmpty(imagePath);
        mCommitConfirmIv.setEnabled(enabled);
        if (enabled) {
            mCommitConfirmIv.setBackgroundResource(R.drawable.button_shape);
            mCommitConfirmIv.setTextColor(getResources().getColor(R.color.white));
        } else {
            mCommitConfirmIv.setBackgroundResource(R.drawable.shape_gray_background);
            mCommitConfirmIv.setTextColor(getResources().getColor(R.color.alert_btn_disable));
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthByPersonActivity.class));
    }
}
