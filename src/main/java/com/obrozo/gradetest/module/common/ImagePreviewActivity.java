/*
 * Shows an image from a URL under a title taken from its ImageType, and can let the user pick a
 * replacement image that is uploaded and announced over EventBus. Callers start it through
 * Builder, which passes the options bundle, type and URL as extras that initData reads back. The
 * option button opens ImageSelectorActivity, and onActivityResult hands the chosen path to
 * ImgUploadViewModel. The view model's state LiveData drives the progress dialog, and its
 * uploaded-URL LiveData triggers postUploadResult, which posts an Img2OssEvent and closes the
 * screen.
 */
package com.obrozo.gradetest.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.event.Img2OssEvent;
import com.obrozo.gradetest.viewmodel.ImgUploadViewModel;

import org.greenrobot.eventbus.EventBus;

public class ImagePreviewActivity extends Hilt_ImagePreviewActivity {

  @BindView(R.id.mHeadTitleTv)
  TextView mHeadTitleTv;

  @BindView(R.id.iv)
  ImageView imageView;

  @BindView(R.id.mOptionTv)
  TextView mOptionTv;

  /**
   * Type, URL and options are read from the intent in initData; imgType is later reused for the
   * selector, the upload and the result event.
   */
  private ImageType imgType;
  private String imgUrl;
  private Bundle options;
  /**
   * Local path of the picked image, kept so postUploadResult can put it in the event next to the
   * uploaded URL.
   */
  private String imagePath;

  private ImgUploadViewModel viewModel;

  /**
   * Private, so Builder is the only way in, and it always supplies a non-null options bundle.
   */
  private static void launch(Context context, ImageType imgType, Bundle options, String imgUrl) {
    Intent intent = new Intent(context, ImagePreviewActivity.class);
    intent.putExtra("options", options);
    intent.putExtra("imgType", imgType);
    intent.putExtra("imgUrl", imgUrl);
    context.startActivity(intent);
  }

  /**
   * An empty or null URL counts as a failed upload; the activity finishes whether or not the event
   * was posted.
   */
  private void postUploadResult(String url) {
    if (!TextUtils.isEmpty(url)) {
      EventBus.getDefault().post(new Img2OssEvent(imgType, imagePath, url));
    } else {
      showLongToast("上传失败");
    }
    finish();
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    final boolean RESULT_OK = resultCode == Activity.RESULT_OK;

    // 32: result of the image selector started from the option button
    if (RESULT_OK && requestCode == 32 && data != null) {
      // Stored before the upload starts so the path is in place when the uploaded URL arrives.
      imagePath = data.getStringExtra("selectedImagePath");
      viewModel.uploadImage(imgType, imagePath);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_image_preview;
  }

  /**
   * State 2 shows the progress indicator and any other value dismisses it.
   */
  private void handleUploadState(Integer state) {
    if (state == 2) {
      showProgress(false);
    } else {
      dismissProgress();
    }
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

    imgType = (ImageType) getIntent().getSerializableExtra("imgType");
    options = getIntent().getBundleExtra("options");
    imgUrl = getIntent().getStringExtra("imgUrl");

    // The title comes from the type passed at launch, so imgType must not be missing from the
    // intent.
    mHeadTitleTv.setText(imgType.getName());

    if (TextUtils.isEmpty(imgUrl)) {
      showLongToast("无法加载到图片");
    } else {
      Glide.with(this)
          .load(imgUrl)
          .into(imageView);
    }

    findViewById(R.id.mHeadBackContainerLl).setOnClickListener(v -> finish());

    findViewById(R.id.mOptionTv).setOnClickListener(v -> ImageSelectorActivity.start(this, imgType));

    // The option button stays visible unless the caller explicitly turned it off with
    // Builder.setShowOption(false).
    boolean showOption = options.getBoolean("showOption", true);

    mOptionTv.setVisibility(showOption ? View.VISIBLE : View.GONE);


    viewModel = new ViewModelProvider(this).get(ImgUploadViewModel.class);

    // Both observers are lifecycle-bound to this activity, so results that arrive after it is
    // destroyed are not delivered.
    viewModel.getState().observe(this, this::handleUploadState);
    viewModel.getUploadedImageUrl().observe(this, this::postUploadResult);
  }

  /**
   * Collects launch options into a Bundle before start sends them with the image type and URL.
   */
  public static class Builder {

    private Bundle options = new Bundle();
    private Context it;

    public Builder(Context context) {
      this.it = context;
    }

    public Builder setShowOption(boolean show) {
      options.putBoolean("showOption", show);
      return this;
    }

    public void start(ImageType imgType, String imgUrl) {
      launch(it, imgType, options, imgUrl);
    }

  }

}
