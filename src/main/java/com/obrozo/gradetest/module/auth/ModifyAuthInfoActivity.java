/*
 * Lets the user change one identity authentication property and saves it through
 * AuthInfoViewModel; the property arrives in the intent as a list of AuthProperty. Only the first
 * entry drives the screen: an editable value is typed into the field, while a selectable one turns
 * the field into a tap target that opens a nationality or pinyin picker, loading the choices
 * through the view model on first use. The save button stays disabled until the field holds
 * non-blank text. Saving sends the whole list, and a reported success posts ModifyAuthDataEvent
 * and closes the screen.
 */
package com.obrozo.gradetest.module.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.AuthProperty;
import com.obrozo.gradetest.data.Nationality;
import com.obrozo.gradetest.event.ModifyAuthDataEvent;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.viewmodel.AuthInfoViewModel;
import com.obrozo.lib.util.SystemBarUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@AndroidEntryPoint
public class ModifyAuthInfoActivity extends Hilt_ModifyAuthInfoActivity {

    @BindView(R.id.tv_head_text)
    TextView headTitleTv;

    @BindView(R.id.tv_auth_name)
    TextView authPropertyNameTv;

    @BindView(R.id.et_change)
    EditText changeEdit;

    @BindView(R.id.tv_save)
    TextView saveTv;

    @BindView(R.id.tv_delete)
    TextView deleteTv;

    private List<AuthProperty> authProperties;

    private AuthInfoViewModel viewModel;

    private List<Nationality> nationalityList;

    private List<String> pinyinList;

    private OptionsPickerView nationPicker, pinyinPicker;

    /**
     * The list travels as a parcelable extra under "authProperty", the same key that initData
     * reads back.
     */
    public static void start(Context context, ArrayList<AuthProperty> authProperties) {
        Intent intent = new Intent(context, ModifyAuthInfoActivity.class);
        intent.putParcelableArrayListExtra("authProperty", authProperties);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_auth_info;
    }

    @Override
    protected void initData(Bundle data) {
        SystemBarUtils.setStatusBarLightMode(this, true);
        authProperties = getIntent().getParcelableArrayListExtra("authProperty");
        // A missing or empty list ends the screen before anything calls authProperties.get(0). The
        // return keeps observeViewModel and bindAuthProperty from running after finish().
        if (CollectionUtils.isNullOrEmpty(authProperties)) {
            showShortToast("参数异常");
            finish();
            return;
        }
        // observeViewModel creates viewModel, and both the picker click handler and saveChange
        // call it, so this step must come before bindAuthProperty.
        observeViewModel();
        bindAuthProperty();
    }

    private void bindAuthProperty() {
        final AuthProperty authProperty = authProperties.get(0);
        String propertyName = authProperty.getPropertyName();
        headTitleTv.setText(String.format("修改%s", propertyName));
        authPropertyNameTv.setText(propertyName);
        // The stored value is set before any watcher is attached, so prefilling does not enable
        // the save button; the user has to change the text first.
        changeEdit.setText(authProperty.getValue());
        if (authProperty.isEditable()) {
            deleteTv.setVisibility(View.VISIBLE);
            changeEdit.addTextChangedListener(changeTextWatcher);
        } else if (authProperty.isSelectable()) {
            deleteTv.setVisibility(View.GONE);
            // The field becomes read-only: no focus, no cursor and no key listener, so its text
            // can only come from a picker choice.
            changeEdit.setFocusable(false);
            changeEdit.setFocusableInTouchMode(false);
            changeEdit.setCursorVisible(false);
            changeEdit.setKeyListener(null);
            changeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_grey_arrow_right, 0);
            changeEdit.setOnClickListener(view -> {
                if (FastClickFilter.isFastClick(view.getId()))
                    return;
                if (TextUtils.equals(authProperty.getKey(), "nationality")) {
                    // The first tap only requests the data, and the observer onNationalitiesLoaded
                    // then opens the picker. Later taps reuse the cached list.
                    if (CollectionUtils.isNullOrEmpty(nationalityList)) {
                        viewModel.loadNationalities();
                    } else {
                        showNationPicker();
                    }
                } else if (TextUtils.equals(authProperty.getKey(), "examineeNameSpell")) {
                    // If loading returns an empty list, onPinyinLoaded leaves pinyinList empty, so
                    // the next tap requests the options again.
                    if (CollectionUtils.isNullOrEmpty(pinyinList)) {
                        viewModel.loadOptions(authProperty.getRelatedValue());
                    } else {
                        showPinyinPicker();
                    }
                }
            });
        }
        // The button starts disabled with the grey background. updateSaveButton switches it to the
        // enabled styling once the field has non-blank text.
        saveTv.setEnabled(false);
        saveTv.setBackgroundResource(R.drawable.bg_corner50_dfe0e6);
        saveTv.setTextColor(getResources().getColor(R.color.text_color_y99));
        changeEdit.addTextChangedListener(changeTextWatcher);
    }

    @OnClick({R.id.btn_back, R.id.tv_delete, R.id.tv_save})
    public void click(View clickView) {
        // Back closes the screen without saving, delete empties the field, and save checks the
        // input and submits it.
        switch (clickView.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_delete:
                clearChangeInput();
                break;
            case R.id.tv_save:
                saveChange();
                break;
        }
    }

    private void observeViewModel() {
        // Scoping to this activity returns the same AuthInfoViewModel across configuration
        // changes. Each observer is tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel = new ViewModelProvider(this).get(AuthInfoViewModel.class);
        viewModel.getSaveSuccess().observe(this, this::onModifyFinished);
        viewModel.getState().observe(this, this::handleStatus);
        viewModel.getNationalities().observe(this, this::onNationalitiesLoaded);
        viewModel.getOptions().observe(this, this::onPinyinLoaded);
    }

    private void onNationalitiesLoaded(List<Nationality> nationalityList) {
        this.nationalityList = nationalityList;
        showNationPicker();
    }

    private void onPinyinLoaded(List<String> options) {
        if (CollectionUtils.isNullOrEmpty(options)) {
            showShortToast("获取拼音失败");
            return;
        }
        this.pinyinList = options;
        showPinyinPicker();
    }

    /**
     * Only success acts here. The list, whose entries were changed in place, is posted so
     * subscribers see the new values, and then the screen closes. A false result leaves the screen
     * open.
     */
    private void onModifyFinished(boolean success) {
        if (success) {
            showShortToast("修改成功");
            EventBus.getDefault().post(new ModifyAuthDataEvent(authProperties));
            finish();
        }
    }

    /**
     * State 2 shows progress; any other value dismisses it.
     */
    private void handleStatus(int state) {
        if (state == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    /**
     * Only afterTextChanged does work: it re-evaluates the save button after each edit, including
     * the setText calls from clearChangeInput and the pickers.
     */
    private TextWatcher changeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSaveButton();
        }
    };

    private void updateSaveButton() {
        // Whitespace alone counts as empty: a field holding "  " trims to "" and keeps saving
        // disabled.
        boolean enabled = !TextUtils.isEmpty(changeEdit.getText().toString().trim());
        saveTv.setEnabled(enabled);
        if (enabled) {
            saveTv.setBackgroundResource(R.drawable.bg_corner50_5e6bfe);
            saveTv.setTextColor(getResources().getColor(R.color.white));
        } else {
            saveTv.setBackgroundResource(R.drawable.bg_corner50_dfe0e6);
            saveTv.setTextColor(getResources().getColor(R.color.text_color_y99));
        }
    }

    private void clearChangeInput() {
        // Clearing the field fires changeTextWatcher, which then disables the save button.
        if (TextUtils.isEmpty(changeEdit.getText().toString()))
            return;
        changeEdit.setText("");
    }

    private void saveChange() {
        // For the pinyin key and editable properties, the trimmed field text replaces the property
        // value. Other keys are saved with the values already held in the list.
        if (TextUtils.equals(authProperties.get(0).getKey(), "examineeNameSpell")
                || authProperties.get(0).isEditable()) {
            String changeStr = changeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(changeStr)) {
                showShortToast("输入内容不能为空");
                return;
            }
            authProperties.get(0).setValue(changeStr);
        }
        viewModel.saveAuthInfo(authProperties);
    }

    private void showNationPicker() {
        // options1 is the index chosen in the first column. The description becomes both the shown
        // value and the saved value, while the code goes into the second list entry, so a
        // nationality edit needs at least two entries in the list.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(ModifyAuthInfoActivity.this, (options1, option2, options3, v) -> {
            String chooseValue = nationalityList.get(options1).getDesc();
            String relatedValue = nationalityList.get(options1).getCode();
            changeEdit.setText(chooseValue);
            authProperties.get(0).setValue(chooseValue);
            authProperties.get(1).setValue(relatedValue);
            updateSaveButton();
        });
        builder.setSubmitText("确定");
        builder.setCancelText("取消");
        builder.setTitleText("民族");
        // Unlike the pinyin picker, this picker is rebuilt on every call.
        nationPicker = builder.build();
        nationPicker.setPicker(nationalityList, null, null);
        nationPicker.show();
    }

    private void showPinyinPicker() {
        // The pinyin picker is built once and reused. setPicker below reloads it with the current
        // pinyinList on every show.
        if (pinyinPicker == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(ModifyAuthInfoActivity.this, (options1, option2, options3, v) -> {
                String chooseValue = pinyinList.get(options1);
                changeEdit.setText(chooseValue);
                authProperties.get(0).setValue(chooseValue);
                updateSaveButton();
            });
            builder.setSubmitText("确定");
            builder.setCancelText("取消");
            builder.setTitleText("选择拼音");
            pinyinPicker = builder.build();
        }
        pinyinPicker.setPicker(pinyinList);
        pinyinPicker.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher that bindAuthProperty attached to the field.
        if (changeEdit != null) {
            changeEdit.removeTextChangedListener(changeTextWatcher);
        }
    }
}
