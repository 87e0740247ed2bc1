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

/**
 * RequestManager that hands out GlideRequest instead of a plain RequestBuilder, so chained calls
 * stay typed.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Bitmap> d() {
    return (GlideRequest<Bitmap>) super.d();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> e() {
    return (GlideRequest<Drawable>) super.e();
  }

  @NonNull
  @Override
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
    // Builds the request directly so the builder is a GlideRequest. The casts above hold only if
    // the parent creates its requests through this method.
    return new GlideRequest<>(b, this, resourceClass, c);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> a(@Nullable String string) {
    return (GlideRequest<Drawable>) super.a(string);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> a(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.a(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> a(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.a(model);
  }

  // Options that are not GlideOptions yet are wrapped in GlideOptions first.
  @Override
  protected void a(@NonNull RequestOptions toAdd) {
    // After this check the parent only ever receives GlideOptions, whatever options type the
    // caller passed.
    if (toAdd instanceof GlideOptions) {
      super.a(toAdd);
    } else {
      super.a(new GlideOptions().a(toAdd));
    }
  }

}
