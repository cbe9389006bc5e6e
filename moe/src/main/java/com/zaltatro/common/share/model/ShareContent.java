/*
 * Supplies the titles, text, links, image URL and type codes that the share routines read.
 */
package com.zaltatro.common.share.model;

public interface ShareContent {
    int getInShareType();
    String getShareBitmapUrl();
    int getShareType();
    String getShareContent();
    String getShareSubtitleTitle();
    String getShareWebpageUrl();
    String getShareTitle();
    String getShareCopyContent();
}
