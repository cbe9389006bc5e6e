package com.zaltatro.shortvideoapp;

/**
 * The short-video module's start-up hook, loaded by name at app start; it registers the module's
 * routes through {@link RouteRegistrar}.
 */
public class ShortVideoAppApplicationLike extends RouteRegistrar {
}
