/*
 * Checks picked images for very tall ones by reading each size through ImageUtils.getImageSize,
 * with index 0 as width and index 1 as height; shouldLimitImages also limits by count.
 */
package com.zaltatro.moe.activity.choiceimage.util

import com.zaltatro.moe.base.utils.ImageUtils
import java.util.ArrayList

object ImageSizeChecker {

    /**
     * 根据图片大小限制图片的数量
     */
    fun shouldLimitImages(imgUrls: ArrayList<String>?): Boolean {
        // 说明 选择的图片超过了限制
        if(imgUrls == null) return false
        // Five or more images are limited without reading any sizes.
        if (imgUrls.size >= 5) {
            return true
        } else {
            for (imgPath in imgUrls) {

                val imgWH = ImageUtils.getImageSize(imgPath)
                // 如果高不大于宽或者高小于最大限制
                // 现在 宽等于高不需要限制
                if (imgWH[1] <= imgWH[0] ||
                        imgWH[1] < 2048) {
                    continue
                }

                // Example: 1500x2100 gives 1.4 and is limited; 1800x2100 gives about 1.17 and
                // passes; 1000x2000 is skipped earlier because 2000 is under 2048.
                val whRiato = imgWH[1]  * 1f/ imgWH[0]
                // 限制图片的宽高比
                if (whRiato >= 1.3) {
                    return true
                }

            }
            return false
        }
    }


    /**
     * 图片是否存在超高图
     */
    fun hasTallImage(imgUrls: ArrayList<String>?):Boolean {
        if(imgUrls == null) return false
        for(imgPath in imgUrls) {
            val imgWH = ImageUtils.getImageSize(imgPath)
            // 如果高不大于宽或者高小于最大限制
            // 现在 宽等于高不需要限制
            if (imgWH[1] <= imgWH[0] ||
                imgWH[1] < 2048 )
                continue

            val whRiato = imgWH[1]  * 1f/ imgWH[0]
            // 限制图片的宽高比
            if(whRiato >= 1.3)
                return true

        }
        return false
    }
}
