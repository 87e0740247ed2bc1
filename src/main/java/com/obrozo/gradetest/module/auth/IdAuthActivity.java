/*
 * Edits and submits the signed-in user's identity details: name and its spelling, gender, country
 * or area, nationality, birthday, ID type and number, and an official photo. initData takes the
 * current User from UserInfoSession, and fillForm copies it into the views. After that, each view
 * listener, picker callback and ViewModel observer writes its change straight back onto that same
 * User object and calls refreshCommitButton. Submitting asks for confirmation and then saves
 * through IdAuthViewModel; a successful save posts events and closes the screen. Import users
 * cannot leave with the back key; the back arrow asks for confirmation and then calls verifyFace.
 */
package com.obrozo.gradetest.module.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import dagger.hilt.android.AndroidEntryPoint;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.CountryType;
import com.obrozo.gradetest.data.Gender;
import com.obrozo.gradetest.data.IDType;
import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.data.Nationality;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.DelayTokenInvalidateEvent;
import com.obrozo.gradetest.event.Img2OssEvent;
import com.obrozo.gradetest.event.ImportUserVerifyFinishEvent;
import com.obrozo.gradetest.event.LoginEvent;
import com.obrozo.gradetest.event.TokenInvalidateProxyEvent;
import com.obrozo.gradetest.event.UrlReloadEvent;
import com.obrozo.gradetest.event.VerifyFinishEvent;
import com.obrozo.gradetest.module.common.ImagePreviewActivity;
import com.obrozo.gradetest.module.common.ImageSelectorActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.KeyBoardUtils;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.viewmodel.IdAuthViewModel;
import com.obrozo.gradetest.widget.AuthStatusView;
import com.obrozo.gradetest.widget.dialog.CommonDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.gradetest.widget.dialog.PassportNoteDialog;
import com.obrozo.lib.util.SystemBarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint
public class IdAuthActivity extends Hilt_IdAuthActivity {
    @BindView(R.id.btn_back)
    View backBtn;
    @BindView(R.id.tv_head_text)
    TextView headTitleTv;
    @BindView(R.id.tv_commit)
    TextView commitTv;
    @BindView(R.id.tv_first_login)
    View firstLoginTv;
    @BindView(R.id.ll_auth_content)
    LinearLayout authContentLayout;
    @BindView(R.id.tv_account)
    TextView accountTv;
    @BindView(R.id.et_input_exam_name)
    EditText examineeNameEdit;
    @BindView(R.id.tv_name_pinyin)
    TextView namePinyinEdit;
    @BindView(R.id.rb_male)
    RadioButton boyCheckBtn;
    @BindView(R.id.rb_female)
    RadioButton girlCheckBtn;
    @BindView(R.id.tv_country_or_area)
    TextView countryOrAreaTv;
    @BindView(R.id.tv_nation)
    TextView nationTv;
    @BindView(R.id.tv_birthday)
    TextView birthdayTv;
    @BindView(R.id.tv_credential_type)
    TextView credentialTypeTv;
    @BindView(R.id.et_id_number)
    EditText idNumberEdit;
    @BindView(R.id.iv_personnel_photo)
    ImageView personnelPhotoIv;
    /**
     * Three states: null until a gender is known, then true for male and false for female;
     * isFormComplete treats null as incomplete.
     */
    private Boolean male;
    /**
     * Shared draft being edited; every handler mutates this instance, and the same object is
     * passed to saveUserInfo or updateUserInfo.
     */
    private User user;
    private CommonDialog confirmDialog;
    /**
     * Read from the "isImportUser" intent extra; it decides the account text, the back behaviour
     * and whether tv_first_login is visible.
     */
    private boolean importUser = false;
    private IdAuthViewModel viewModel;
    /**
     * Reassigned by both the credential-type picker and the country picker, each built fresh on
     * every tap.
     */
    private OptionsPickerView countryPicker;
    private OptionsPickerView nationPicker;
    private OptionsPickerView pinyinPicker;
    private TimePickerView birthdayPicker;
    private String reloadUrl;
    private String photoUrl;
    /**
     * Filled lazily by the first tap on the nationality field, through viewModel.loadNationalities
     * and onNationalitiesLoaded.
     */
    private List<Nationality> nationalities;
    /**
     * Spelling candidates for the current name; cleared whenever the name changes so that stale
     * options are not offered.
     */
    private List<String> pinyinList;
    /**
     * Picker index maps to this order: 0 is CHINA, 1 is INTERNATIONAL and 2 is SPECIAL.
     */
    private List<CountryType> countryTypes = new ArrayList<CountryType>() {{
        add(CountryType.CHINA);
        add(CountryType.INTERNATIONAL);
        add(CountryType.SPECIAL);
    }};
    /**
     * Picker index maps to this order: 0 is ID, 1 is PERMIT, 2 is PASSPORT and 3 is MILITARY.
     */
    private List<IDType> idTypes = new ArrayList<IDType>() {{
        add(IDType.ID);
        add(IDType.PERMIT);
        add(IDType.PASSPORT);
        add(IDType.MILITARY);
    }};
    /**
     * ID type last chosen in this screen's picker; fillForm does not set it, so the first pick
     * after opening always clears the ID number.
     */
    private Integer idType;

    /**
     * Set only at the end of fillForm, so setting the views during fillForm does not repaint the
     * commit button through the text listeners.
     */
    private boolean dataLoaded;

    /**
     * Checks that the photo, name, gender, country, nationality, birthday, credential text,
     * trimmed ID number and name spelling are all present. Most values come from the User, but the
     * credential type and ID number are read from the views. For example, a user with everything
     * set except the spelling returns false at the final check.
     */
    private boolean isFormComplete() {
        String examNameStr = user.getExamineeName();
        String countryStr = user.getCountry();
        String nationalityStr = user.getNationality();
        String authBirthday = user.getBirthday();
        String credentialStr = credentialTypeTv.getText().toString();
        String idNumberStr = idNumberEdit.getText().toString().trim();
        String namePinyinStr = user.getExamineeNameSpell();

        if (TextUtils.isEmpty(user.getOfficialPhoto())) {
            return false;
        }
        if (TextUtils.isEmpty(examNameStr)) {
            return false;
        }
        if (male == null) {
            return false;
        }
        if (TextUtils.isEmpty(countryStr)) {
            return false;
        }
        if (TextUtils.isEmpty(nationalityStr)) {
            return false;
        }
        if (TextUtils.isEmpty(authBirthday)) {
            return false;
        }
        if (TextUtils.isEmpty(credentialStr)) {
            return false;
        }
        if (TextUtils.isEmpty(idNumberStr)) {
            return false;
        }
        if (TextUtils.isEmpty(namePinyinStr)) {
            return false;
        }
        return true;
    }

    @OnCheckedChanged({R.id.rb_male, R.id.rb_female})
    public void onRadioCheck(CompoundButton view, boolean isChecked) {
        // Only the button becoming checked updates the user; the unchecked callback from the other
        // button is ignored. Male stores sex 1 and female stores 0.
        if (view.getId() == R.id.rb_male) {
            if (isChecked) {
                male = true;
                user.setExamineeSex(1);
            }
        } else if (view.getId() == R.id.rb_female) {
            if (isChecked) {
                male = false;
                user.setExamineeSex(0);
            }
        }
        refreshCommitButton();
    }

    @OnTextChanged({R.id.et_input_exam_name, R.id.tv_exam_name, R.id.tv_auth_field})
    public void onTextChanged(CharSequence cs) {
        refreshCommitButton();
    }

    @OnTextChanged({R.id.et_input_exam_name})
    public void onExamNameChanged(CharSequence cs) {
        // Line breaks are removed from the trimmed text before it is stored as the examinee name.
        String examNameStr = StringUtil.removeLineBreaks(examineeNameEdit.getText().toString().trim());
        user.setExamineeName(examNameStr);
        // Changing the name invalidates any earlier spelling, so both the candidate list and the
        // shown spelling are reset before a new lookup.
        if (pinyinList != null) {
            pinyinList.clear();
        }
        namePinyinEdit.setText("");
        user.setExamineeNameSpell("");
        String examName = user.getExamineeName();
        if (!TextUtils.isEmpty(examName)) {
            // The lookup result arrives later through the getPhotoList observer, onPinyinLoaded.
            viewModel.fetchPhotoList(examName);
        }

        refreshCommitButton();
    }

    /**
     * Enables the commit button and switches it between the active and greyed background and text
     * colour according to isFormComplete.
     */
    private void refreshCommitButton() {
        if (!dataLoaded) return;
        boolean formComplete = isFormComplete();
        commitTv.setEnabled(formComplete);
        if (formComplete) {
            commitTv.setBackgroundResource(R.drawable.bg_corner50_5e6bfe);
            commitTv.setTextColor(getResources().getColor(R.color.white));
        } else {
            commitTv.setBackgroundResource(R.drawable.bg_corner50_dfe0e6);
            commitTv.setTextColor(getResources().getColor(R.color.text_color_y99));
        }
    }

    private void submit() {
        // Drops rapid repeat taps, so the dialog is not opened twice.
        if (FastClickFilter.isFastClick()) {
            return;
        }

        // The ID-card check runs only for the ID type combined with the China country code. Other
        // types or countries go straight to the confirmation dialog.
        if (user.getIdType() == IDType.ID.getType() && CountryType.CHINA.getCode().equals(user.getCountryCode())
                && !CommonUtils.isIdCardValid(user.getExamineeIdNo())) {
            showLongToast("身份证号码错误");
            return;
        }

        // Created once and reused. The callback chooses the save call from
        // UserInfoSession.isImportUser(), not from the importUser intent flag.
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(this, "请确保填写信息无误，点击确定后不可修改", (d, ok) -> {
                if (ok) {
                    if (UserInfoSession.isImportUser()) {
                        viewModel.saveUserInfo(user);
                    } else {
                        viewModel.updateUserInfo(user);
                    }
                }
            });
            confirmDialog.setPositiveText(R.string.confirm);
            confirmDialog.setNegativeText(R.string.cancel);
        }
        confirmDialog.show();
    }

    private void hideKeyboard() {
        if (KeyBoardUtils.isKeyboardShown(this)) KeyBoardUtils.hideKeyboard(this);
    }

    @OnClick({R.id.iv_personnel_photo, R.id.btn_change_photo, R.id.tv_credential_type, R.id.tv_birthday, R.id.tv_nation, R.id.tv_country_or_area, R.id.tv_first_login, R.id.btn_back, R.id.tv_commit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_personnel_photo:
                // With a photo already shown, a tap opens a preview without options. Otherwise it
                // opens the image selector, whose result comes back through onActivityResult.
                if (!TextUtils.isEmpty(photoUrl)) {
                    new ImagePreviewActivity.Builder(IdAuthActivity.this)
                        .setShowOption(false)
                        .start(ImageType.OFFICIAL_PHOTO, photoUrl);
                } else {
                    ImageSelectorActivity.start(this, ImageType.OFFICIAL_PHOTO);
                }
                break;
            case R.id.btn_change_photo:
                ImageSelectorActivity.start(this, ImageType.OFFICIAL_PHOTO);
                break;
            case R.id.tv_credential_type:
                hideKeyboard();
                countryPicker = new OptionsPickerBuilder(IdAuthActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The ID number is cleared only when the type actually changes. An unset
                        // idType counts as a change.
                        if (idType == null
                            || idType != idTypes.get(options1).getType()) {
                            idNumberEdit.setText("");
                        }
                        idType = idTypes.get(options1).getType();
                        if (IDType.ID == idTypes.get(options1)) {
                            // Length limit depends on the type: for example, choosing index 0 (ID)
                            // allows 18 characters, while index 2 (PASSPORT) allows 36.
                            idNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                        } else {
                            idNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
                        }
                        user.setIdType(idType);

                        credentialTypeTv.setText(idTypes.get(options1).getName());
                        refreshCommitButton();
                    }
                }).setSubmitText("确定").setCancelText("取消").setTitleText("证件类型")
                    .build();
                countryPicker.setPicker(idTypes, null, null);
                countryPicker.show();
                break;
            case R.id.tv_birthday:
                hideKeyboard();
                // Built once, so the end of its range and its initial date stay at the moment the
                // picker was first opened. The range starts on 1 January 1900.
                if (birthdayPicker == null) {
                    Calendar start = Calendar.getInstance();
                    start.set(1900, 0, 1);
                    Calendar end = Calendar.getInstance();
                    birthdayPicker = new TimePickerBuilder(this, (date, selectedView) -> {
                            // Formats the chosen day with dots; for example, 5 March 1990 becomes
                            // "1990.03.05", which is stored on the user and shown as-is.
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
                            String birthdayStr = sf.format(date);
                            user.setBirthday(birthdayStr);
                            birthdayTv.setText(birthdayStr);

                            refreshCommitButton();
                    })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setTitleText("出生日期")
                        .setDate(end)
                        .setRangDate(start, end)
                        .build();
                }
                birthdayPicker.show();
                break;
            case R.id.tv_nation:
                hideKeyboard();
                // The first tap only starts the load; the picker opens from onNationalitiesLoaded
                // once the list arrives.
                if (CollectionUtils.isNullOrEmpty(nationalities)) {
                    viewModel.loadNationalities();
                } else {
                    showNationPicker();
                }
                break;
            case R.id.tv_country_or_area:
                hideKeyboard();
                countryPicker = new OptionsPickerBuilder(IdAuthActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Stores both the display name and the code; submit compares the code
                        // against CHINA to decide whether to validate the ID card.
                        user.setCountry(countryTypes.get(options1).getName());
                        user.setCountryCode(countryTypes.get(options1).getCode());
                        countryOrAreaTv.setText(countryTypes.get(options1).getName());

                        refreshCommitButton();
                    }
                }).setSubmitText("确定").setCancelText("取消").setTitleText("国家/地区")
                    .build();
                countryPicker.setPicker(countryTypes, null, null);
                countryPicker.show();
                break;
            case R.id.tv_commit:
                submit();
                break;
            case R.id.tv_first_login:
                PassportNoteDialog d = new PassportNoteDialog(this);
                d.show();
                break;
            case R.id.btn_back:
                // Import users get a confirmation before leaving; other users simply close the
                // screen.
                if (importUser) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Does nothing while the list is empty. The picker is built once and given the list at build
     * time; later taps reuse it.
     */
    private void showNationPicker() {
        if (CollectionUtils.isNullOrEmpty(nationalities)) return;
        if (nationPicker == null) {
            nationPicker = new OptionsPickerBuilder(IdAuthActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The shown text and the user's nationality both take the description, and the
                    // code is stored separately.
                    nationTv.setText(nationalities.get(options1).getDesc());
                    user.setNationalityCode(nationalities.get(options1).getCode());
                    user.setNationality(nationalities.get(options1).getDesc());

                    refreshCommitButton();
                }
            }).setSubmitText("确定").setCancelText("取消").setTitleText("民族")
                .build();
            nationPicker.setPicker(nationalities, null, null);
        }
        nationPicker.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImg2OssEvent(Img2OssEvent event) {
        // Only official-photo uploads are handled here; the displayed URL and the stored storage
        // path differ, with the path going onto the user.
        if (event.getImageType() == ImageType.OFFICIAL_PHOTO) {
            photoUrl = event.getImageUrl();
            user.setOfficialPhoto(event.getOssPath());
            Glide.with(this).load(photoUrl).into(personnelPhotoIv);
            refreshCommitButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalidateProxyEvent(TokenInvalidateProxyEvent event) {
        // When this screen is alone in its task, the index screen is started first so that the
        // task is not left empty. The sticky event stays on the bus for whichever subscriber
        // registers later.
        if (isTaskRoot()) {
            EventBus.getDefault().postSticky(new DelayTokenInvalidateEvent());
            IndexActivity.start(this);
        }
        finish();
    }

    /**
     * Must run before fillForm, which calls viewModel. Each LiveData is tied to this activity's
     * lifecycle, so results arriving after it is destroyed are not delivered.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(IdAuthViewModel.class);
        viewModel.getSaveResult().observe(this, result -> onVerifyFinished(result));
        viewModel.getState().observe(this, status -> onStatusChanged(status));
        viewModel.getNationalities().observe(this, nations -> onNationalitiesLoaded(nations));
        viewModel.getUploadedPhotoUrl().observe(this, imgUrl -> uploadPhoto(imgUrl));
        viewModel.getPhotoList().observe(this, pinyinList -> onPinyinLoaded(pinyinList));
        viewModel.getPhotoUploadResult().observe(this, result -> onUploadResult(result));
        viewModel.getUploadedPhotoPair().observe(this, result -> loadPhoto(result));
        viewModel.getFaceVerifyResult().observe(this, result -> handleLoginResult(result));
    }

    /**
     * A non-empty URL is handed to recognizePhoto; an empty one means the upload failed and only a
     * toast is shown.
     */
    private void uploadPhoto(String url) {
        if (!TextUtils.isEmpty(url)) {
            viewModel.recognizePhoto(url);
        } else {
            showLongToast("图片上传失败");
        }
    }


    private void onNationalitiesLoaded(List<Nationality> nationalities) {
        this.nationalities = nationalities;
        showNationPicker();
    }

    private void onPinyinLoaded(List<String> pinyinList) {
        if (CollectionUtils.isNullOrEmpty(pinyinList)) {
            showLongToast("获取拼音失败");
            return;
        }

        this.pinyinList = pinyinList;
        // Exactly one candidate is filled in automatically; with several, the user must tap the
        // spelling field and choose through showPinyinPicker.
        boolean togglePinyin = pinyinList.size() == 1;
        if (togglePinyin) {
            String pinyinStr = pinyinList.get(0);
            namePinyinEdit.setText(pinyinStr);
            user.setExamineeNameSpell(pinyinStr);

            refreshCommitButton();
        }
    }

    @OnClick({R.id.tv_name_pinyin})
    public void onNamePinyinClick() {
        hideKeyboard();
        // With no candidates yet, a tap starts a lookup for the typed name instead of opening the
        // picker, and asks for a name first when the field is empty.
        if (CollectionUtils.isNullOrEmpty(pinyinList)) {
            String examNameStr = examineeNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(examNameStr)) {
                showLongToast("请先输入考生姓名");
                return;
            }
            viewModel.fetchPhotoList(examNameStr);
        } else {
            showPinyinPicker();
        }
    }

    @OnTextChanged({R.id.tv_name_pinyin})
    public void onNamePinyinChanged(CharSequence cs) {
        // Keeps the user's spelling in step with whatever text the view holds, including text set
        // by fillForm or the pickers.
        String pinyinStr = namePinyinEdit.getText().toString().trim();
        user.setExamineeNameSpell(pinyinStr);

        refreshCommitButton();
    }

    private void showPinyinPicker() {
        // Built once, but the candidate list is set again on every show, so a new name's
        // candidates replace the old ones.
        if (pinyinPicker == null) {
            pinyinPicker = new OptionsPickerBuilder(IdAuthActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String pinyinStr = pinyinList.get(options1);
                    namePinyinEdit.setText(pinyinStr);
                    user.setExamineeNameSpell(pinyinStr);

                    refreshCommitButton();
                }
            }).setSubmitText("确定").setCancelText("取消").setTitleText("选择拼音")
                .build();
        }
        pinyinPicker.setPicker(pinyinList);
        pinyinPicker.show();
    }

    /**
     * The extra keys written here are the ones initData reads back, so they must stay in step.
     */
    public static void launchWithUrl(Context context, boolean importUser, String url) {
        Intent intent = new Intent(context, IdAuthActivity.class);
        intent.putExtra("isImportUser", importUser);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 32 and non-null data is handled. The chosen image path
        // from the "selectedImagePath" extra goes to uploadIdPhoto.
        if (requestCode == 32 && data != null) {
            String uri = data.getStringExtra("selectedImagePath");
            viewModel.uploadIdPhoto(uri);
        }
    }

    /**
     * On success, first holds the value passed on to uploadPhotoWithResult; on failure, first
     * holds the message shown to the user.
     */
    private void onUploadResult(Pair<String, Boolean> result) {
        boolean success = result.second;
        if (success) {
            viewModel.uploadPhotoWithResult(result.first);
        } else {
            showLongToast(result.first);
        }
    }

    /**
     * Here first is the value stored as the official photo and second is the URL to display. The
     * user is updated only after Glide has actually loaded the image, so a broken URL never
     * completes the form.
     */
    private void loadPhoto(Pair<String, String> pair) {
        if (TextUtils.isEmpty(pair.second)) {
            showLongToast("图片加载失败");
        } else {
            Glide.with(this)
                .load(pair.second)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showLongToast("图片加载失败");
                        // Returning false lets Glide continue its normal failure handling for the
                        // target as well.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        photoUrl = pair.second;
                        user.setOfficialPhoto(pair.first);
                        refreshCommitButton();
                        return false;
                    }
                })
                .into(personnelPhotoIv);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this, true);

        headTitleTv.setText(R.string.id_auth_title);
        // An empty or missing URL means onVerifyFinished opens the next screen rather than posting
        // a reload.
        reloadUrl = getIntent().getStringExtra("url");
        importUser = getIntent().getBooleanExtra("isImportUser", false);
        firstLoginTv.setVisibility(importUser ? View.VISIBLE : View.GONE);
        user = UserInfoSession.getCurrentUser();
        // Without a session user the screen closes before observeViewModel runs, so viewModel
        // stays null.
        if (user == null) {
            showLongToast("用户信息异常");
            finish();
            return;
        }
        observeViewModel();
        fillForm(user);
    }

    /**
     * Field order matters: setting the name fires onExamNameChanged, which clears the spelling.
     * The spelling is therefore kept first and restored after the name.
     */
    private void fillForm(User user) {
        // An existing photo is run through the same uploadPhotoWithResult path as a new one, so it
        // reaches the view through loadPhoto.
        if (!TextUtils.isEmpty(user.getOfficialPhoto())) {
            viewModel.uploadPhotoWithResult(user.getOfficialPhoto());
        }
        if (importUser) {
            accountTv.setText(user.getExamineeIdNo());
        } else {
            // Accounts with isOverseas equal to 1 show the email; all others show the phone
            // number. Import users see their ID number instead.
            if (user.getIsOverseas() == 1) {
                accountTv.setText(user.getEmail());
            } else {
                accountTv.setText(user.getPhoneNumber());
            }
        }
        // A value of 2 in either the auth status or the official auth status counts as failed.
        // This adds a status view at child index 2 and relabels the commit button.
        boolean authFailed = user.getAuthStatus() == 2 || user.getOfficialAuthStatus() == 2;
        String failMsg = user.getUnpassReason();

        if (authFailed) {
            AuthStatusView statusView = new AuthStatusView(this, false, failMsg);
            authContentLayout.addView(statusView, 2);
        }

        String nameSpell = user.getExamineeNameSpell();
        // Setting this text fires onExamNameChanged, which also starts a spelling lookup for a
        // non-empty name.
        examineeNameEdit.setText(StringUtil.nullToEmpty(user.getExamineeName()));
        if (!TextUtils.isEmpty(nameSpell)) {
            namePinyinEdit.setText(nameSpell);
            user.setExamineeNameSpell(nameSpell);
        }
        if (user.getExamineeSex() != null) {
            // Only the WOMAN type selects female; any other non-null value selects male.
            // setChecked then fires onRadioCheck, which writes the sex back.
            if (user.getExamineeSex() == Gender.WOMAN.getType()) {
                this.male = false;
                girlCheckBtn.setChecked(true);
            } else {
                this.male = true;
                boyCheckBtn.setChecked(true);
            }
        }
        countryOrAreaTv.setText(StringUtil.nullToEmpty(user.getCountry()));
        nationTv.setText(StringUtil.nullToEmpty(user.getNationality()));
        birthdayTv.setText(StringUtil.nullToEmpty(user.getBirthday()));

        // If the stored type matches none of the four, the credential text is left as it is. The
        // form then stays incomplete until a type is picked.
        if (user.getIdType() == IDType.ID.getType()) {
            credentialTypeTv.setText(IDType.ID.getName());
        } else if (user.getIdType() == IDType.PERMIT.getType()) {
            credentialTypeTv.setText(IDType.PERMIT.getName());
        } else if (user.getIdType() == IDType.MILITARY.getType()) {
            credentialTypeTv.setText(IDType.MILITARY.getName());
        } else if (user.getIdType() == IDType.PASSPORT.getType()) {
            credentialTypeTv.setText(IDType.PASSPORT.getName());
        }
        // Setting this text fires onIdNumberChanged, which copies the trimmed number back onto the
        // user.
        idNumberEdit.setText(StringUtil.nullToEmpty(user.getExamineeIdNo()));
        commitTv.setText(authFailed ? "重新提交" : "点击提交");
        dataLoaded = true;

        refreshCommitButton();
    }

    /**
     * Runs only on success. With no reload URL, import users get a sticky event and the index
     * screen, and other users get the completion screen. Otherwise a reload event carries the URL.
     * In every successful case the screen closes.
     */
    private void onVerifyFinished(boolean b) {
        if (b) {
            EventBus.getDefault().post(new LoginEvent());
            EventBus.getDefault().post(new VerifyFinishEvent());
            if (TextUtils.isEmpty(reloadUrl)) {
                if (UserInfoSession.isImportUser()) {
                    EventBus.getDefault().postSticky(new ImportUserVerifyFinishEvent());
                    IndexActivity.start(this);
                } else {
                    IdAuthCompleteActivity.start(this);
                }
            } else {
                EventBus.getDefault().post(new UrlReloadEvent(reloadUrl));
            }
            finish();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_auth_info;
    }

    /**
     * Result of verifyFace. A true first logs out and opens login; otherwise second, or a generic
     * network message when it is empty, is shown.
     */
    private void handleLoginResult(Pair<Boolean, String> authResult) {
        if (authResult.first) {
            CommonUtils.logout();
            LoginActivity.start(this);
            finish();
        } else {
            if (TextUtils.isEmpty(authResult.second)) {
                showLongToast("网络问题");
            } else {
                showLongToast(authResult.second);
            }
        }
    }

    /**
     * Status 2 calls showProgress(false); any other value calls dismissProgress.
     */
    private void onStatusChanged(Integer status) {
        if (status == 2) {
            showProgress(false);
        } else {
            dismissProgress();
        }
    }

    /**
     * Passes an empty URL, which initData stores and onVerifyFinished treats as having no reload
     * target.
     */
    public static void launch(Context context, boolean importUser) {
        launchWithUrl(context, importUser, "");
    }

    private void showExitDialog() {
        GeneralDialog dialog = new GeneralDialog(this,
            "是否确定回到登录页面，回到登录页面后需要重新登录",
            "取消", "确定", true,
            new GeneralDialog.Callback() {
                @Override
                public void onConfirm() {
                    viewModel.verifyFace();
                }
            });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // For import users the back key does nothing, so the exit dialog on the back arrow is
        // their only way out.
        if (!importUser) {
            finish();
        }
    }

    @OnTextChanged(R.id.et_id_number)
    public void onIdNumberChanged(CharSequence cs) {
        // Refreshing before storing the number is harmless, because isFormComplete reads the ID
        // number from the edit text rather than from the user.
        refreshCommitButton();
        String id = idNumberEdit.getText().toString().trim();
        user.setExamineeIdNo(id);
    }
}
