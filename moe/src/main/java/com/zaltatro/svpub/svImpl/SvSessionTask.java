/*
 * Binds the generic task base to RecordSession and supplies a file hash: the MD5 of the file at
 * the given path, or, when that is empty or throws, the MD5 of the session id plus the current
 * time. The error-logging hook is empty, so logWhenError calls from subclasses that do not
 * override it do nothing.
 */
package com.zaltatro.svpub.svImpl;

import android.text.TextUtils;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.svpub.TaskStateCallback;

public abstract class SvSessionTask extends SvSessionTask2<RecordSession> implements Marker{

    public SvSessionTask(String name, TaskStateCallback<RecordSession> mCallback) {
        super(name, mCallback);
    }

    @Override
    protected String getFileMd5(String path) {
        String fileMd5 = null;
        try {
            fileMd5 = Md5Util.md5File(FileUtils2.getExistingFile(path));
            // The fallback changes with each call, so two calls for the same missing file give
            // different values.
            if (TextUtils.isEmpty(fileMd5)) {
                fileMd5 = Md5Util.md5(mSession.getSessionId() + System.currentTimeMillis());
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(fileMd5)) {
                fileMd5 = Md5Util.md5(mSession.getSessionId() + System.currentTimeMillis());
            }
        }
        return fileMd5;
    }

    @Override
    protected void logWhenError(String tag, int type, String errorMessage) {
    }
}
