/*
 * Gson-mapped reply of the upload endpoints, holding a status, an error code and a nested data
 * object with part number, bucket, file name and entity tag values.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 标记上传完成接口返回数据
 */
public class UploadCompleteResponse implements Marker {
    private int status;
    /**
     * UploadEngine treats error_code 0 as success and otherwise reports this value as the failure
     * code.
     */
    private int error_code;
    /**
     * Stays null when the JSON has no data key; UploadEngine reads the stored file name from it
     * after a 0 error_code.
     */
    private Content data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public Content getData() {
        return data;
    }

    public void setData(Content data) {
        this.data = data;
    }

    public static class Content implements Marker {
        private int partnumber;
        /**
         * These annotations map hyphenated and capitalised JSON keys that cannot match the Java
         * field names.
         */
        @SerializedName("x-bss-bucket")
        private String xbssbucket;
        @SerializedName("x-bss-filename")
        private String xbssfilename;
        @SerializedName("Etag")
        private String etag;

        public int getPartnumber() {
            return partnumber;
        }

        public void setPartnumber(int partnumber) {
            this.partnumber = partnumber;
        }

        public String getXbssbucket() {
            return xbssbucket;
        }

        public void setXbssbucket(String xbssbucket) {
            this.xbssbucket = xbssbucket;
        }

        public String getXbssfilename() {
            return xbssfilename;
        }

        public void setXbssfilename(String xbssfilename) {
            this.xbssfilename = xbssfilename;
        }

        public String getEtag() {
            return etag;
        }

        public void setEtag(String etag) {
            this.etag = etag;
        }
    }

}
