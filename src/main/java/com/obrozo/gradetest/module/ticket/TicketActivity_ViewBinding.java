/*
 * Looks up each of TicketActivity's twenty-one bound views by resource id and assigns it to the
 * matching field, all within the constructor on the UI thread. A lookup fails when its id is
 * absent under source and names the field in the error, so every one of these views must exist in
 * the inflated layout or binding fails.
 */
package com.obrozo.gradetest.module.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obrozo.gradetest.R;

/**
 * 由ButterKnife自动生成， 辅助{@link TicketActivity}绑定界面元素
 */
public class TicketActivity_ViewBinding implements Unbinder {

    @UiThread
    public TicketActivity_ViewBinding(TicketActivity target, View source) {
        // findRequiredViewAsType also casts to the given class and fails if the view is of another
        // type.
        target.nameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ticket_name_value_tv, "field 'nameTv'", TextView.class);
        target.pinyinTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ticket_pinyin_tv, "field 'pinyinTv'", TextView.class);
        target.ticketTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ticket_no_tv, "field 'ticketTv'", TextView.class);
        target.birthTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ticket_birth_tv, "field 'birthTv'", TextView.class);
        target.credentialTypeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_credential_type, "field 'credentialTypeTv'", TextView.class);
        target.credentialNoTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ticket_credential_no_tv, "field 'credentialNoTv'", TextView.class);
        target.examNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_exam_name, "field 'examNameTv'", TextView.class);
        target.ticketNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ticket_title_tv, "field 'ticketNameTv'", TextView.class);
        // The avatar view must be a RoundedImageView; Glide loads into it, and the load result
        // decides whether saving is allowed.
        target.userIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ticket_user_iv, "field 'userIv'", RoundedImageView.class);
        // Bound as a plain View because the activity only draws it onto a bitmap.
        target.contentLayout = butterknife.internal.Utils.findRequiredView(source, R.id.ticket_content_layout, "field 'contentLayout'");
        target.enrollSpecialtyTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.enroll_specialty_tv, "field 'enrollSpecialtyTv'", TextView.class);
        target.enrollGradeLevelTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.enroll_grade_level_tv, "field 'enrollGradeLevelTv'", TextView.class);
        target.enrollExamAreaTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.enroll_exam_area_tv, "field 'enrollExamAreaTv'", TextView.class);
        target.gradeTimeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.grade_time_tv, "field 'gradeTimeTv'", TextView.class);
        target.examTimeTipTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.exam_time_tip_tv, "field 'examTimeTipTv'", TextView.class);
        // The three optional row containers are plain Views because the activity only changes
        // their visibility.
        target.examRoomNameLayout = butterknife.internal.Utils.findRequiredView(source, R.id.exam_room_name_layout, "field 'examRoomNameLayout'");
        target.examRoomNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.exam_room_name_tv, "field 'examRoomNameTv'", TextView.class);
        target.institutionNameLayout = butterknife.internal.Utils.findRequiredView(source, R.id.institution_name_layout, "field 'institutionNameLayout'");
        target.institutionNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.institution_name_tv, "field 'institutionNameTv'", TextView.class);
        target.examRoomAddressLayout = butterknife.internal.Utils.findRequiredView(source, R.id.exam_room_address_layout, "field 'examRoomAddressLayout'");
        target.examRoomAddressTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.exam_room_address_tv, "field 'examRoomAddressTv'", TextView.class);
    }

    /**
     * Empty, so no field is cleared on unbind.
     */
    @Override
    public void unbind() {
    }
}
