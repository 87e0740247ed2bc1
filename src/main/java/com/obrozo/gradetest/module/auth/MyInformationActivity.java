/*
 * Shows the signed-in user's profile from the session, lets the user reveal masked fields, edit
 * name spelling and nationality in ModifyAuthInfoActivity, and replace the official photo. A
 * picked image goes to uploadIdPhotoAsync, and observers registered in initData handle each view
 * model result in turn. A path from getPhotoUrl is face-compared against the stored successful
 * photo when one exists, then passed to cancelRequest. A true cancel result leads to
 * updateUserInfo, a true update result leads to uploadIdPhoto, and an upload result refreshes the
 * avatar. uploadAvatar and onFaceCompareEvent share avatarPath and isFaceComparing.
 */
package com.obrozo.gradetest.module.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.AuthProperty;
import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.ChangeAvatatEvent;
import com.obrozo.gradetest.event.FaceCompareEvent;
import com.obrozo.gradetest.event.ModifyAuthDataEvent;
import com.obrozo.gradetest.module.common.ImagePreviewActivity;
import com.obrozo.gradetest.module.common.ImageSelectorActivity;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.AuthUtil;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FaceCompareUtil4Appeal2;
import com.obrozo.gradetest.viewmodel.MyInformationViewModel;
import com.obrozo.gradetest.widget.AuthStatusView;
import com.obrozo.gradetest.widget.RoundedAvatarLayout2;
import com.obrozo.gradetest.widget.dialog.PassportNoteDialog;
import com.obrozo.lib.util.SystemBarUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint
public class MyInformationActivity extends Hilt_MyInformationActivity {

    /**
     * Set in loadUserInfo from official auth status 3; onAvatarChecked asks AuthUtil for the
     * current value instead of reading this field.
     */
    private boolean isOfficialAuthPassed;

    @BindView(R.id.txt_exam_name)
    TextView examineeNameTv;

    @BindView(R.id.img_sex)
    ImageView genderIv;

    @BindView(R.id.txt_country)
    TextView countryOrAreaTv;

    @BindView(R.id.txt_city)
    TextView nationTv;

    @BindView(R.id.txt_brithday)
    TextView birthdayTv;

    @BindView(R.id.txt_document_type)
    TextView credentialTypeTv;

    @BindView(R.id.txt_id_card_num)
    TextView idNumberTv;

    @BindView(R.id.txt_exam_name_pinyin)
    TextView namePinyinTv;

    @BindView(R.id.txt_title)
    TextView headTitleTv;

    @BindView(R.id.layout_auth_content)
    LinearLayout authContentLayout;

    @BindView(R.id.layout_avatar)
    RoundedAvatarLayout2 avatarLayout;

    @BindView(R.id.btn_modify_name_spell)
    TextView changeNameSpellTv;

    /**
     * Snapshot of the session user; click handlers read it, and onChangeAuthInfo reloads it after
     * an edit.
     */
    private User user;

    private MyInformationViewModel viewModel;

    @Inject
    ApiRepository apiRepository;

    /**
     * Created lazily on the first face comparison, so it stays null when none has run; onDestroy
     * releases it.
     */
    private FaceCompareUtil4Appeal2 faceCompareUtil;

    /**
     * Path of the photo under comparison, used when the comparison result event arrives.
     */
    private String avatarPath;

    /**
     * True from the moment a comparison starts until its FaceCompareEvent arrives.
     */
    private boolean isFaceComparing = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_information;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstance) {

        SystemBarUtils.setStatusBarLightMode(this, true);
        headTitleTv.setText(R.string.my_information_title);
        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes; observers bound to this owner stop with the activity's lifecycle.
        viewModel = new ViewModelProvider(this).get(MyInformationViewModel.class);

        viewModel.getPhotoUploadResult().observe(this, result -> {
            updateAvatar(result);
        });

        viewModel.getPhotoUrl().observe(this, photoPath -> {
            uploadAvatar(photoPath);

        });

        viewModel.getUpdateResult().observe(this, result -> {
            onAvatarChecked(result);

        });
        viewModel.getCancelResult().observe(this, result -> {
            onNameChecked(result);

        });
        viewModel.getState().observe(this, state -> {
            onAuthStatusChanged(state);

        });

        // Must run after the view model is assigned, because loadUserInfo calls
        // viewModel.uploadIdPhoto.
        loadUserInfo();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no comparison was ever started.
        if (faceCompareUtil != null) {
            faceCompareUtil.destroy();
        }
    }

    @OnClick({R.id.btn_modify_name_spell, R.id.ll_back, R.id.btn_modify_nation, R.id.img_id_card_help})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_modify_name_spell:
                // The current pinyin text is sent as the starting value; the key must match the
                // one onChangeAuthInfo checks.
                String spell = namePinyinTv.getText().toString();
                AuthProperty property = new AuthProperty();
                property.setKey("examineeNameSpell");
                property.setValue(spell);
                property.setPropertyName("姓名拼音");
                property.setRelatedValue(user.getExamineeName());
                property.setSelectable(true);
                ArrayList<AuthProperty> list = new ArrayList<>(1);
                list.add(property);
                ModifyAuthInfoActivity.start(this, list);
                break;
            case R.id.btn_modify_nation:
                // Two entries: the selectable, visible nationality and a nameless nationalityCode
                // entry that carries the code alongside it.
                list = new ArrayList<>(2);
                property = new AuthProperty();
                property.setKey("nationality");
                property.setValue(user.getNationality());
                property.setPropertyName("民族");
                property.setSelectable(true);
                list.add(property);

                property = new AuthProperty();
                property.setKey("nationalityCode");
                property.setValue(user.getNationalityCode());
                list.add(property);
                ModifyAuthInfoActivity.start(this, list);
                break;
            case R.id.img_id_card_help:
                new PassportNoteDialog(this).show();
                break;
            default:
                break;
        }
    }

    /**
     * on authentType change
     */
    private void onAuthStatusChanged(Integer status) {
        // State 2 shows the progress indicator; every other value dismisses it.
        if (status == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    /**
     * check image result
     */
    private void onAvatarChecked(Pair<String, Boolean> pair) {
        // pair.second marks success: then pair.first is the photo to upload, otherwise it is the
        // message shown to the user.
        if (pair.second) {
            boolean isAuthPassed = AuthUtil.isOfficialAuthPassed();
            viewModel.uploadIdPhoto(pair.first, isAuthPassed);
            // Index 2 is where loadUserInfo inserts the status banner; the instanceof check keeps
            // a different child at that slot from being removed when no banner was added.
            if (isAuthPassed && authContentLayout.getChildAt(2) instanceof AuthStatusView) {
                // remove irrelevant views
                authContentLayout.removeViewAt(2);
            }
        } else {
            showLongToast(pair.first);
        }
    }

    private void uploadAvatar(String photoPath) {
        // An empty or null path means the asynchronous upload produced nothing, so only a failure
        // toast is shown.
        if (!TextUtils.isEmpty(photoPath)) {
            // With a stored successful photo, the new photo must match it by face before
            // cancelRequest runs; without one it goes straight to cancelRequest.
            if (UserInfoSession.hasSuccessPhoto()) {
                // face compare
                if (faceCompareUtil == null) {
                    faceCompareUtil = new FaceCompareUtil4Appeal2(apiRepository);
                }
                // Ignores this photo while a comparison is running; avatarPath keeps the photo
                // being compared, so the later match result is applied to that path.
                if (isFaceComparing) {
                    return;
                }
                avatarPath = photoPath;
                isFaceComparing = true;
                showProgress(false);
                faceCompareUtil.start(UserInfoSession.getSuccessPhoto(), photoPath);
            } else {
                viewModel.cancelRequest(photoPath);
            }
        } else {
            showLongToast("上传失败");
        }
    }

    private void updateAvatar(Pair<String, Boolean> pair) {
        // An empty path leaves the avatar untouched and posts no event.
        if (!TextUtils.isEmpty(pair.first)) {
            avatarLayout.loadAvatar(pair.first, pair.second);
            // Lets other subscribers show the new avatar path.
            EventBus.getDefault().post(new ChangeAvatatEvent(pair.first));
        }
    }

    private void loadUserInfo() {
        user = UserInfoSession.getCurrentUser();
        // Without a session user nothing can be shown, so the screen closes at once.
        if (user == null) {
            showShortToast("数据异常");
            finish();
            return;
        }
        bindExamineeName(user);
        bindIdNumber(user);
        // Sex value 1 selects icon_nan; any other value selects icon_nv.
        boolean sex = user.getExamineeSex() == 1;
        genderIv.setBackgroundResource(sex ? R.drawable.icon_nan : R.drawable.icon_nv);
        countryOrAreaTv.setText(user.getCountry());
        nationTv.setText(user.getNationality());
        birthdayTv.setText(user.getBirthday());
        credentialTypeTv.setText(CommonUtils.getIdTypeName(user.getIdType()));
        namePinyinTv.setText(user.getExamineeNameSpell());
        avatarLayout.setCallback(new RoundedAvatarLayout2.Callback() {
            @Override
            public void onAvatarClick(String avatarUrl) {
                ImagePreviewActivity.Builder builder = new ImagePreviewActivity.Builder(MyInformationActivity.this);
                builder.setShowOption(false);
                builder.start(ImageType.OFFICIAL_PHOTO, avatarUrl);
            }

            @Override
            public void onActionClick() {
                ImageSelectorActivity.start(MyInformationActivity.this, ImageType.OFFICIAL_PHOTO);
            }
        });
        isOfficialAuthPassed = user.getOfficialAuthStatus() == 3;
        // Hands the stored official photo and the pass flag to the view model.
        viewModel.uploadIdPhoto(user.getOfficialPhoto(), isOfficialAuthPassed);

        // Status 1 inserts a banner with true and no reason, status 2 a banner with false and the
        // unpass reason, both at child index 2; any other status adds none.
        if (user.getOfficialAuthStatus() == 1) {
            authContentLayout.addView(new AuthStatusView(this, true, ""), 2);
        } else if (user.getOfficialAuthStatus() == 2) {
            authContentLayout.addView(new AuthStatusView(this, false, user.getUnpassReason()), 2);
        }
    }

    /**
     * 绑定考生姓名
     */
    private void bindExamineeName(User user) {
        // The view's tag holds the reveal state as a Boolean and starts false, so the name first
        // appears masked. Example: the first tap turns false into true, shows the full name and
        // icon_content_real; a second tap masks it again. The lambda captures the user parameter,
        // so a later reload of this.user does not change what it shows.
        ImageView imageView = findViewById(R.id.img_hide_name);
        imageView.setTag(false);
        examineeNameTv.setText(CommonUtils.maskName(user.getExamineeName()));
        imageView.setOnClickListener(view -> {
            boolean isSelected = !((boolean) imageView.getTag());
            imageView.setTag(isSelected);
            imageView.setBackgroundResource(isSelected ? R.drawable.icon_content_real : R.drawable.icon_content_mask);
            if (isSelected) {
                examineeNameTv.setText(user.getExamineeName());
            } else {
                examineeNameTv.setText(CommonUtils.maskName(user.getExamineeName()));
            }
        });
    }

    /**
     * 绑定考生身份证号码
     */
    private void bindIdNumber(User user) {
        // Same toggle as bindExamineeName, masking the ID number with maskAfterFirstSix.
        ImageView imageView = findViewById(R.id.img_hide_id_card_number);
        imageView.setTag(false);
        idNumberTv.setText(CommonUtils.maskAfterFirstSix(user.getExamineeIdNo()));

        imageView.setOnClickListener(view -> {
            boolean isSelected = !((boolean) imageView.getTag());
            imageView.setTag(isSelected);
            imageView.setBackgroundResource(isSelected ? R.drawable.icon_content_real : R.drawable.icon_content_mask);
            if (isSelected) {
                idNumberTv.setText(user.getExamineeIdNo());
            } else {
                idNumberTv.setText(CommonUtils.maskAfterFirstSix(user.getExamineeIdNo()));
            }
        });
    }

    /**
     * check image result
     */
    private void onNameChecked(Pair<String, Boolean> pair) {
        // On success pair.first is passed on to updateUserInfo; on failure it is the message
        // shown.
        if (pair.second) {
            // update user info
            viewModel.updateUserInfo(pair.first);
        } else {
            showLongToast(pair.first);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 32 is handled; a null intent returns without uploading, and a
            // missing selectedImagePath extra is passed on as null.
            case 32:
                if (null == data) {
                    return;
                }
                String localPath = data.getStringExtra("selectedImagePath");
                viewModel.uploadIdPhotoAsync(localPath);
                break;
            default:
                break;
        }
    }


    public static void start(Context context) {
        // Carries no extras; the screen reads its data from UserInfoSession.
        Intent intent = new Intent(context, MyInformationActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAuthInfo(final ModifyAuthDataEvent event) {
        List<AuthProperty> properties = event.getAuthProperties();
        // A null or empty list is ignored.
        if (CollectionUtils.isNullOrEmpty(properties)) {
            return;
        }
        // Only the first property's key is checked; the nationality edit puts the nationality
        // entry first, ahead of nationalityCode.
        AuthProperty property = properties.get(0);
        if (TextUtils.equals("examineeNameSpell", property.getKey())) {
            namePinyinTv.setText(property.getValue());
        } else if (TextUtils.equals("nationality", property.getKey())) {
            nationTv.setText(property.getValue());
        }
        // Reloads the session user so later edit clicks start from the saved values; the reveal
        // toggles keep the user they were bound with.
        user = UserInfoSession.getCurrentUser();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCompareEvent(FaceCompareEvent event) {
        // Cleared before anything else, whatever the outcome, so the next picked photo can start a
        // new comparison.
        isFaceComparing = false;
        dismissProgress();
        // A non-empty faceImagePath means the faces matched; the flow continues with avatarPath,
        // the photo that was compared, not with the event's path.
        if (!TextUtils.isEmpty(event.faceImagePath)) {
            viewModel.cancelRequest(avatarPath);
        } else {
            showLongToast("照片修改失败，请上传与考试人脸相符的头像");
        }
    }
}
