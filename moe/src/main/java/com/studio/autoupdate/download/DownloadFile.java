/*
 * Holds one download's row values as plain fields with getters and setters. DownloadService fills
 * it, passes it to the listener on each state change, and hands it to the download table's insert
 * and update calls.
 */
package com.studio.autoupdate.download;

/**
 * A row of the "Download" table: where a file goes, how large it is, how much of it has arrived
 * (haveRead), its state, and the URL it comes from (key).
 */
public class DownloadFile {
    private long id;
    private String filePath;
    private String fileName;
    /**
     * Starts as the HTTP content length, which may be -1 when unknown, and is set to the bytes
     * actually read when the download finishes.
     */
    private long fileSize;
    private String mimeType;
    /**
     * Running count of bytes written, raised after every chunk during a download.
     */
    private long haveRead;
    /**
     * DownloadService uses 4 for started, 3 while receiving, 5 when done and 6 after a failure.
     */
    private int state;
    /**
     * The source URL, which also serves as the lookup key when the row is updated.
     */
    private String key;
    private int classId;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getHaveRead() {
        return haveRead;
    }

    public void setHaveRead(long haveRead) {
        this.haveRead = haveRead;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    /**
     * Same value as getHaveRead under a progress name; with getTotalSize it gives a ratio, such as
     * 4096 of 8192 for half, which means nothing while the total is still -1.
     */
    public long getDownloadedSize() {
        return haveRead;
    }

    public long getTotalSize() {
        return fileSize;
    }
}
