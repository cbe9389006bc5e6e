/*
 * An empty class with no fields or methods.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.placeholder;

public class MsgCenterPlaceholder {
}
