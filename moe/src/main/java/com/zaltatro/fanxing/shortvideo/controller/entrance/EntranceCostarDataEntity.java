/*
 * Carries an SVMultiShowData payload, null until assigned, with an error message string, and
 * implements Marker.
 */
package com.zaltatro.fanxing.shortvideo.controller.entrance;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;

public class EntranceCostarDataEntity implements Marker {
    public SVMultiShowData data = null;
    public String errorMsg;
}
