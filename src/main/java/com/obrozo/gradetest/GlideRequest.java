package com.obrozo.gradetest;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Subclass of RequestBuilder so that chained calls keep returning GlideRequest. Each override
 * below only narrows the parent's return type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Builds a request of a new transcode class from an existing builder. F uses it to derive a File
   * request.
   */
  GlideRequest(@NonNull Class<TranscodeType> transcodeClass,
      @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * GlideRequests uses this constructor when it creates a request for a resource class.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> C() {
    // The cast holds only while the parent returns this builder or a copy of it, and either is a
    // GlideRequest here.
    return (GlideRequest<TranscodeType>) super.C();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> D() {
    return (GlideRequest<TranscodeType>) super.D();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> E() {
    return (GlideRequest<TranscodeType>) super.E();
  }

  @NonNull
  @Override
  @CheckResult
  protected GlideRequest<File> F() {
    // Starts a separate File-typed request from this one rather than changing it, then applies S
    // to the new request.
    return (GlideRequest<File>) new GlideRequest<>(File.class, this).a(S);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b(boolean force) {
    return (GlideRequest<TranscodeType>) super.b(force);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // A clone keeps its runtime class, so the result is still a GlideRequest and the cast holds.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> b(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.b(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> b(@Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.b(requestListener);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
    // The annotation limits the multiplier to the range 0.0 to 1.0.
    return (GlideRequest<TranscodeType>) super.a(multiplier);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.a(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.a(priority);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.a(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(boolean flag) {
    return (GlideRequest<TranscodeType>) super.a(flag);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(int width, int height) {
    return (GlideRequest<TranscodeType>) super.a(width, height);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@NonNull Key key) {
    return (GlideRequest<TranscodeType>) super.a(key);
  }

  @NonNull
  @Override
  @CheckResult
  public <Y> GlideRequest<TranscodeType> a(@NonNull Option<Y> option, @NonNull Y value) {
    return (GlideRequest<TranscodeType>) super.a(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@NonNull Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.a(resourceClass);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@NonNull DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.a(strategy);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.a(transformation);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> options) {
    return (GlideRequest<TranscodeType>) super.a(options);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
    // This calls the parent and returns this instead of casting the result, so the caller gets
    // back the same builder it called.
    super.a(requestListener);
    return this;
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@Nullable Object model) {
    // Returns this rather than the parent's result, like the listener overload above.
    super.a(model);
    return this;
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@Nullable String string) {
    super.a(string);
    return this;
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.a(resourceId);
  }

}
