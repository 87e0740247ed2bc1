/*
 * Profile tab showing the user's name in masked or plain form, the avatar and a verification
 * badge, plus entry points to settings, records, results and web pages. updateUserUi rebuilds this
 * state on page setup and on each login, logout, token, verification or local-UI event delivered
 * through EventBus; its logged-out branch resets every part. The view model supplies the avatar
 * path and a load-state pair whose true second value leads to identity authentication or personal
 * information. Most entries require a login and then identity authentication before they navigate.
 */
package com.obrozo.gradetest.module.index.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.ChangeAvatatEvent;
import com.obrozo.gradetest.event.LogOutEvent;
import com.obrozo.gradetest.event.LoginEvent;
import com.obrozo.gradetest.event.TokenInvalidateEvent;
import com.obrozo.gradetest.event.UpdateLocalUiEvent;
import com.obrozo.gradetest.event.VerifyFinishEvent;
import com.obrozo.gradetest.module.auth.IdAuthActivity;
import com.obrozo.gradetest.module.auth.MyInformationActivity;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.customerservice.CustomerServiceActivity;
import com.obrozo.gradetest.module.graderecord.GradeRecordActivity;
import com.obrozo.gradetest.module.mock.PracticeRecordActivity;
import com.obrozo.gradetest.module.setting.SettingActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.AuthUtil;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.UserUtil;
import com.obrozo.gradetest.viewmodel.MineFragmentViewModel;
import com.obrozo.gradetest.widget.RoundedAvatarLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Hilt_MineFragment<MineFragmentViewModel> {

    @BindView(R.id.tv_account)

    TextView accountTv;

    @BindView(R.id.avatar_layout)

    RoundedAvatarLayout avatarLayout;

    @BindView(R.id.verify_layout)

    FrameLayout verifyLayout;

    @BindView(R.id.examinee_name_switch_iv)

    ImageView examineeNameSwitchTv;

    @BindView(R.id.user_info_layout)

    View userInfoLayout;

    /**
     * Flipped by the switch icon and reset to true on logout. It picks the icon drawable, and its
     * inverse is passed to UserUtil.getMaskedUserIdentity.
     */
    private boolean examineeNameVisible = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public boolean useEventBus() {
        // Returning true registers the fragment with EventBus so the @Subscribe handlers below
        // receive events.
        return true;
    }

    @Override
    protected void lazyLoad() {
        ((MineFragmentViewModel) viewModel).refreshUser(false);
    }

    @Override
    protected void stopLoad() {
        ((MineFragmentViewModel) viewModel).reset();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        ((MineFragmentViewModel) viewModel).getPhotoUrl().observe(this, path -> {
            // The views may not be bound yet when the path arrives, so the avatar is set only when
            // both views exist.
            if (avatarLayout != null && verifyLayout != null) {
                avatarLayout.setAvatar(path);
            }
        });
        ((MineFragmentViewModel) viewModel).getLoadState().observe(this, result -> {
            // Only a result whose second value is true leads anywhere: an unauthenticated user
            // goes to identity authentication, and everyone else goes to personal information.
            if (!result.second) {
                return;
            }
            if (!AuthUtil.isAuthenticated()) {
                IdAuthActivity.launch(getContext(), false);
                return;
            }
            MyInformationActivity.start(getContext());
        });
        examineeNameSwitchTv.setOnClickListener(view -> {
            examineeNameVisible = !examineeNameVisible;
            updateAccountName();
        });
        updateUserUi();
    }

    private void updateUserUi() {
        if (!CommonUtils.isLoggedIn()) {
            // Logged out: the name switch goes back to its default, the text shows the login
            // prompt, and the avatar, switch icon and badge are cleared or hidden.
            examineeNameVisible = true;
            accountTv.setText("登录/注册");
            avatarLayout.setAvatar("");
            examineeNameSwitchTv.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.GONE);
            return;
        }
        updateAccountName();
        updateVerifyLayout();
        loadAvatar();
    }

    // The verified badge is shown only for auth status 2.
    private void updateVerifyLayout() {
        int authStatus = AuthUtil.getOfficialAuthStatus();
        // Only an official auth status of 2 shows the verified badge; every other value hides it.
        verifyLayout.setVisibility(authStatus == 2 ? View.VISIBLE : View.GONE);
    }

    private void loadAvatar() {
        // This runs only after updateUserUi's login check, and the current user is dereferenced
        // without a null check.
        String avatarUrl = UserInfoSession.getCurrentUser().getOfficialPhoto();
        // A non-empty photo URL goes to the view model's uploadPhoto, while an empty one clears
        // the avatar.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ((MineFragmentViewModel) viewModel).uploadPhoto(avatarUrl);
        } else {
            avatarLayout.setAvatar("");
        }
    }

    private void updateAccountName() {
        examineeNameSwitchTv.setBackgroundResource(examineeNameVisible ? R.drawable.icon_content_mask_white : R.drawable.icon_content_real_white);
        examineeNameSwitchTv.setVisibility(View.VISIBLE);
        String name = UserUtil.getMaskedUserIdentity(!examineeNameVisible);
        accountTv.setText(name);
    }

    @OnClick(R.id.user_info_layout)

    public void userInfo(View v) {
        // Acts only for a logged-out user, by opening login; a tap while logged in does nothing.
        if (!CommonUtils.isLoggedIn()) {
            LoginActivity.start(getContext());
        }
    }

    @OnClick({R.id.avatar_layout, R.id.person_info_layout})

    public void personInfo(View v) {
        // A logged-in user triggers refreshUser(true), whereas lazyLoad passes false.
        if (!CommonUtils.isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        ((MineFragmentViewModel) viewModel).refreshUser(true);
    }

    @OnClick({R.id.setting_iv, R.id.performance_layout_score, R.id.exam_cert_tv, R.id.performance_layout_sign_up, R.id.enroll_record_layout, R.id.practice_record_layout, R.id.customer_service_iv, R.id.ebook_layout})

    public void click(View v) {
        // FastClickFilter throttles per view id. Settings and customer service open without a
        // login, and every other entry needs a login and then identity authentication.
        if (FastClickFilter.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.setting_iv) {
            SettingActivity.start(getContext());
            return;
        }
        if (v.getId() == R.id.customer_service_iv) {
            CustomerServiceActivity.start(getContext());
            return;
        }
        if (!CommonUtils.isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        if (!AuthUtil.isAuthenticated()) {
            IdAuthActivity.launch(getContext(), false);
            return;
        }
        switch (v.getId()) {
            case R.id.user_info_layout:
                MyInformationActivity.start(getContext());
                break;
            case R.id.ebook_layout:
                XWebActivity.start(getContext(), "https://app.example/?#/exam-sign/certificate-list");
                break;
            case R.id.exam_cert_tv:
                XWebActivity.start(getContext(), "https://app.example/?#/exam-sign/exam-result-list?type=2");
                break;
            case R.id.performance_layout_score:
                XWebActivity.start(getContext(), "https://app.example/?#/exam-sign/exam-result-list");
                break;
            case R.id.performance_layout_sign_up:
                XWebActivity.start(getContext(), "https://app.example/?#/exam-sign/sign-list");
                break;
            case R.id.enroll_record_layout:
                GradeRecordActivity.start(getContext());
                break;
            case R.id.practice_record_layout:
                PracticeRecordActivity.start(getContext());
                break;
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onUpdateLocalUiEvent(UpdateLocalUiEvent event) {
        // This handler and the four below it rebuild the whole profile UI on the main thread.
        updateUserUi();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLogIn(LoginEvent event) {
        updateUserUi();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onTokenInvalidateEvent(TokenInvalidateEvent event) {
        updateUserUi();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLogOut(LogOutEvent event) {
        updateUserUi();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onVerifyFinishEvent(VerifyFinishEvent event) {
        updateUserUi();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onChangeAvatarEvent(ChangeAvatatEvent event) {
        // Updates only the badge and the avatar, passing true to setAvatar; the name is left
        // unchanged.
        if (avatarLayout != null && verifyLayout != null) {
            updateVerifyLayout();
            avatarLayout.setAvatar(event.getAvatar(), true);
        }
    }

}
