/*
 * Rewrites image URLs so they request a given size, with separate rules for user logos, video
 * images and paths under /bss/mfx. adjustUrl picks the rule from the path. applyBssSize replaces
 * or appends a size suffix using a regular expression, and appendSize adds a suffix after a
 * recognized extension. adjustVideoUrl first decides whether a video or logo URL should be resized
 * at all, then hands logos to adjustUrl.
 */
package com.zaltatro.fanxing.core.common.widget;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 针对/v2/fxuserlogo, /bss/mfx下的图片尺寸规则调整容错处理
 *
 */
public class ImageUrlHelper {

    /**
     * Matches a trailing _WIDTHxHEIGHT.png or .jpg where both numbers start with a nonzero digit,
     * e.g. _120x90.jpg but not _0x90.jpg.
     */
    private static Pattern sizePattern = Pattern.compile("_([1-9]\\d*)x([1-9]\\d*)\\.(png|jpg)$");

    /**
     * 
     * 针对/v2/fxuserlogo, /bss/mfx下的图片尺寸规则调整 <br>
     *
     * /bss/mfx下的地址交由applyBssSize处理
     * /v2/fxuserlogo下的地址中已有常用尺寸时，直接替换为新尺寸
     * 否则使用默认规则：原地址 + "_" + size +".jpg/jpeg/png"
     */
    public static String adjustUrl(String url, String size) {
        if (!TextUtils.isEmpty(url) && url.contains("/bss/mfx")) {
            url = applyBssSize(url, size);

        } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(size) && url.contains("/v2/fxuserlogo/") && !url.contains(size)) {
            // 如果尺寸不在容错范围内，直接使用缺省规则返回
            if (url.contains("45x45")) {
                // Only the first listed size found is replaced, but replace swaps every occurrence
                // of it. For example, ".../a.jpg_85x85.jpg" with size 200x200 becomes
                // ".../a.jpg_200x200.jpg".
                url = url.replace("45x45", size);
            } else if (url.contains("85x85")) {
                url = url.replace("85x85", size);
            } else if (url.contains("100x100")) {
                url = url.replace("100x100", size);
            } else if (url.contains("200x200")) {
                url = url.replace("200x200", size);
            } else if (url.contains("400x400")) {
                url = url.replace("400x400", size);
            } else if (url.contains("640x640")) {
                url = url.replace("640x640", size);
            } else {
                url = appendSize(url, size);
            }
        }

        return url;
    }

    /**
     * 对视频封面图按尺寸 走缩放压缩通道，用户头像仅在常用尺寸下调整
     */
    public static String adjustVideoUrl(String imageUrl, String tailorSize) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("fxvideoimg")) {
                if (!imageUrl.contains(tailorSize)) {
                    imageUrl = appendSize(imageUrl, tailorSize);
                }
            } else if (imageUrl.contains("/v2/fxuserlogo/")) {
                boolean uniformly = false;
                // Logos are resized only when the requested size is one of the listed common
                // sizes. Any other size returns the URL unchanged.
                for (String size : UserLogoSizes.SIZES) {
                    if (size.equals(tailorSize)) {
                        uniformly = true;
                        break;
                    }
                }
                if (uniformly) {
                    return adjustUrl(imageUrl, tailorSize);
                }
            }
        }
        return imageUrl;
    }

    public interface UserLogoSizes {
        String[] SIZES = new String[] { "45x45", "85x85", "100x100", "200x200", "400x400", "640x640" };
    }

    /**
     * 
     * 针对图片地址的默认尺寸调整，一般作用于userLogo/videoImg
     *
     */
    private static String appendSize(String url, String size) {
        // Extensions other than these three leave the URL as is. For example, "a.jpg" with 100x100
        // becomes "a.jpg_100x100.jpg".
        if (url.endsWith(".jpg")) {
            url += "_" + size + ".jpg";
        } else if (url.endsWith(".jpeg")) {
            url += "_" + size + ".jpeg";
        } else if (url.endsWith(".png")) {
            url += "_" + size + ".png";
        }
        return url;
    }

    /**
     * 处理/bss/mfx下的尺寸参数 <br>
     * url地址中有 _宽x高.jpg/png 这种规则的尺寸替换为新尺寸，否则在原地址后追加新尺寸；原地址以.png结尾时后缀为.png，否则为.jpg <br>
     */
    private static String applyBssSize(String url, String size) {
        FanxingLogger.debug("CloudImageHelper", "#bssSizeUrl#input, url = " + url + ", size = " + size);
        if (url.contains(size)) {
            return url;
        }

        String res = url;
        Matcher matcher = sizePattern.matcher(res);

        // For example, "a_120x90.jpg" with 240x180 becomes "a_240x180.jpg". "a.png" has no match
        // and becomes "a.png_240x180.png", while "a.webp" becomes "a.webp_240x180.jpg".
        if (matcher.find()) {
            res = matcher.replaceAll("_" + size + (url.endsWith(".png") ? ".png" : ".jpg"));
        } else {
            res += ("_" + size + (url.endsWith(".png") ? ".png" : ".jpg"));
        }

        FanxingLogger.debug("CloudImageHelper", "#bssSizeUrl#output url: " + res);
        return res;
    }

}
