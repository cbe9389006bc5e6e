/*
 * Adds chainable option methods to Glide's RequestBuilder. Each method builds a fresh
 * RequestOptions holding one option and merges it into this builder through with. It then returns
 * this builder, so calls chain, as in error(id).centerCrop().
 */
package com.lanlalin.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * A RequestBuilder that carries the option methods its callers chain (error image, crops,
 * transformations).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds from another builder's settings, for a different result type.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Merges the options into this builder and returns it typed as GlideRequest, because apply
     * itself returns the base RequestBuilder type.
     */
    private GlideRequest<TranscodeType> with(RequestOptions options) {
        apply(options);
        return this;
    }

    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int id) {
        return with(new RequestOptions().error(id));
    }

    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        return with(new RequestOptions().centerCrop());
    }

    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return with(new RequestOptions().optionalCenterCrop());
    }

    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        return with(new RequestOptions().circleCrop());
    }

    /**
     * Takes any bitmap transformation, for shapes that the crop methods do not cover.
     */
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return with(new RequestOptions().transform(transformation));
    }
}
