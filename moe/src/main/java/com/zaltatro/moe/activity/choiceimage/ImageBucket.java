/*
 * Holder for one album: its display name, its images and their count.
 */
package com.zaltatro.moe.activity.choiceimage;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String name;
    public List<ImageItem> images;
}
