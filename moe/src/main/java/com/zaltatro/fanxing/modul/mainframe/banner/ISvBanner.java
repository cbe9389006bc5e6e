package com.zaltatro.fanxing.modul.mainframe.banner;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * Contract a banner must meet for BannerPagerAdapter to show it: an image address and a label
 * flag.
 */
public interface ISvBanner extends Marker {

    /**
     * 获取图片链接地址
     */
    String getImg();

    /**
     * 是否显示标题
     */
    boolean showLabel();

}
