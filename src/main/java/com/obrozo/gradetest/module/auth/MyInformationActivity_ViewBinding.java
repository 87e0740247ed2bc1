/*
 * Binds MyInformationActivity's annotated views by looking each id up in the source view, and
 * sends clicks on four views to the activity's click method. Each lookup throws when the id is
 * missing or the view has the wrong class, so the layout must hold every view listed here.
 * img_hide_name and img_hide_id_card_number are not bound here; the activity finds them with
 * findViewById.
 */
package com.obrozo.gradetest.module.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.widget.RoundedAvatarLayout2;

public class MyInformationActivity_ViewBinding implements Unbinder {

    @UiThread
    public MyInformationActivity_ViewBinding(final MyInformationActivity target, View source) {
        // The quoted field text appears only in the exception message when the lookup fails.
        target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'headTitleTv'", TextView.class);
        target.examineeNameTv = Utils.findRequiredViewAsType(source, R.id.txt_exam_name, "field 'examineeNameTv'", TextView.class);
        target.genderIv = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'genderIv'", ImageView.class);
        target.countryOrAreaTv = Utils.findRequiredViewAsType(source, R.id.txt_country, "field 'countryOrAreaTv'", TextView.class);
        target.nationTv = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'nationTv'", TextView.class);
        target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.txt_brithday, "field 'birthdayTv'", TextView.class);
        target.credentialTypeTv = Utils.findRequiredViewAsType(source, R.id.txt_document_type, "field 'credentialTypeTv'", TextView.class);
        target.idNumberTv = Utils.findRequiredViewAsType(source, R.id.txt_id_card_num, "field 'idNumberTv'", TextView.class);
        target.namePinyinTv = Utils.findRequiredViewAsType(source, R.id.txt_exam_name_pinyin, "field 'namePinyinTv'", TextView.class);
        target.authContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_auth_content, "field 'authContentLayout'", LinearLayout.class);
        target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'avatarLayout'", RoundedAvatarLayout2.class);
        View view;
        // This id both fills changeNameSpellTv and gets the click listener, so it is found once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.btn_modify_name_spell, "field 'changeNameSpellTv' and method 'click'");
        target.changeNameSpellTv = Utils.castView(view, R.id.btn_modify_name_spell, "field 'changeNameSpellTv'", TextView.class);
        // Debouncing ignores a second click that arrives before the listener re-enables itself, so
        // a double tap does not start ModifyAuthInfoActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The back view is not stored in a field; it only forwards clicks.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_modify_nation, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_id_card_help, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Has no body, so calling it leaves the bound fields and click listeners in place.
     */
    @Override
    public void unbind() {
    }
}
