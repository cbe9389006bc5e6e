package com.zaltatro.svmontage;

/**
 * The montage module's start-up hook, loaded by name at app start; it registers the module's
 * routes through {@link VideoEditClippingRegistrar}.
 */
public class SvMontageApplicationLike extends VideoEditClippingRegistrar {
}
