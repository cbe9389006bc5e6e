/*
 * Shared upload steps for the session upload tasks. auth gets an upload token from the digest
 * service, uploadImgFile queues a single image upload, init opens a multipart upload, and
 * chunkUpload queues the chunked transfer using the ids init returned. Each upload registers a
 * listener with UploadManager under its uploadId, passes success and failure on to the caller's
 * UploadCallback, and removes the listener when the upload finishes. The video task calls auth,
 * init, checkLogin and chunkUpload in that order; the cover tasks call auth and uploadImgFile.
 */
package com.zaltatro.svpub.svImpl;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.InitUploadResponse;
import com.zaltatro.fanxing.shortvideo.upload.MultipartInitiator;
import com.zaltatro.fanxing.shortvideo.upload.TextResponseHandler;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.task.TaskResult;
import com.zaltatro.upload.listener.NoOpUploadListener;
import com.zaltatro.upload.UploadManager;
import com.zaltatro.upload.model.BaseUpload;
import com.zaltatro.shortvideoapp.module.digest.DigestProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SvUploadTask extends SvSessionTask {

    /**
     * Id of the most recent upload this task queued; 0 until one starts, and read by the
     * subclasses' stop() to cancel it.
     */
    protected long uploadId;

    public SvUploadTask(String name
            , TaskStateCallback<RecordSession> stateProvider) {
        super(name, stateProvider);

    }


    /**
     * startAuth never returns null, so the loop stops after one call and returns that result
     * whether it succeeded or not.
     */
    public TaskResult<String> auth( String fileName, int fileType) {
        TaskResult<String> result = null;
        for(int i=0;i <= MAX_RETRY_COUNT; ++i)
        {
            result = startAuth(fileName, fileType);
            if (result != null)
            {
                break;
            }
        }
        return result;
    }


    public TaskResult<String> startAuth(String fileName, int fileType) {

        if (LogUtils.enableStackLog) {
            LogUtils.debug("startAuth ....");
        }
        TaskResult<String> taskResult = new TaskResult<>();
        // The callback's fields are read as soon as requestDigest returns, so its outcome decides
        // the result.
        DigestProtocol.AuthCallback authCallback = new DigestProtocol.AuthCallback();
        DigestProtocol digestProtocol = null;
        try {
            digestProtocol = new DigestProtocol(AppFacade.getApplication());
            digestProtocol.requestDigest(fileName,fileType, authCallback);
        } catch (Exception e) {
            // An exception is coded 100001, but when the callback is not successful the code is
            // then overwritten with the callback's errorCode.
            taskResult.setErrorCode(100001);
            e.printStackTrace();
        }
        if (authCallback.getSuccess()) {
            String auth = authCallback.getData2();
            // The token from getData2 becomes the result and the error code is reset to 0.
            taskResult.setResult(auth);
            taskResult.setErrorCode(0);
            updateStatus(100, null);
        } else {
            taskResult.setErrorCode(authCallback.errorCode);
        }
        return taskResult;
    }



    /**
     * Builds a non-concurrent BaseUpload, registers a listener under uploadId that passes success
     * and failure on to onUpdateProgress when it is non-null, and queues the upload. The queued
     * object itself is returned, and callers read its link field from it.
     */
    public BaseUpload uploadImgFile(String auth, String imgFilePath, String newFileName,String extendName,long uploadId, UploadCallback onUpdateProgress) {

        if (LogUtils.enableStackLog) {
            LogUtils.debug("uploadImgFile ");
        }
        BaseUpload baseUpload = new BaseUpload();
        baseUpload.auth = auth;
        baseUpload.path = imgFilePath;
        baseUpload.fileName = newFileName;
        baseUpload.extendName = extendName;
        baseUpload.uploadId = uploadId;
        baseUpload.isConcurrent = false;

        UploadManager.getInstance().addListener(baseUpload.uploadId,new NoOpUploadListener(){
            @Override
            public void onUploadSuccess(BaseUpload upload) {
                super.onUploadSuccess(upload);
                if (onUpdateProgress != null) {
                    onUpdateProgress.onUploadSuccess(upload);
                }
            }

            @Override
            public void onUploadFailed(BaseUpload upload, boolean isNetRetry, String errMsg, int errCode) {
                super.onUploadFailed(upload, isNetRetry, errMsg, errCode);
                if (onUpdateProgress != null) {
                    onUpdateProgress.onUploadFailed(upload, isNetRetry, errMsg, errCode);
                }
            }

            @Override
            public void onUploadFinished(BaseUpload upload) {
                super.onUploadFinished(upload);
                // The listener removes itself when the upload finishes, so UploadManager does not
                // keep it after the upload ends.
                UploadManager.getInstance().removeListener(upload.uploadId);
            }
        });
        UploadManager.getInstance().addUploadWithNetworkCheck(baseUpload, false, false);
        return baseUpload;
    }
    /**
     * Same retry shape as auth: startInitUploadResponse always returns a non-null TaskResult, so
     * one call decides the result.
     */
    public TaskResult<InitUploadResponse> init(String auth,String fileName) {
        TaskResult<InitUploadResponse> result = null;
        for (int i=0;i <= MAX_RETRY_COUNT; ++i)
        {
            result = startInitUploadResponse(auth,fileName);
            if (result != null)
            {
                break;
            }
        }
        return result;
    }


    protected TaskResult<InitUploadResponse> startInitUploadResponse(String authStr,String fileName) {
        TaskResult<InitUploadResponse> taskResult = new TaskResult<>();
        if (LogUtils.enableStackLog) {
            LogUtils.debug("initing ....");
        }
        // Progress restarts at 0 and reaches 100 only if init succeeds.
        updateStatus(0, null);
        MultipartInitiator multipartInitiator;
        InitUploadResponse initUploadResponse = null;

        TextResponseHandler textResponseHandler = null;
        try {
            multipartInitiator = new MultipartInitiator(authStr, fileName);
            textResponseHandler = multipartInitiator.sendInitiate();
        } catch (Exception e) {
            // An exception leaves textResponseHandler null, which the failure branch below turns
            // into 100001.
            taskResult.setErrorCode(100001);
            e.printStackTrace();
        }
        if (textResponseHandler !=null && textResponseHandler.success){
            // The body is parsed only when the handler reports success; otherwise
            // initUploadResponse stays null.
            initUploadResponse = JsonUtils.fromJson(textResponseHandler.body, InitUploadResponse.class);
        }
        // Success needs both a parsed response and an error_code of 0.
        if (initUploadResponse != null && initUploadResponse.getError_code()==0) {
            taskResult.setResult(initUploadResponse);
            taskResult.setErrorCode(initUploadResponse.getError_code());
            updateStatus(100, null);
        } else {
            // With status 200 the body's nonzero error_code is used (else 200), with any other
            // status the status itself, and with no response at all 100001.
            int errorCode;
            Bundle bundle = getBundle();
            int statusCode = textResponseHandler == null ? 0 : textResponseHandler.statusCode;
            if (textResponseHandler == null) {
                errorCode = 100001;
            } else if (statusCode == 200) {
                errorCode = parseErrorCode(textResponseHandler.body);
                if (errorCode == 0) {
                    errorCode = statusCode;
                }
            } else {
                errorCode = statusCode;
            }
            taskResult.setErrorCode(errorCode);
            // The raw body, or an empty string when there was no response, is logged under the
            // init step name.
            logWhenError("初始化上传", errorCode, textResponseHandler == null ? "" : textResponseHandler.body);
        }
        return taskResult;
    }
    /**
     * Returns 0 when the body is not JSON or lacks an integer error_code, which makes the caller
     * fall back to the status code; a body of {"error_code":1502} gives 1502.
     */
    protected int parseErrorCode(String body) {
        int errorCode = 0;
        try {
            JSONObject bodyObject = new JSONObject(body);
            errorCode = bodyObject.getInt("error_code");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }
    /**
     * Without an available user session, it records 1100001 both through setErrorInfo and as the
     * bundle's errorCode, reports progress 0 with that bundle, and returns false.
     */
    protected boolean checkLogin() {
        if (LogUtils.enableStackLog) {
            LogUtils.debug("checkLogin");
        }
        if (!UserSession.isAvailable()) {
            Bundle bundle = getBundle();
            bundle.putInt("errorCode", 1100001);
            setErrorInfo(1100001, 0);
            updateStatus(0, bundle);
            return false;
        } else {
            return true;
        }
    }
    @NonNull
    protected BaseUpload chunkUpload(String fullName, String fileName, String auth, int step, InitUploadResponse initResult, UploadCallback uploadCallback) {
        BaseUpload upload = new BaseUpload();
        upload.uploadId = Long.valueOf(initResult.getData().getUpload_id());
        upload.host = initResult.getData().getExternal_host();
        upload.fileName = fileName;
        upload.path = fullName;
        upload.size = FileUtils2.getFileLength(fullName);
        upload.auth = auth;
        upload.step = step;
        upload.isChunkUpload = true;
        upload.isConcurrent = false;
        int retryMsg = 0x8000 | upload.step;
        int errMsg = 0x4000 | upload.step;

        UploadManager.getInstance().addListener(upload.uploadId, new NoOpUploadListener() {
            @Override
            public void onUploadStarted(BaseUpload upload) {
                super.onUploadStarted(upload);
                // Callbacks for an upload flagged as cancelled leave the task status unchanged.
                if (!upload.isCancelUpload) {
                    updateStatus(0, null);
                }


            }

            @Override
            public void onUploadFailed(BaseUpload upload, boolean isNetRetry, String errMsg, int errCode) {
                super.onUploadFailed(upload, isNetRetry, errMsg, errCode);
                if (!upload.isCancelUpload && uploadCallback != null) {
                    uploadCallback.onUploadFailed(upload, isNetRetry, errMsg, errCode);
                }
            }

            @Override
            public void onUploadProgress(BaseUpload upload, float progress, float speed) {
                super.onUploadProgress(upload, progress, speed);
                if (!upload.isCancelUpload) {
                    // Progress is truncated to an int, so 37.9 is reported as 37.
                    updateStatus((int) progress, null);
                }

            }

            @Override
            public void onUploadSuccess(BaseUpload upload) {
                super.onUploadSuccess(upload);
                if (!upload.isCancelUpload && uploadCallback != null) {
                    uploadCallback.onUploadSuccess(upload);
                }
            }

            @Override
            public void onUploadFinished(BaseUpload upload) {
                super.onUploadFinished(upload);
                UploadManager.getInstance().removeListener(upload.uploadId);
            }
        });
        UploadManager.getInstance().addUploadWithNetworkCheck(upload, false, false);
        return upload;
    }
    /**
     * Callbacks the caller passes to uploadImgFile and chunkUpload; only success and failure are
     * passed on to them.
     */
    interface UploadCallback {
        void onUploadSuccess(BaseUpload upload);



        void onUploadFailed(BaseUpload upload, boolean isNetRetry, String errMsg, int errCode);
    }
}
