package com.zaltatro.fanxing.core.modul.user.entity;

/** A picture of the gallery: its file path, title and size as the media store gives them. */
public class ImageInfo {
    public String path;
    public String imageName;
    public String size;
}
