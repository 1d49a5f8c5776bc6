package app.di.modules;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {


    public ImageRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public ImageRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (ImageRequest<TranscodeType>) super.addListener(listener);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageRequest<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> centerCrop() {
        return (ImageRequest<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> centerInside() {
        return (ImageRequest<TranscodeType>) super.centerInside();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> circleCrop() {
        return (ImageRequest<TranscodeType>) super.circleCrop();
    }

    @CheckResult
    @Override
    public ImageRequest<TranscodeType> clone() {
        return (ImageRequest<TranscodeType>) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> disallowHardwareConfig() {
        return (ImageRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> dontAnimate() {
        return (ImageRequest<TranscodeType>) super.dontAnimate();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> dontTransform() {
        return (ImageRequest<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequest<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @Override
    public ImageRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        return (ImageRequest<TranscodeType>) super.error(errorBuilder);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.error(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (ImageRequest<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.fallback(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (ImageRequest<TranscodeType>) super.fallback(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> fitCenter() {
        return (ImageRequest<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (ImageRequest<TranscodeType>) super.format(format);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> ImageRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        return (ImageRequest<TranscodeType>) super.set(option, y);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (ImageRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<File> getDownloadOnlyRequest() {
        return new ImageRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> ImageRequest<TranscodeType> optionalTransform(@NonNull Class<Y> transformationClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequest<TranscodeType>) super.optionalTransform(transformationClass, transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> optionalCircleCrop() {
        return (ImageRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> optionalCenterInside() {
        return (ImageRequest<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> optionalFitCenter() {
        return (ImageRequest<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> optionalCenterCrop() {
        return (ImageRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> override(int size) {
        return (ImageRequest<TranscodeType>) super.override(size);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> override(int width, int height) {
        return (ImageRequest<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.placeholder(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (ImageRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequest<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        return (ImageRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequest<TranscodeType>) super.encodeFormat(format);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (ImageRequest<TranscodeType>) super.encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (ImageRequest<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.load(drawable);
    }
    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> load(@Nullable String string) {
        return (ImageRequest<TranscodeType>) super.load(string);
    }
    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> load(@Nullable Uri uri) {
        return (ImageRequest<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> load(@Nullable File file) {
        return (ImageRequest<TranscodeType>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ImageRequest<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    @Override
    public ImageRequest<TranscodeType> load(@Nullable URL url) {
        return (ImageRequest<TranscodeType>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> load(@Nullable byte[] model) {
        return (ImageRequest<TranscodeType>) super.load(model);
    }
    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> load(@Nullable Object model) {
        return (ImageRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequest<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (ImageRequest<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (ImageRequest<TranscodeType>) super.theme(theme);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeoutMs) {
        return (ImageRequest<TranscodeType>) super.timeout(timeoutMs);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> ImageRequest<TranscodeType> transform(@NonNull Class<Y> transformationClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequest<TranscodeType>) super.transform(transformationClass, transformation);
    }

    @CheckResult
    @Override
    @Deprecated
    @NonNull
    public ImageRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformation) {
        return (ImageRequest<TranscodeType>) super.transforms(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformation) {
        return (ImageRequest<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> signature(@NonNull Key signature) {
        return (ImageRequest<TranscodeType>) super.signature(signature);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbRequest) {
        return (ImageRequest<TranscodeType>) super.thumbnail(thumbRequest);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<TranscodeType> thumbnail(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @SafeVarargs
    @CheckResult
    @Override
    @NonNull
    public final ImageRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbRequests) {
        return (ImageRequest<TranscodeType>) super.thumbnail(thumbRequests);
    }
}
