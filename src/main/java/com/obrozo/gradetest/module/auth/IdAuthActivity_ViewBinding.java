/*
 * Connects IdAuthActivity to its layout. The constructor finds each view by id inside source,
 * casts it to the expected widget type and stores it in the activity's field, then attaches
 * listeners that forward user events to activity methods. Taps on the commit, back, clear,
 * agreement, photo and the country, nation, birthday and credential type views all go to the
 * single target.click(View), which can tell them apart only by the view passed in. Text changes
 * reach the activity through TextWatcher instances held in fields, and the two gender radio
 * buttons forward check changes to onRadioCheck. Fields are filled in lookup order, and the final
 * steps rely on that order.
 */
package com.obrozo.gradetest.module.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrozo.gradetest.R;

public class IdAuthActivity_ViewBinding implements Unbinder {
    /**
     * Each watcher is kept in a field, not a local, so the exact instance added to its view stays
     * reachable from this binding.
     */
    private TextWatcher examineeNameWatcher;
    private TextWatcher namePinyinWatcher;
    private TextWatcher countryOrAreaWatcher;
    private TextWatcher nationWatcher;
    private TextWatcher birthdayWatcher;
    private TextWatcher credentialTypeWatcher;
    private TextWatcher idNumberWatcher;

    /**
     * Must run on the main thread, as the annotation marks, and only once source holds the
     * inflated layout. Each findRequiredView throws an IllegalStateException naming the quoted
     * field or method when an id is absent, and castView throws when the view has another type. A
     * layout missing any id below therefore fails here rather than leaving a null field.
     */
    @UiThread
    public IdAuthActivity_ViewBinding(final IdAuthActivity target, View source) {
        // view is reused for every lookup and each one overwrites it, so every listener must be
        // attached before the next lookup replaces it.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'commitTv' and method 'click'");
        target.commitTv = Utils.castView(view, R.id.tv_commit, "field 'commitTv'", TextView.class);
        // Clicks go through DebouncingOnClickListener, which drops a click that arrives before the
        // previous one has been handled, so a rapid double tap on commit reaches click() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_input_exam_name, "field 'examineeNameEdit' and method 'onExamNameChanged'");
        target.examineeNameEdit = Utils.castView(view, R.id.et_input_exam_name, "field 'examineeNameEdit'", EditText.class);
        // Only onTextChanged does work. It passes the whole current text s, not just the changed
        // range, so onExamNameChanged sees the full name after every keystroke: typing a third
        // letter after "ab" delivers "abc".
        examineeNameWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onExamNameChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(examineeNameWatcher);
        // The pinyin view is cast to TextView. A tap calls onNamePinyinClick, which takes no view
        // argument, instead of the shared click(v), while its text changes still reach
        // onNamePinyinChanged.
        view = Utils.findRequiredView(source, R.id.tv_name_pinyin, "field 'namePinyinEdit', method 'onNamePinyinClick', and method 'onNamePinyinChanged'");
        target.namePinyinEdit = Utils.castView(view, R.id.tv_name_pinyin, "field 'namePinyinEdit'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNamePinyinClick();
            }
        });
        namePinyinWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNamePinyinChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(namePinyinWatcher);
        // Country or area, nation, birthday and credential type are wired the same way: taps go to
        // the shared click(v) and text changes go to the single onTextChanged(s). That method
        // receives only the text, so its argument cannot tell it which of the four views changed.
        view = Utils.findRequiredView(source, R.id.tv_country_or_area, "field 'countryOrAreaTv', method 'click', and method 'onTextChanged'");
        target.countryOrAreaTv = Utils.castView(view, R.id.tv_country_or_area, "field 'countryOrAreaTv'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        countryOrAreaWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(countryOrAreaWatcher);
        view = Utils.findRequiredView(source, R.id.tv_nation, "field 'nationTv', method 'click', and method 'onTextChanged'");
        target.nationTv = Utils.castView(view, R.id.tv_nation, "field 'nationTv'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        nationWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(nationWatcher);
        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'birthdayTv', method 'click', and method 'onTextChanged'");
        target.birthdayTv = Utils.castView(view, R.id.tv_birthday, "field 'birthdayTv'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        birthdayWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(birthdayWatcher);
        view = Utils.findRequiredView(source, R.id.tv_credential_type, "field 'credentialTypeTv', method 'click', and method 'onTextChanged'");
        target.credentialTypeTv = Utils.castView(view, R.id.tv_credential_type, "field 'credentialTypeTv'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        credentialTypeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(credentialTypeWatcher);
        // The ID number field has its own watcher, so onIdNumberChanged runs on every edit,
        // including setText calls made in code, because TextWatcher fires for both.
        view = Utils.findRequiredView(source, R.id.et_id_number, "field 'idNumberEdit' and method 'onIdNumberChanged'");
        target.idNumberEdit = Utils.castView(view, R.id.et_id_number, "field 'idNumberEdit'", EditText.class);
        idNumberWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onIdNumberChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(idNumberWatcher);
        // The content layout, title and account views get no listeners. Only their presence and
        // type are checked.
        target.personnelPhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_personnel_photo, "field 'personnelPhotoIv'", ImageView.class);
        // onCheckedChanged fires when a button becomes checked and also when it becomes unchecked,
        // so onRadioCheck gets calls with both true and false, and isChecked tells them apart.
        view = Utils.findRequiredView(source, R.id.rb_male, "field 'boyCheckBtn' and method 'onRadioCheck'");
        target.boyCheckBtn = Utils.castView(view, R.id.rb_male, "field 'boyCheckBtn'", RadioButton.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioCheck(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_female, "field 'girlCheckBtn' and method 'onRadioCheck'");
        target.girlCheckBtn = Utils.castView(view, R.id.rb_female, "field 'girlCheckBtn'", RadioButton.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioCheck(buttonView, isChecked);
            }
        });
        target.authContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_auth_content, "field 'authContentLayout'", LinearLayout.class);
        target.headTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_head_text, "field 'headTitleTv'", TextView.class);
        // The back button is stored as a plain View without a cast, so a widget of any type with
        // this id is accepted.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'click'");
        target.backBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // This view is also stored uncast. Its click listener is attached at the end of the
        // constructor, after this assignment.
        target.firstLoginTv = Utils.findRequiredView(source, R.id.tv_first_login, "field 'firstLoginTv'");
        target.accountTv = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'accountTv'", TextView.class);
        // These three buttons are looked up only so a click listener can be attached. No field
        // keeps them, so click(v) identifies them by id.
        view = Utils.findRequiredView(source, R.id.btn_clear_name, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agreement_service, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_id_number, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The photo, the change-photo button and the first-login note call click() too, as its
        // @OnClick list names them.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        };
        // Depends on personnelPhotoIv and firstLoginTv having been assigned earlier in this
        // constructor; moving these calls above those assignments would dereference null.
        target.personnelPhotoIv.setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btn_change_photo, "method 'click'").setOnClickListener(click);
        target.firstLoginTv.setOnClickListener(click);
    }

    @Override
    public void unbind() {
    }
}
