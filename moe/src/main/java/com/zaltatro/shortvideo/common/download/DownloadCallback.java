package com.zaltatro.shortvideo.common.download;

/** A resource download's progress: each job's state and percentage, then the end of all. */
public interface DownloadCallback<T> {
    /** state 5 is a finished job, with its file at pathForSuccess; err is the failure's code. */
    void onJobState(T target, int state, String pathForSuccess, int err);

    void onJobProgress(T target, int process);

    void onAllComplete();
}
