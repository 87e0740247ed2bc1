/*
 * Binds MineFragment's five view fields by id and attaches debouncing click listeners that call
 * userInfo, personInfo or click, depending on the view. The avatar and user-info layouts are both
 * stored fields and click targets, while person_info_layout is only a click target and shares
 * personInfo with the avatar. The eight ids in click's annotation each get a listener that
 * forwards to click, which branches on the id. Binding runs in the constructor, so a missing view
 * or one of the wrong type throws as soon as the binder is created.
 */
package com.obrozo.gradetest.module.index.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.widget.RoundedAvatarLayout;

public class MineFragment_ViewBinding implements Unbinder {
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        target.accountTv = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'accountTv'", TextView.class);
        // The same view is stored as userInfoLayout and routed to userInfo, so this one lookup
        // serves both the field and the listener.
        View viewUserInfo = Utils.findRequiredView(source, R.id.user_info_layout, "field 'userInfoLayout' and method 'userInfo'");
        target.userInfoLayout = viewUserInfo;
        viewUserInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userInfo(v);
            }
        });
        View viewAvatar = Utils.findRequiredView(source, R.id.avatar_layout, "field 'avatarLayout' and method 'personInfo'");
        // castView checks that the view already found is a RoundedAvatarLayout, so a single lookup
        // covers both the field and the personInfo listener.
        target.avatarLayout = Utils.castView(viewAvatar, R.id.avatar_layout, "field 'avatarLayout'", RoundedAvatarLayout.class);
        viewAvatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.personInfo(v);
            }
        });
        target.verifyLayout = Utils.findRequiredViewAsType(source, R.id.verify_layout, "field 'verifyLayout'", FrameLayout.class);
        target.examineeNameSwitchTv = Utils.findRequiredViewAsType(source, R.id.examinee_name_switch_iv, "field 'examineeNameSwitchTv'", ImageView.class);
        // person_info_layout is not stored in any field; only its listener is attached, and it
        // calls the same personInfo as the avatar.
        View viewPersonInfo = Utils.findRequiredView(source, R.id.person_info_layout, "method 'personInfo'");
        viewPersonInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.personInfo(v);
            }
        });
        // Each of these eight listeners forwards to click, where FastClickFilter adds a per-id
        // throttle on top of this listener's debouncing.
        View viewSettingIv = Utils.findRequiredView(source, R.id.setting_iv, "method 'click'");
        viewSettingIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewPerformanceLayoutScore = Utils.findRequiredView(source, R.id.performance_layout_score, "method 'click'");
        viewPerformanceLayoutScore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewExamCertTv = Utils.findRequiredView(source, R.id.exam_cert_tv, "method 'click'");
        viewExamCertTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewPerformanceLayoutSignUp = Utils.findRequiredView(source, R.id.performance_layout_sign_up, "method 'click'");
        viewPerformanceLayoutSignUp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewEnrollRecordLayout = Utils.findRequiredView(source, R.id.enroll_record_layout, "method 'click'");
        viewEnrollRecordLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewPracticeRecordLayout = Utils.findRequiredView(source, R.id.practice_record_layout, "method 'click'");
        viewPracticeRecordLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Customer service and settings are the two ids that click opens without any login check.
        View viewCustomerServiceIv = Utils.findRequiredView(source, R.id.customer_service_iv, "method 'click'");
        viewCustomerServiceIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewEbookLayout = Utils.findRequiredView(source, R.id.ebook_layout, "method 'click'");
        viewEbookLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
