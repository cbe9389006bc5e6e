/*
 * An empty annotation type that declares no members or constants.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

public @interface SvInnerMsgCode {
}
