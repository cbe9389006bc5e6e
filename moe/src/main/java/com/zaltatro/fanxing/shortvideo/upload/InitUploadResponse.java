package com.zaltatro.fanxing.shortvideo.upload;

/**
 * The reply to a multipart upload's initiate call, read by Gson: error_code (0 on success) and
 * the data of the upload it opened. A non-empty xbssfilename means the server already holds the
 * file, so nothing needs uploading.
 */
public class InitUploadResponse {
    private int error_code;
    private Data data;

    public int getError_code() {
        return error_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String upload_id;
        private String external_host;
        private String xbssfilename;

        public String getUpload_id() {
            return upload_id;
        }

        public String getExternal_host() {
            return external_host;
        }

        public String getXbssfilename() {
            return xbssfilename;
        }
    }
}
