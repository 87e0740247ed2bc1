package com.obrozo.gradetest.module.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 由ButterKnife自动生成， 辅助{@link TicketActivity}绑定界面元素
 */
public class TicketActivity_ViewBinding implements Unbinder {

    /**
     * Runs on the UI thread after the layout is inflated. Every field is looked up by resource id
     * in source. The quoted name appears only in the error raised when a required view is missing.
     */
    @UiThread
    public TicketActivity_ViewBinding(TicketActivity target, View source) {
        target.nameTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296850, "field 'nameTv'", TextView.class);
        target.pinyinTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296929, "field 'pinyinTv'", TextView.class);
        target.ticketTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297171, "field 'ticketTv'", TextView.class);
        target.birthTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296413, "field 'birthTv'", TextView.class);
        target.credentialTypeTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296525, "field 'credentialTypeTv'", TextView.class);
        target.credentialNoTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296523, "field 'credentialNoTv'", TextView.class);
        target.examNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296610, "field 'examNameTv'", TextView.class);
        target.ticketNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297170, "field 'ticketNameTv'", TextView.class);
        target.userIv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131297244, "field 'userIv'", RoundedImageView.class);
        // contentLayout is the area captured when the ticket is saved as an image, so its id must
        // cover the whole ticket.
        target.contentLayout = butterknife.internal.Utils.findRequiredView(source, 2131296508, "field 'contentLayout'");
        target.enrollSpecialtyTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296599, "field 'enrollSpecialtyTv'", TextView.class);
        target.enrollGradeLevelTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296596, "field 'enrollGradeLevelTv'", TextView.class);
        target.enrollExamAreaTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296595, "field 'enrollExamAreaTv'", TextView.class);
        target.gradeTimeTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296689, "field 'gradeTimeTv'", TextView.class);
        target.examTimeTipTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296625, "field 'examTimeTipTv'", TextView.class);
        // The three optional row layouts are bound apart from their text views, so TicketActivity
        // can show a whole row at once.
        target.examRoomNameLayout = butterknife.internal.Utils.findRequiredView(source, 2131296619, "field 'examRoomNameLayout'");
        target.examRoomNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296621, "field 'examRoomNameTv'", TextView.class);
        target.institutionNameLayout = butterknife.internal.Utils.findRequiredView(source, 2131296731, "field 'institutionNameLayout'");
        target.institutionNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296733, "field 'institutionNameTv'", TextView.class);
        target.examRoomAddressLayout = butterknife.internal.Utils.findRequiredView(source, 2131296616, "field 'examRoomAddressLayout'");
        target.examRoomAddressTv = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296618, "field 'examRoomAddressTv'", TextView.class);
    }

    /**
     * Nothing is cleared on unbind, so the activity keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
