package com.lanlalin.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.c.d.c_2;
import com.bumptech.glide.m;
import com.bumptech.glide.manager.i;
import com.bumptech.glide.manager.n;

import java.io.File;

/**
 * Request manager whose typed entry points return GlideRequest, so callers can chain its option
 * methods without casting.
 */
public class GlideRequests extends m {
	
    public GlideRequests(@NonNull e_2 glide, @NonNull i lifecycle, @NonNull n requestTracker) {
        super(glide, lifecycle, requestTracker);
    }
    
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds a GlideRequest directly, so every as* path yields the subclass that the casts
        // below expect.
        return new GlideRequest<>(glide, this, resourceClass);
    }
    
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @Override
    public GlideRequest<c_2> asGif() {
        return (GlideRequest<c_2>) super.asGif();
    }

    @NonNull
    @Override
    public GlideRequest<File> download(Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.e_2 toSet) {
        // Stored options are always GlideOptions. Any other options object is first applied onto a
        // fresh GlideOptions.
        super.setRequestOptions(toSet instanceof GlideOptions ? (GlideOptions) toSet : new GlideOptions().apply(toSet));
    }
}
