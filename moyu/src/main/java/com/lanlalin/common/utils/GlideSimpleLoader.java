/*
 * Connects Glide to ImageWatcher's loader interface by loading the URI into a SimpleTarget that
 * forwards its start, failure and ready callbacks to the ImageWatcher listener. When the first
 * result is taller than 2000 pixels, a second Glide request for the same URI supplies the result
 * instead. That request's callbacks also reach the listener, so for such images onLoadStarted can
 * arrive twice.
 */
package com.lanlalin.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ielse.imagewatcher.ImageWatcher;

public class GlideSimpleLoader implements ImageWatcher.Loader {
	@Override
	public void load(final Context context, final Uri uri, final ImageWatcher.LoadCallback listener) {
		Glide.with(context).load(uri).into(new SimpleTarget<Drawable>() {
			@Override
			public void onLoadStarted(@Nullable Drawable placeholder) {
				listener.onLoadStarted(placeholder);
			}

			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				listener.onLoadFailed(errorDrawable);
			}

			@Override
			public void onResourceReady(@NonNull Drawable resource, 
					@Nullable Transition<? super Drawable> transition) {
				// Very tall images are reloaded with a capped size
				if (resource.getIntrinsicHeight() > 2000) {
					Glide.with(context)
							.load(uri)
							.apply(new RequestOptions()
									.override(resource.getIntrinsicWidth() * 2000 / resource.getIntrinsicHeight(), 2000))
							.into(new SimpleTarget<Drawable>() {
								@Override
								public void onLoadStarted(@Nullable Drawable placeholder) {
									listener.onLoadStarted(placeholder);
								}

								@Override
								public void onLoadFailed(@Nullable Drawable errorDrawable) {
									listener.onLoadFailed(errorDrawable);
								}

								@Override
								public void onResourceReady(@NonNull Drawable resource, 
										@Nullable Transition<? super Drawable> transition) {
									listener.onResourceReady(resource);
								}
							});
				} else {
					listener.onResourceReady(resource);
				}
			}
		});
	}
}
