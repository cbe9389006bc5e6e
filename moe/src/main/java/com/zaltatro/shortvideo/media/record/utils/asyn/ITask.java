package com.zaltatro.shortvideo.media.record.utils.asyn;

/** The recorder's background work: the media module's task. */
public interface ITask<T> extends com.zaltatro.shortvideo.media.utils.asyn.ITask<T> {
}
