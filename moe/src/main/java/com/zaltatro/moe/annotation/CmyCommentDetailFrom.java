/*
 * Memberless annotation with source retention, so compiled classes carry no trace.
 */
package com.zaltatro.moe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CmyCommentDetailFrom {
}
