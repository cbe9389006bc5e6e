/*
 * Records the caller's class, method and line; fields left unset read "null" and 0.
 */
package com.zaltatro.fanxing.core.common.logger.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class LogMsg implements Marker {
    //调用的类名字
    public String callerClazzName = "null";

    //调用的方法名字
    public String callerMethodName = "null";

    //调用的行号
    public int callerLineNum = 0;
}
