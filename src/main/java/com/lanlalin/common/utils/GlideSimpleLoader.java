package com.lanlalin.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.a.d_2;
import com.bumptech.glide.request.e_2;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ielse.imagewatcher.ImageWatcher;

/**
 * Image loader for ImageWatcher that passes Glide's load start, failure and finished drawable on
 * to the given listener.
 */
public class GlideSimpleLoader implements ImageWatcher.f {
	@Override
	public void load(final Context context, final Uri uri, final ImageWatcher.e_2 listener) {
		com.bumptech.glide.e_2.c(context).load(uri).into(new SimpleTarget<Drawable>() {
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
					@Nullable d_2<? super Drawable> transition) {
				// Very tall images are reloaded with a capped size
				if (resource.getIntrinsicHeight() > 2000) {
					// This second load reports to the same listener, so the listener can see
					// onLoadStarted and onLoadFailed twice for one image.
					com.bumptech.glide.e_2.c(context)
							.load(uri)
							.apply(new e_2()
									.override(2000, resource.getIntrinsicWidth() / resource.getIntrinsicHeight() * 2000))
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
										@Nullable d_2<? super Drawable> transition) {
									listener.a(resource);
								}
							});
				} else {
					// Images up to 2000 px tall are passed on exactly as first decoded.
					listener.a(resource);
				}
			}
		});
	}
}
