/*
 * Holds one preview frame: the time it was taken at, the text shown for it, and the path of its
 * image. The image path is set after construction and is null until then.
 */
package com.zaltatro.fanxing.shortvideo.upload;

public class ThumbnailFrame
{
    private long    frameAtTime;
    private String  displayTime;
    private String  imagePath;

    public ThumbnailFrame(long frameAtTime, String displayTime) {
        this.frameAtTime  = frameAtTime;
        this.displayTime  = displayTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String webpPath) {
        this.imagePath = webpPath;
    }

    public String getDisplayTime() {
        return displayTime;
    }
}
