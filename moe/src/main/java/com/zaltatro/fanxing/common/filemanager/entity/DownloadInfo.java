/*
 * Plain data holder for one downloadable file, with public fields for its name, address,
 * extension, size, bit rate, length and three ints.
 */
package com.zaltatro.fanxing.common.filemanager.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class DownloadInfo implements Marker {
    public int status;
    public int fileHead;
    public int q;
    public int fileSize;// 文件大小
    public String fileName;// 文件名
    public String url;// 下载地址
    public String extName;// 后缀名
    public int bitRate;// 比特率
    public int timeLength;// 时长
}
