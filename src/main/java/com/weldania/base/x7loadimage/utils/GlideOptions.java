/*
 * Chained Glide request options typed as GlideOptions: each method passes its arguments unchanged
 * to RequestOptions and casts the result, which is this object or its clone. @CheckResult marks
 * the returned object as the one to keep using, since it may be a copy rather than this. The
 * methods are final, so no subclass can change the forwarding.
 */
package com.weldania.base.x7loadimage.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose setters return GlideOptions, so {@link GlideRequest} can keep the
 * options in this type. Each setter only narrows the return type of the inherited one; the
 * inherited auto-clone copies with Object.clone, so a copy is a GlideOptions too.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Scales the loaded size by the factor; for example, 0.5 on a 200 px target decodes at 100 px.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    /**
     * Lets Glide run source loads on an unbounded thread pool instead of the default one.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Runs loads for animated resources on a separate animation pool.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    /**
     * When true the load fails instead of fetching, unless the resource is already in a cache.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * Chooses which of source and decoded data Glide writes to and reads from the disk cache.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /**
     * Drawable or resource id to show while the image loads.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    /**
     * Shown in place of the image when the loaded model is null.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions fallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions fallback(@DrawableRes int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    /**
     * Shown when the load fails.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions error(@DrawableRes int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    /**
     * true keeps this load out of the in-memory cache.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    /**
     * Target size in pixels, used instead of the view's size.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    /**
     * Same as override(size, size), a square target.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    /**
     * Mixed into the cache key, so a new key makes earlier cached copies miss.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    /**
     * Sets one typed option by key; a second call with the same option replaces the value.
     */
    @Override
    @NonNull
    @CheckResult
    public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (GlideOptions) super.set(option, value);
    }

    /**
     * The resource class the load must decode to.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    /**
     * Format, and with encodeQuality a quality from 0 to 100, for bitmaps Glide writes to the disk
     * cache.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (GlideOptions) super.encodeQuality(quality);
    }

    /**
     * For video sources, the frame time in microseconds to decode.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideOptions) super.frame(frameTimeMicros);
    }

    /**
     * Preferred bitmap config for decoding, such as ARGB_8888 or RGB_565.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    /**
     * Decides how the source is scaled down toward the target size.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    /**
     * HTTP timeout in milliseconds for the load.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions timeout(@IntRange(from = 0) int timeoutMs) {
        return (GlideOptions) super.timeout(timeoutMs);
    }

    /**
     * The optional variants apply the crop only to types Glide knows how to transform and skip
     * other types. centerCrop and the other required variants make loads of types they can't
     * transform fail.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    /**
     * Crops to a circle fitting the smaller side.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * Applies all the given transformations in order as one.
     */
    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public final <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public final <Y> GlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    /**
     * Removes every transformation set so far, including ones from earlier calls.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    /**
     * Turns off the transition animation between placeholder and image.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    /**
     * Copies the values set in options over this object; values that options doesn't set stay as
     * they are.
     */
    @Override
    @NonNull
    @CheckResult
    public final GlideOptions apply(@NonNull RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }
}
