/*
 * Subclasses Glide's AppGlideModule without overriding anything, so it adds no configuration of
 * its own.
 */
package com.lanlalin.common.utils;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideAppModule extends AppGlideModule {
	
}
