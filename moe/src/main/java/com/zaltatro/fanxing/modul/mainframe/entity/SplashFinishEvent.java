package com.zaltatro.fanxing.modul.mainframe.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 闪屏结束事件
 */
public class SplashFinishEvent implements Marker{

}
