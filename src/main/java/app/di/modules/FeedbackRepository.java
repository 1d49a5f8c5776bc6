package app.di.modules;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class FeedbackRepository
    extends RequestOptions implements Cloneable {

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository override(final int size) {

    return (FeedbackRepository) super.override(size);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository optionalFitCenter() {

    return (FeedbackRepository) super.optionalFitCenter();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository frame(@IntRange(from = 0L) final long frameTimeMicros) {

    return (FeedbackRepository) super.frame(frameTimeMicros);

  }

  @Override
  @NonNull
  public FeedbackRepository autoClone() {

    return (FeedbackRepository) super.autoClone();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository useUnlimitedSourceGeneratorsPool(final boolean flag) {

    return (FeedbackRepository) super.useUnlimitedSourceGeneratorsPool(flag);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository encodeQuality(@IntRange(from = 0L, to = 100L) final int quality) {

    return (FeedbackRepository) super.encodeQuality(quality);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository priority(@NonNull final Priority priority) {

    return (FeedbackRepository) super.priority(priority);

  }

  @Override
  @NonNull
  public FeedbackRepository lock() {

    return (FeedbackRepository) super.lock();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository downsample(@NonNull final DownsampleStrategy strategy) {

    return (FeedbackRepository) super.downsample(strategy);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository format(@NonNull final DecodeFormat format) {

    return (FeedbackRepository) super.format(format);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository diskCacheStrategy(@NonNull final DiskCacheStrategy strategy) {

    return (FeedbackRepository) super.diskCacheStrategy(strategy);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository signature(@NonNull final Key signature) {

    return (FeedbackRepository) super.signature(signature);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository skipMemoryCache(final boolean skip) {

    return (FeedbackRepository) super.skipMemoryCache(skip);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository override(final int width, final int height) {

    return (FeedbackRepository) super.override(width, height);

  }

  @Override
  @CheckResult
  @NonNull
  public <Y> FeedbackRepository set(@NonNull final Option<Y> option, @NonNull final Y value) {

    return (FeedbackRepository) super.set(option, value);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository disallowHardwareConfig() {

    return (FeedbackRepository) super.disallowHardwareConfig();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository optionalCircleCrop() {

    return (FeedbackRepository) super.optionalCircleCrop();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository centerInside() {

    return (FeedbackRepository) super.centerInside();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository onlyRetrieveFromCache(final boolean flag) {

    return (FeedbackRepository) super.onlyRetrieveFromCache(flag);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository fallback(@DrawableRes final int resourceId) {

    return (FeedbackRepository) super.fallback(resourceId);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository encodeFormat(@NonNull final Bitmap.CompressFormat format) {

    return (FeedbackRepository) super.encodeFormat(format);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository transform(@NonNull final Transformation<Bitmap> transformation) {

    return (FeedbackRepository) super.transform(transformation);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository error(@Nullable final Drawable errorDrawable) {

    return (FeedbackRepository) super.error(errorDrawable);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository dontTransform() {

    return (FeedbackRepository) super.dontTransform();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository optionalTransform(
      @NonNull final Transformation<Bitmap> transformation) {

    return (FeedbackRepository) super.optionalTransform(transformation);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository centerCrop() {

    return (FeedbackRepository) super.centerCrop();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository placeholder(@DrawableRes final int resourceId) {

    return (FeedbackRepository) super.placeholder(resourceId);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository optionalCenterInside() {

    return (FeedbackRepository) super.optionalCenterInside();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository dontAnimate() {

    return (FeedbackRepository) super.dontAnimate();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository theme(@Nullable final Resources.Theme theme) {

    return (FeedbackRepository) super.theme(theme);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository error(@DrawableRes final int resourceId) {

    return (FeedbackRepository) super.error(resourceId);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository sizeMultiplier(
      @FloatRange(from = 0.0, to = 1.0) final float sizeMultiplier) {

    return (FeedbackRepository) super.sizeMultiplier(sizeMultiplier);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository decode(@NonNull final Class<?> resourceClass) {

    return (FeedbackRepository) super.decode(resourceClass);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository fallback(@Nullable final Drawable drawable) {

    return (FeedbackRepository) super.fallback(drawable);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository placeholder(@Nullable final Drawable drawable) {

    return (FeedbackRepository) super.placeholder(drawable);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository useAnimationPool(final boolean flag) {

    return (FeedbackRepository) super.useAnimationPool(flag);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository optionalCenterCrop() {

    return (FeedbackRepository) super.optionalCenterCrop();

  }

  @Override
  @SafeVarargs
  @CheckResult
  @NonNull
  public final FeedbackRepository transform(
      @NonNull final Transformation<Bitmap>... transformations) {

    return (FeedbackRepository) super.transform(transformations);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository circleCrop() {

    return (FeedbackRepository) super.circleCrop();

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository timeout(@IntRange(from = 0L) final int timeout) {

    return (FeedbackRepository) super.timeout(timeout);

  }

  @CheckResult
  @Override
  public FeedbackRepository clone() {

    return (FeedbackRepository) super.clone();

  }

  @Override
  @CheckResult
  @NonNull
  public <Y> FeedbackRepository transform(@NonNull final Class<Y> resourceClass,
      @NonNull final Transformation<Y> transformation) {

    return (FeedbackRepository) super.transform(resourceClass, transformation);

  }

  @Override
  @CheckResult
  @NonNull
  public <Y> FeedbackRepository optionalTransform(@NonNull final Class<Y> resourceClass,
      @NonNull final Transformation<Y> transformation) {

    return (FeedbackRepository) super.optionalTransform(resourceClass, transformation);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository fitCenter() {

    return (FeedbackRepository) super.fitCenter();

  }

  @Override
  @Deprecated
  @SafeVarargs
  @CheckResult
  @NonNull
  public final FeedbackRepository transforms(@NonNull final Transformation<Bitmap>... transformations) {

    return (FeedbackRepository) super.transforms(transformations);

  }

  @Override
  @CheckResult
  @NonNull
  public FeedbackRepository apply(@NonNull final BaseRequestOptions<?> o) {

    return (FeedbackRepository) super.apply(o);

  }

}
