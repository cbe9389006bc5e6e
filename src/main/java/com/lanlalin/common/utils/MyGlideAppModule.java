package com.lanlalin.common.utils;

import com.bumptech.glide.c.a_2;

/**
 * Empty subclass. It adds no settings or members of its own.
 */
public class MyGlideAppModule extends a_2 {
	
}
