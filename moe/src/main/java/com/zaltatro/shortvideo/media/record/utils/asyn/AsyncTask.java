package com.zaltatro.shortvideo.media.record.utils.asyn;

/** The recorder's task runner: the media module's. */
public class AsyncTask extends com.zaltatro.shortvideo.media.utils.asyn.AsyncTask {
}
