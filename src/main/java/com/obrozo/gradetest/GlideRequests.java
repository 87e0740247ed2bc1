/*
 * A request manager whose entry points hand out GlideRequest builders instead of plain
 * RequestBuilders. as builds a GlideRequest directly. asBitmap, asDrawable and the load overloads
 * go through the superclass and cast its result, which works when the superclass routes them
 * through the overridden as. Request options stored on the manager are always kept as
 * GlideOptions.
 */
package com.obrozo.gradetest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Bitmap> asBitmap() {
    // The cast holds only if super.asBitmap reaches the overridden as method below.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @Override
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    // Passing this manager ties the new request to this manager's lifecycle and its stored
    // options.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  // Options that are not GlideOptions yet are wrapped in GlideOptions first.
  @Override
  protected void setRequestOptions(@NonNull RequestOptions toAdd) {
    // Options that are already GlideOptions are stored directly. Any other options are applied
    // onto a fresh GlideOptions, so the stored object always has that type.
    if (toAdd instanceof GlideOptions) {
      super.setRequestOptions(toAdd);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toAdd));
    }
  }

}
