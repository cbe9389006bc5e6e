/*
 * A PhotoView subclass that loads its picture from a URL through the app's ImageLoader.
 */
package com.zaltatro.moe.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.ImageLoader;

public class AttacherView extends PhotoView {

    public AttacherView(Context context) {
        this(context, null);
    }

    public AttacherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty URL leaves the current image unchanged and only logs when KGLog's debug flag
     * is on; any other string goes straight to ImageLoader with this view as target.
     */
    public void setImageUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            if (KGLog.isDebug()) {
                KGLog.d("AttacherView  img  url is empty");
            }
        } else {
            ImageLoader.loadImage(imgUrl, this);
        }
    }
}
