/*
 * Lets the user pick an image from the gallery or take one with a system camera app, crops it with
 * UCrop, compresses it with Luban, and returns the compressed file's absolute path to the caller
 * under "selectedImagePath". The ImageType passed in the "imgType" extra drives the whole flow: it
 * picks the layout and which buttons get listeners, names the files, sets the crop options and
 * sets the size limits. Results come back through onActivityResult. A gallery result (code 6)
 * passes the size check in handleImageUri before startCrop. A camera result (code 7) goes straight
 * to startCrop using the imageUri field set before the camera was launched. A crop result starts
 * compression, and a successful compression sets the result and finishes. The camera is only
 * reached after the CAMERA permission is granted, either already or through the rationale dialog
 * and a runtime request.
 */
package com.obrozo.gradetest.module.common;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindString;

import com.obrozo.gradetest.base.BaseActivity;
import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.FileUtils;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.gradetest.widget.dialog.GeneralDialog2;
import com.obrozo.lib.log.Logger;
import com.yalantis.ucrop.MyCropActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.List;

import com.obrozo.gradetest.R;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 从本地相册或相机中选择照片
 */
public class ImageSelectorActivity extends BaseActivity {

    /**
     * Filled from the authority string resource by ImageSelectorActivity_ViewBinding and used as
     * the FileProvider authority in takePhoto.
     */
    @BindString(R.string.authority)
    String authority;

    /**
     * Where the camera is told to write its picture. It is set in takePhoto, read when request 7
     * returns, and kept across instance-state save and restore.
     */
    private Uri imageUri;
    /**
     * Read from the "imgType" extra in initData and used by every later step, so it is null until
     * initData has run.
     */
    private ImageType imageType;
    //权限
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Returns false at the first permission in requiredPermissions that is not granted and true
     * otherwise. Since the array holds only CAMERA, this amounts to a camera-permission check.
     */
    private boolean setupSystemBar() {
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 查找系统自带的相机应用
     */
    private Intent registerHomeWatcher() {
        // Returns an ACTION_IMAGE_CAPTURE intent pinned to the first resolving activity whose
        // application has FLAG_SYSTEM, so no chooser is shown. It returns null when nothing
        // resolves or no system app handles the action.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resolved = getPackageManager().queryIntentActivities(intent, 0);
        if (!CollectionUtils.isNullOrEmpty(resolved)) {
            for (ResolveInfo resolveInfo : resolved) {
                if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    String activityName = resolveInfo.activityInfo.name;
                    Intent home = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    home.putExtra("android.intent.extras.CAMERA_FACING", 0);
                    home.setComponent(new ComponentName(packageName, activityName));
                    return home;
                }
            }
        }
        return null;
    }

    /**
     * With the permission already granted the camera opens at once. Otherwise the rationale dialog
     * is shown, and the system request only follows its confirm button.
     */
    private void checkCameraAndTakePhoto() {
        if (setupSystemBar()) {
            takePhoto();
        } else {
            showPermissionRationale();
        }
    }

    private void requestCameraPermission() {
        // Only the first and only entry, CAMERA, is requested. A grant opens the camera, and any
        // refusal shows the dialog that leads to app settings.
        rxPermissions.requestEach(requiredPermissions[0])
                .subscribe(aBoolean -> {
                    if (aBoolean.granted) {
                        takePhoto();
                    } else {
                        showPermissionDeniedDialog();
                    }
                });
    }

    /**
     * 从相册中选择
     */
    private void pickFromGallery() {
        // Request code 6 routes the result to the gallery branch of onActivityResult. If no
        // gallery can be opened, the error is logged and the activity finishes without setting a
        // result.
        Intent intentPick = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
        intentPick.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intentPick, 6);
        } catch (SecurityException e) {
            Logger.logError(e.getMessage(), false);
            showLongToast("无法打开相册");
            finish();
        } catch (ActivityNotFoundException e) {
            Logger.logError(e.getMessage(), false);
            showLongToast("未找到相册");
            finish();
        }
    }

    /**
     * 显示申请相机权限的说明弹框
     */
    private void showPermissionRationale() {
        String msg = StringUtil.format2("\"%s\"需要访问您的相机权限，以便于您完成拍照功能", getString(R.string.app_name));
        GeneralDialog2.Builder builder = new GeneralDialog2.Builder(this);
        builder.setMessage(msg);
        builder.setConfirmText("同意");
        builder.setCancelText("拒绝");
        builder.setCallback(new GeneralDialog2.Callback() {
            @Override
            public void onConfirm() {
                // Only confirming leads on to the runtime permission request.
                requestCameraPermission();
            }
        });
        builder.build().show();
    }

    private void showPermissionDeniedDialog() {
        GeneralDialog2.Builder builder = new GeneralDialog2.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("权限未开启，请在系统设置中进行开启");
        builder.setCancelText("取消");
        builder.setConfirmText("设置");
        builder.setCallback(new GeneralDialog2.Callback() {
            @Override
            public void onConfirm() {
                // The activity stays open, so after changing settings the user can tap the camera
                // button again.
                CommonUtils.openAppSettings(ImageSelectorActivity.this);
            }
        });
        builder.build().show();
    }

    private void takePhoto() {
        // 7、用相机拍摄图片
        // 先检查sd卡存储是否存在
        if (FileUtils.isExternalStorageAvailable()) {
            // 设置目录
            String temPath = PathUtil.getImagesDir();
            if (!new File(temPath).exists()) {
                new File(temPath).mkdirs();
            }
            // The name comes from imageType, so captured files are told apart by type.
            String fileName = StringUtil.buildImageFileName(imageType);
            File file = new File(temPath, fileName);
            Intent intent = registerHomeWatcher();
            // With no system camera the activity stays open after the toast.
            if (intent == null) {
                showLongToast("没有找到系统相机");
                return;
            }
            // 对目标应用临时授权该Uri所代表的文件
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                imageUri = FileProvider.getUriForFile(this, authority, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(file);
            }
            // The camera writes the full image to this Uri, which is why request 7 crops imageUri
            // rather than reading the returned data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // 开启系统相机照相
            try {
                startActivityForResult(intent, 7);
            } catch (ActivityNotFoundException e) {
                showLongToast("没有找到系统相机");
            }
        } else {
            showLongToast("本地没有可用的存储");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is dispatched by request code. UCrop.RESULT_ERROR shows a toast and keeps
        // the activity open, and any other result code, such as a cancel, finishes it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相册选图
                case 6:
                    // If the gallery returns no Uri, nothing happens and the activity stays open.
                    if (null != data && null != data.getData()) {
                        Uri imageUri06 = data.getData();
                        handleImageUri(imageUri06);
                    }

                    break;
                //相机拍照,跳转裁剪界面
                case 7:
                    startCrop(imageUri);
                    break;
                //裁剪完成
                case UCrop.REQUEST_CROP:
                    // This is the cropped file in the cache directory, named as the crop target in
                    // startCrop.
                    Uri imageUri08 = UCrop.getOutput(data);
                    //进行压缩
                    Luban.Builder lb0008 = Luban.with(this);
                    lb0008.load(imageUri08);
                    lb0008.setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            showProgress(false);
                        }

                        @Override
                        public void onSuccess(File file) {
                            dismissProgress();
                            // If compression yields no file, the activity stays open after the
                            // toast.
                            if (file == null) {
                                showLongToast("图片压缩失败");
                                return;
                            }
                            String imgPath = file.getAbsolutePath();
                            Intent result = new Intent();
                            // The caller of start receives this path in its own onActivityResult
                            // under request code 32.
                            result.putExtra("selectedImagePath", imgPath);
                            setResult(RESULT_OK, result);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a compression error the activity stays open, so the user can
                            // choose again.
                            dismissProgress();
                            showLongToast(e.getMessage());
                            Logger.logError(this.getClass(), e.getMessage());
                        }
                    });
                    //根据类型对命名进行区分
                    lb0008.setRenameListener((OnRenameListener) filePath -> {
                        // Names the compressed output by imageType, the same way as captured and
                        // cropped files.
                        String fileName = StringUtil.buildImageFileName(this.imageType);
                        return fileName;
                    });
                    lb0008.launch();
                    break;
                default:
                    // An unknown request code with RESULT_OK closes the activity.
                    finish();
                    break;
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            showLongToast("图片裁剪失败");
            // UCrop may carry no error, so the null check guards the log call.
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Logger.logError(cropError.getMessage(), false);
            }
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean usePermissions() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // 关闭
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target so it survives recreation while the camera app is in front;
        // imageType needs no saving because initData reads it from the intent again.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageUri = savedInstanceState.getParcelable("imageUri");
    }

    @Override
    public int getLayoutId() {
        // Reads the extra directly rather than the field. The extra must be present, or the call
        // to getSelectType throws a NullPointerException.
        ImageType imageType = (ImageType) getIntent().getSerializableExtra("imgType");
        if (imageType.getSelectType() == ImageType.SelectType.GALLERY) {
            return R.layout.activity_img_selector_gallery;
        } else if (imageType.getSelectType() == ImageType.SelectType.CAMERA) {
            return R.layout.activity_img_selector_camera;
        } else {
            return R.layout.activity_img_selector;
        }
    }

    /**
     * 启动打开页面方法
     *
     * @param activity 页面对象
     * @param imgType  图片类型
     */
    public static void start(Activity activity, ImageType imgType) {
        // Request code 32 identifies this screen's result in the calling activity.
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("imgType", imgType);
        activity.startActivityForResult(intent, 32);
    }

    /**
     * 根据拍摄的图片Uri进行裁剪
     */
    private void startCrop(Uri imageUri1) {
        //1.跳转裁剪界面
        String fileName = StringUtil.buildImageFileName(this.imageType);
        //拼接源Uri
        Uri sou = imageUri1;
        //拼接目标Uri
        Uri tar = Uri.fromFile(new File(getCacheDir(), fileName));
        //裁剪的配置
        UCrop.Options options = new UCrop.Options();
        // The target is a file in getCacheDir named by imageType. OFFICIAL_PHOTO crops at a fixed
        // 2:3 ratio with the frame locked and the bottom controls hidden, while other types allow
        // free-form cropping with scale and rotate gestures.
        if (ImageType.OFFICIAL_PHOTO == this.imageType) {
            // 档案照的长宽比是2:3
            options.withAspectRatio(2, 3);
            options.setFreeStyleCropEnabled(false); // 拖動白框禁用
            options.setHideBottomControls(true);
        } else {
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL); // 设置可操作裁减的背景图menu
            options.setFreeStyleCropEnabled(true);
            options.setHideBottomControls(false);
        }
        //对配置的设置
        UCrop uCrop = UCrop.of(sou, tar);
        uCrop.withOptions(options);
        // For OFFICIAL_PHOTO, UCrop's intent keeps its extras but is redirected to MyCropActivity.
        // It still uses UCrop.REQUEST_CROP, so both paths reach the same crop branch in
        // onActivityResult.
        if (ImageType.OFFICIAL_PHOTO == this.imageType) {
            startActivityForResult(uCrop.getIntent(this).setClass(this, MyCropActivity.class), UCrop.REQUEST_CROP);
        } else {
            uCrop.start(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imageType = (ImageType) getIntent().getSerializableExtra("imgType");

        // Each select type needs a layout from getLayoutId that contains the matching button ids,
        // since findViewById is called on them directly.
        if (imageType.getSelectType() == ImageType.SelectType.GALLERY) {
            // 从相册中选择
            findViewById(R.id.pick_gallery).setOnClickListener(view -> pickFromGallery());
        } else if (imageType.getSelectType() == ImageType.SelectType.CAMERA) {
            // 拍摄照片
            findViewById(R.id.take_camera).setOnClickListener(view -> checkCameraAndTakePhoto());
        } else {
            // 从相册中选择
            findViewById(R.id.pick_gallery).setOnClickListener(view -> pickFromGallery());
            // 拍摄照片
            findViewById(R.id.take_camera).setOnClickListener(view -> checkCameraAndTakePhoto());
        }
        findViewById(R.id.img_cancel).setOnClickListener(view -> finish());
    }

    /**
     * Types without a size limit go straight to cropping. Otherwise the Uri is resolved to a file
     * path, and the file must exist and fit the limits before cropping.
     */
    private void handleImageUri(Uri imgUri) {
        // 对选择图片就行裁剪
        if (!this.imageType.isLimitImgSize()) {
            // 不限制图大小的类型，直接裁剪即可
            startCrop(imgUri);
            return;
        }
        // 对选择的图片大小进行限制
        String filePath = getRealPathFromUri(this, imgUri);
        // An unresolved path or a missing file ends the activity with a toast.
        if (TextUtils.isEmpty(filePath)) {
            showShortToast("获取图片失败");
            finish();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            showShortToast("图片不存在");
            finish();
            return;
        }
        // 判断大小是否满足限制
        long llength = file.length();
        long imgSize = this.imageType.getImgSize();
        long llen = llength;
        // imgSize is scaled by 1024 into bytes. For example, an imgSize of 10 gives limitMax =
        // 10240 bytes.
        long limitMax = imgSize * 1024L;
        final boolean isOverSize;
        if (ImageType.OFFICIAL_PHOTO == this.imageType) {
            // 档案照片
            final long maxFileSize = 2048L * 1024L;//文件最大值（字节）
            // OFFICIAL_PHOTO must fall between limitMax and 2097152 bytes, with both ends allowed,
            // while other types have only the lower bound. For example, with limitMax 10240, a
            // 50,000-byte photo passes and a 3,000,000-byte one fails.
            isOverSize = llen < limitMax || llen > maxFileSize;
        } else {
            // 一般的图片
            isOverSize = llen < limitMax;
        }
        // isOverSize is true whenever the size falls outside the allowed range at either end.
        if (!isOverSize) {
            // 图片大小要求满足要求之内
            startCrop(imgUri);
        } else {
            ToastUtils.showShort("照片大小需要在10k-2M以内，请重新上传");
            finish();
        }
    }

    /**
     * 通过Uri获取文件路径
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        // Queries the MediaStore DATA column of the Uri. The result stays null when the cursor is
        // null or empty, when the column is missing, or when any exception occurs.
        // Try-with-resources closes the cursor.
        String ret = null;
        try (Cursor cursor = context.getContentResolver().query(contentUri, new String[]{Media.DATA}, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {//先移动到第一行，判断游标是否为空
                    int columnIndex = cursor.getColumnIndex(Media.DATA);
                    Logger.logInfo("index:" + columnIndex, false);
                    if (columnIndex != -1) {
                        String realPath = cursor.getString(columnIndex);
                        ret = realPath;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage(), false);
        }
        return ret;
    }
}
