/*
 * Sizes a post image to fit the content width, which is the screen width minus 16dp on each side,
 * keeping the aspect ratio when it has to shrink.
 */
package com.zaltatro.moe.community.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.community.entity.PostImage;

public class PostImageUtils {

    @NonNull
    public static int[] computeImageSize(PostImage postImage, int contentWidth) {
        int[] split = new int[2];
        if (postImage == null) {
            // A null image yields {0, 0}.
            return split;
        }
        // Only wider images shrink, with the height floored by integer division; e.g. 2000x1000 in
        // a 1000px width gives 1000x500. Narrower images keep their size and are never scaled up.
        if (postImage.getW() > contentWidth) {
            split[0] = contentWidth;
            split[1] = contentWidth * postImage.getH() / postImage.getW();
        } else {
            split[0] = postImage.getW();
            split[1] = postImage.getH();
        }
        return split;
    }

    public static int getContentWidth(Context context) {
        int dimension = DensityUtils.dp2px(context, 16.0F);
        return ScreenUtils.getScreenWidth(context) - dimension - dimension;
    }

}
