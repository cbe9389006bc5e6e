/*
 * Base for tasks that work on a session object of type T, taken from a TaskStateCallback when the
 * task is built, with a retry limit read from the same callback. Subclasses report progress
 * through updateStatus, pack the provider's current result into a Bundle with getBundle, and build
 * content-addressed file names from the abstract getFileMd5.
 */
package com.zaltatro.svpub.svImpl;

import android.os.Bundle;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.task.Task;

import java.io.Serializable;

public abstract class SvSessionTask2<T> extends Task {

    public static final String JPG = "jpg";
    /**
     * Read once from the provider's getProgress() in the constructor; zero or negative values
     * become 1, so 3 stays 3 and -2 becomes 1.
     */
    protected final int MAX_RETRY_COUNT;
    protected T mSession;
    protected TaskStateCallback<T> mProvider;

    public SvSessionTask2(String name, TaskStateCallback<T> stateProvider) {
        super(name);
        if (stateProvider == null)
        {
            throw new IllegalArgumentException("ITaskStatesProvider can not be null!");
        }
        this.mProvider = stateProvider;
        mSession = mProvider.getResult();
        int count = mProvider.getProgress();
        MAX_RETRY_COUNT = count <= 0 ? 1 : count;
    }

    protected Bundle getBundle() {
        Bundle data = new Bundle();
        // The provider is asked again here rather than using mSession, so the bundle holds
        // whatever the provider returns at call time.
        T result = mProvider.getResult();
        if (result instanceof Parcelable)
        {
            data.putParcelable("session", (Parcelable) result);
        }
        else
        {
            data.putSerializable("session", (Serializable) result);
        }
        return data;
    }
    protected void updateStatus(int progress, Bundle data) {
        setInfo(data);
        onTaskProgress(progress);
    }

    /**
     * @param src     路径
     * @param newName 后缀
     * @return 以文件md5命名的文件名,文件不存在或出错时为null
     */
    protected String getMd5FileName(String src, String newName) {
        // For a file with digest D and newName "mp4", the result is "D.mp4"; a missing file or any
        // exception while hashing leaves it null.
        String fileName = null;
        try {
            if (FileUtils2.fileExists(src)) {
                String fileMd5 = getFileMd5(src);
                fileName = fileMd5 + "." + newName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }


    protected abstract String getFileMd5(String path);
    protected abstract void logWhenError(String step, int errorCode, String error);

}
