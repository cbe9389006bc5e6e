/*
 * Describes an image whose URL and width/height pair are looked up by a size constant.
 */
package com.zaltatro.moe.community.entity;

import android.support.annotation.NonNull;

public interface IMoeImage {
    int SIZE_SMALL = 0;
    int SIZE_MIDDLE = 1;
    int SIZE_LARGE = 2;

    String getUrl(int size);

    @NonNull
    int[] getDimension(int size);
}
