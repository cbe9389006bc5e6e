/*
 * Holds the link, title, description and image for one Weibo share.
 */
package com.zaltatro.sina_module;

import android.graphics.Bitmap;

public class ShareDataEntity {

  private String webUrl;
  private String title;
  private String description;
  private Bitmap bitmap;

  /**
   * Drops every reference, including the bitmap, so the object keeps nothing alive.
   */
  public void clear(){
    bitmap = null;
    webUrl = null;
    title = null;
    description = null;
  }

  public String getWebUrl() {
    return webUrl;
  }

  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public String toString() {
    return "ShareDataEntity{" +
            "webUrl='" + webUrl + '\'' +
            ", title='" + title + '\'' +
            ", description='" + description + '\'' +
            ", bitmap=" + bitmap +
            '}';
  }
}
