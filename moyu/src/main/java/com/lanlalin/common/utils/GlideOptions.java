package com.lanlalin.common.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options that GlideRequests keeps; RequestOptions under the library's name.
 */
public final class GlideOptions extends RequestOptions {
}
