/*
 * Source-retained annotation holding two string keys, one for Java crashes and one for native
 * crashes.
 */
package com.zaltatro.shortvideoapp.crash;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ISvCrashType
{

    String J_CRASH_KEY = "sv_java_crash_key";
    String NATIVE_CRASH_KEY = "sv_native_crash_key";
}
