/*
 * Typed Glide request builder that adds chainable option setters to RequestBuilder and narrows the
 * inherited builder methods so chains keep returning GlideRequest. Every option setter follows one
 * pattern. If the builder's mutable options are already a GlideOptions, it calls the matching
 * method on them. Otherwise it copies the current requestOptions into a new GlideOptions and calls
 * the method there. Either way it stores the result back in requestOptions and returns this. The
 * overrides near the end only forward to the superclass and cast its result, and since setters
 * change the builder in place, clone() is how one configuration is shared between loads.
 */
package com.weldania.base.x7loadimage.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * The {@link RequestBuilder} subclass that exposes the options of {@link GlideOptions}
 * directly on the request.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Builds a request for another result type starting from the builder passed as other;
     * getDownloadOnlyRequest uses it to turn this request into one that yields a File.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so instances are created by code in this package; the superclass receives
     * the Glide instance, RequestManager and Context it loads with.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Overrides the inherited download-only request so downloads also come back as GlideRequest:
     * it copies this builder for File results and applies the inherited DOWNLOAD_ONLY_OPTIONS on
     * top.
     */
    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * See {@link GlideOptions#sizeMultiplier(float)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        // The instanceof check chooses between updating the options and wrapping them: a plain
        // RequestOptions lacks these setters, so it is first copied into a fresh GlideOptions
        // through apply, which keeps settings made earlier such as a placeholder. With 0.5 the
        // load targets half the target's width and height.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).sizeMultiplier(value);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#useUnlimitedSourceGeneratorsPool(boolean)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Same wrap-or-update step; the flag selects the unlimited executor for fetching source
        // data of this request.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#useAnimationPool(boolean)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        // With true, loading uses the executor reserved for decoding frames of animated resources
        // such as GIFs.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).useAnimationPool(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).useAnimationPool(flag);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#onlyRetrieveFromCache(boolean)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true the load is served only from memory or disk cache and fails instead of
        // fetching the source when nothing is cached.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#diskCacheStrategy(DiskCacheStrategy)}
     *
     * 示例 diskCacheStrategy(DiskCacheStrategy.DATA)
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy) {
        // Selects what is read from and written to the disk cache; with DATA the unchanged source
        // data is cached rather than the decoded, transformed result.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions =
                    new GlideOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#priority(Priority)}
     * 示例 priority(Priority.LOW)
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // Records how urgently this load is scheduled against other pending loads; Priority.LOW
        // lets higher-priority loads go first.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).priority(priority);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#placeholder(Drawable)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // Drawable shown while the load is in progress; the next overload takes a resource id
        // instead of a Drawable object.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#placeholder(int)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Resource-id form of the placeholder, annotated @DrawableRes so lint flags ids of other
        // resource kinds.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#fallback(Drawable)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        // Drawable shown when the model passed to load is null, as distinct from error, which
        // covers a load that failed.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#fallback(int)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        // Resource-id form of fallback; like the Drawable form it only matters when load receives
        // null.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(resourceId);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#error(Drawable)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        // Drawable shown when the load fails; unlike error(RequestBuilder) further down, it starts
        // no second request.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).error(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(drawable);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#error(int)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // Resource-id form of the error drawable.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#theme(Resources.Theme)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // Theme used when resolving resource-id drawables such as the placeholder, error and
        // fallback ids; null is accepted.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).theme(theme);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).theme(theme);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#skipMemoryCache(boolean)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // With true this load neither reads from nor writes to the in-memory cache; the disk cache
        // is controlled separately by diskCacheStrategy.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).skipMemoryCache(skipMemoryCache);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#override(int, int)}
     * 强制图片尺寸 override(100, 100)
     *
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the decode size instead of taking it from the target view, so override(100, 100)
        // loads for a 100 by 100 box however large the view is.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#override(int)}
     * 强制图片尺寸 override(100)
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        // Shorthand for equal width and height, so override(100) matches override(100, 100).
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#signature(Key)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        // Adds the key to the cache key, so changing it, for example to a file's modification
        // time, makes the same model count as a new entry and load again.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).signature(key);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).signature(key);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#set(Option, T)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(
            @NonNull Option<T> option, @NonNull T t) {
        // Generic setter for any Option; the pair is stored with the other options and read by
        // whichever component declared that Option.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).set(option, t);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).set(option, t);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#decode(Class)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        // Chooses the class the resource is decoded into before it is transcoded to TranscodeType.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).decode(clazz);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).decode(clazz);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#encodeFormat(Bitmap.CompressFormat)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat bitmapCompressFormat) {
        // Compression format used when a Bitmap is encoded, such as when a transformed result is
        // written to the disk cache.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).encodeFormat(bitmapCompressFormat);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeFormat(bitmapCompressFormat);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#encodeQuality(int)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // Quality from 0 to 100 handed to Bitmap compression; lossless formats such as PNG ignore
        // it.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#frame(long)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        // Position in microseconds of the video frame to extract; 2000000 picks the frame at two
        // seconds.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).frame(frameTimeMicros);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).frame(frameTimeMicros);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#format(DecodeFormat)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        // Preferred Bitmap config for decoding; DecodeFormat.PREFER_RGB_565 uses two bytes per
        // pixel instead of four.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).format(format);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).format(format);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#disallowHardwareConfig()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Keeps decoded bitmaps out of hardware memory, which matters when their pixels must be
        // read or drawn in software afterwards.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).disallowHardwareConfig();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#downsample(DownsampleStrategy)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Strategy that decides how far the source is scaled down while decoding to fit the
        // requested size.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).downsample(strategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).downsample(strategy);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#timeout(int)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int value) {
        // Timeout in milliseconds, annotated as non-negative, read by the network loaders that
        // fetch the source.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).timeout(value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).timeout(value);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#optionalCenterCrop()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // Optional variant: the crop is applied only to resource types that have a matching
        // transformation, and other types pass through instead of failing.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#centerCrop()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // Scales to fill the requested size and crops the overflow; as the non-optional form,
        // loads of types it cannot transform fail.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#optionalFitCenter()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        // Optional form of fitCenter, skipped for resource types without a matching
        // transformation.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalFitCenter();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#fitCenter()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        // Scales the image so all of it fits within the requested size, keeping its aspect ratio;
        // nothing is cropped.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#optionalCenterInside()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        // Optional form of centerInside, skipped for resource types without a matching
        // transformation.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#centerInside()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        // Like fitCenter but only shrinks: an image already smaller than the requested size keeps
        // its size.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerInside();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#optionalCircleCrop()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        // Optional form of circleCrop, skipped for resource types without a matching
        // transformation.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#circleCrop()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        // Crops the image to a circle inscribed in the requested size and leaves the corners
        // transparent.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#transform(Transformation)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Applies one custom Bitmap transformation and replaces transformations such as centerCrop
        // set earlier on these options; use transforms to combine them.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#transforms(Transformation[])}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Chains several Bitmap transformations in the given order, so transforms(new
        // CenterCrop(), new RoundedCorners(16)) crops first and rounds the corners afterwards.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transforms(transformations);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#optionalTransform(Transformation)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Like transform(Transformation) but skipped, not failing, for resource types it cannot
        // handle.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#optionalTransform(Class, Transformation)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public <Y> GlideRequest<TranscodeType> optionalTransform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Registers an optional transformation for one resource class only, leaving other resource
        // classes of the request untouched.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions =
                    ((GlideOptions) getMutableOptions()).optionalTransform(resourceClass, transformation);
        } else {
            requestOptions =
                    new GlideOptions().apply(requestOptions).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#transform(Class, Transformation)}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public <Y> GlideRequest<TranscodeType> transform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Registers a required transformation for the given resource class, the non-optional
        // counterpart of the method above.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transform(resourceClass, transformation);
        } else {
            requestOptions =
                    new GlideOptions().apply(requestOptions).transform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * See {@link GlideOptions#dontTransform()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        // Clears the transformations gathered so far on these options.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    /**
     * See {@link GlideOptions#dontAnimate()}
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        // Makes decoding yield still resources only, so an animated source such as a GIF shows a
        // single frame.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions o) {
        // Merges the given options and narrows the return type; the result may then hold a plain
        // RequestOptions, which the next setter above wraps into a GlideOptions again.
        return (GlideRequest<TranscodeType>) super.apply(o);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Sets how the loaded resource appears in its target, such as a cross fade.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Sets the listener told of success or failure, replacing one set earlier rather than
        // adding to it.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Starts the given request only if the primary one fails, so a second source can be tried;
        // error(Drawable) by contrast only shows a drawable.
        return (GlideRequest<TranscodeType>) super.error(requestBuilder);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Loads the given request alongside this one and shows its result until the main load
        // finishes.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @SafeVarargs
    @CheckResult
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        // @SafeVarargs is allowed only on final, static or private methods, which is why this
        // overload is final.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Reuses this request at a fraction of the size as its own thumbnail; 0.1 on a 500 by 500
        // target first loads a 50 by 50 version.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object o) {
        // Accepts any model that a registered loader can handle; the typed overloads below only
        // narrow the parameter.
        return (GlideRequest<TranscodeType>) super.load(o);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        // A Bitmap model is already in memory, so the load does not write it to the disk cache.
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        // Same as the Bitmap form, for a Drawable that already exists.
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // String model such as a URL or file path; a null model leads to the fallback drawable, or
        // the error drawable if none is set.
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        // Uri model, for example a content or file Uri.
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        // Loads from a File on the device.
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        // Boxed Integer so a null resource id can be passed like any other null model.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @SuppressWarnings({"unchecked", "CheckResult", "deprecation"})
    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Marked deprecated here as in the superclass; the suppressions silence the warning that
        // forwarding to it raises.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        // Decodes the image from bytes in memory, which like a Bitmap model are not written to the
        // disk cache.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Returns a separate builder; needed before reusing one configured builder for several
        // loads, because every setter above changes the builder in place.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
