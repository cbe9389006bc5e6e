/*
 * Wraps one CaptureResult in a public field. The constructor parameter is the whole result despite
 * its name.
 */
package com.zaltatro.fanxing.modul.capture.model;

import com.zaltatro.fanxing.modul.capture.entity.CaptureResult;

public class CaptureHolder {

    public CaptureResult result;

    public CaptureHolder(CaptureResult path) {
        this.result = path;
    }
}
