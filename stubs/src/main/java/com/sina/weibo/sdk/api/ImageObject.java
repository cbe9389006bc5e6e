// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: a share's
// picture.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
