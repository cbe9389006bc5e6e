/*
 * Represents one image in a list, held either as a local file path or as an uploaded PostImage,
 * with a flag marking Weibo images. Static helpers count or strip list entries by these traits. A
 * non-empty path makes an entry local, even when a PostImage is also set or the Weibo flag is on.
 */
package com.zaltatro.moe.community.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class MoeImageFile {

    private String filePath;
    private PostImage mPostImage;
    private boolean isWeiBoImg = false;

    public MoeImageFile(PostImage postImage) {
        mPostImage = postImage;
    }

    public MoeImageFile(String filePath) {
        this.filePath = filePath;
    }

    public MoeImageFile(String filePath, boolean isWeiBoImg) {
        this.filePath = filePath;
        this.isWeiBoImg = isWeiBoImg;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public PostImage getPostImage() {
        return mPostImage;
    }

    public void setPostImage(PostImage postImage) {
        mPostImage = postImage;
    }

    /**
     * Only a non-empty filePath counts. A Weibo image built with a path is therefore also local
     * here.
     */
    public boolean isLoaclFile() {
        return !TextUtils.isEmpty(filePath);
    }

    /**
     * Prefers the local path, then the PostImage's path, and returns an empty string when neither
     * is present.
     */
    public String getRealImagUrl(){
        return !TextUtils.isEmpty(filePath) ? filePath :
                mPostImage != null ? mPostImage.getPath() : "";
    }

    /**
     * 从列表中移除本地图片（微博图片除外）
     */
    public static void clearLoaclFiles(ArrayList<MoeImageFile> imgs) {
        // Removes through the iterator so the list can shrink during the walk. A null or empty
        // list is left untouched, and Weibo entries are kept even when they have a path.
        if (imgs != null && imgs.size() > 0) {
            Iterator<MoeImageFile> iterator = imgs.iterator();
            while (iterator.hasNext()) {
                MoeImageFile moeImageFile = iterator.next();
                if (moeImageFile.isLoaclFile() && !moeImageFile.isWeiBoImg) {
                    iterator.remove();
                }
            }
        }
    }

    public static int getOnlineImgSize(ArrayList<MoeImageFile> imgs) {
        int imgSize = 0;
        // Counts entries without a local path. A null list throws here, unlike in clearLoaclFiles.
        for (MoeImageFile imageFile : imgs) {
            if (!imageFile.isLoaclFile()) {
                imgSize += 1;
            }
        }
        return imgSize;
    }

    public static int getWeiBoImgSize(ArrayList<MoeImageFile> imgs) {
        int imgSize = 0;
        for (MoeImageFile imageFile : imgs) {
            if (imageFile.isWeiBoImg) {
                imgSize += 1;
            }
        }
        return imgSize;
    }

    public static boolean haveOnlineImg(ArrayList<MoeImageFile> imgs) {
        boolean isOnlineImage = false;
        // Stops at the first entry that has no local path or carries the Weibo flag. An empty list
        // gives false.
        for (MoeImageFile imageFile : imgs) {
            if (!imageFile.isLoaclFile() ||
                    imageFile.isWeiBoImg) {
                isOnlineImage = true;
                break;
            }
        }
        return isOnlineImage;
    }
}
