/*
 * Result holder for a nickname check: an int existence flag and a list of recommended alternative
 * nicknames, both public.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class verifyNicknameInfo implements Marker {
        /*
        isExist	是否存在
        recommendationList	推荐昵称
        */
        public int isExist;
        public List<String> recommendationList;
}
