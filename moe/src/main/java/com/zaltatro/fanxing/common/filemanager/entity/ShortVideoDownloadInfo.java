/*
 * Holds the same fields as DownloadInfo, except that the address is a one-slot array. convertInfo
 * copies every field into a new DownloadInfo and keeps only the first address.
 */
package com.zaltatro.fanxing.common.filemanager.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class ShortVideoDownloadInfo implements Marker {
    public int status;
    public int fileHead;
    public int q;
    public int fileSize;// 文件大小
    public String fileName;// 文件名
    /**
     * Starts as a one-element array holding null, and convertInfo reads index 0, so replacing it
     * with an empty array would make that call throw.
     */
    public String url[] = new String[1];// 下载地址
    public String extName;// 后缀名
    public int bitRate;// 比特率
    public int timeLength;// 时长

    public DownloadInfo convertInfo() {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.status = status;
        downloadInfo.fileHead = fileHead;
        downloadInfo.q = q;
        downloadInfo.fileSize = fileSize;
        downloadInfo.fileName = fileName;
        downloadInfo.url = url[0];
        downloadInfo.extName = extName;
        downloadInfo.bitRate = bitRate;
        downloadInfo.timeLength = timeLength;

        return downloadInfo;
    }
}
