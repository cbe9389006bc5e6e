/*
 * Uploads a report photo, given either as a Bitmap or as a file path, through the inherited
 * PhotoUploader methods. It relays the outcome to a single UploadListener and tags each result
 * with the uploadId given at construction. This lets one listener shared by several uploaders tell
 * their results apart.
 */
package com.zaltatro.fanxing.modul.setting.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltatro.fanxing.core.modul.user.helper.PhotoUploader;

import java.io.File;

public class ReportPhotoUploader extends PhotoUploader {

    private UploadListener listener;
    /**
     * Passed back unchanged in every callback and used for nothing else here.
     */
    private int uploadId;

    public ReportPhotoUploader(int uploadId, Context context, UploadListener uploadListener) {
        super(context);
        listener = uploadListener;
        this.uploadId = uploadId;

    }

    public void uploadBitmap(Bitmap bitmap) {
        // Both upload paths give the parent the same target string and the same two flags; only
        // the source of the image differs.
        super.upload("fxmobilereport", bitmap, true, false, new UploadCallback() {
            @Override
            public void onUploadSuccess(String photoId, String url, long fileSize) {
                // A null listener is allowed, and the result is then dropped.
                if (listener != null) {
                    listener.onSuccess(uploadId,photoId, url, fileSize);
                }
            }

            @Override
            public void onUploadFail(Integer errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(uploadId,errorCode, errorMessage);
                }
            }
        });
    }
    public void uploadFile(String path) {
        // new File(path) does not check that the file exists, and a null path makes the File
        // constructor throw NullPointerException before any upload starts.
        super.uploadFile("fxmobilereport", new File(path), true, false, new UploadCallback() {
            @Override
            public void onUploadSuccess(String photoId, String url, long fileSize) {
                if (listener != null) {
                    listener.onSuccess(uploadId,photoId, url, fileSize);
                }
            }

            @Override
            public void onUploadFail(Integer errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(uploadId,errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Both methods receive the uploadId, so a result can be matched to the uploader that produced
     * it.
     */
    public interface UploadListener {
        void onSuccess(int uploadId, String photoId, String url, long fileSize);

        void onFailure(int uploadId,Integer errorCode, String errorMessage);
    }

}
