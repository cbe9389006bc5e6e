/*
 * Annotation with no members, kept in source only and dropped by compilation.
 */
package com.zaltatro.moe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BindPhoneType {
}
