/*
 * Holds an image URL and a "WIDTHxHEIGHT" size string. It parses that string once into a cached
 * pair and offers an aspect-ratio height helper. Here every size constant yields the same URL and
 * dimensions.
 */
package com.zaltatro.moe.community.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

public class MoeImage implements IMoeImage, Serializable {
    protected String url;
    protected String size;
    /**
     * Filled lazily by getNormalSize. Because it is transient, it is rebuilt after
     * deserialization. setSize does not clear it, so a size changed after the first read is not
     * seen.
     */
    private transient int[] normalSize;

    public MoeImage() {
    }

    public MoeImage(String url, String size) {
        this.url = url;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return getNormalSize()[0];
    }

    public int getH() {
        return getNormalSize()[1];
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /*
    * 原始图片的宽高度
    * */
    @NonNull
    public int[] getNormalSize() {
        if (normalSize == null) {
            normalSize = parseSize(size);
        }
        return normalSize;
    }

    /**
     * "640x480" gives {640, 480}. Any slot that is missing, unparsable, zero or negative becomes
     * 1, so "640xabc" gives {640, 1} and null gives {1, 1}. This lets callers divide by either
     * value without checking for zero.
     */
    public static int[] parseSize(String size) {
        int[] r = new int[2];
        if (!TextUtils.isEmpty(size)) {
            String[] split = size.split("x");
            if (split.length == 2) {
                try {
                    r[0] = Integer.parseInt(split[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    r[1] = Integer.parseInt(split[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (r[0] <= 0)
            r[0] = 1;
        if (r[1] <= 0)
            r[1] = 1;
        return r;
    }

    public static int calculateHeight(IMoeImage image, int dstWidth, int size) {
        int result = 0;
        if (image != null) {
            int[] imgSize = image.getDimension(size);
            // Scales by the aspect ratio and truncates toward zero. For example, a dstWidth of 300
            // on a 600x400 image gives 300*400/600 = 200. A null image gives 0.
            result = (int) (dstWidth * imgSize[1] * 1f / imgSize[0]);
        }
        return result;
    }

    @Override
    public String getUrl(int size) {
        return url;
    }

    @NonNull
    @Override
    public int[] getDimension(int size) {
        return getNormalSize();
    }
}
