package com.zaltatro.shortvideo.media.record.utils.asyn;

/** The recorder's task result: the media module's. */
public interface IResult<T> extends com.zaltatro.shortvideo.media.utils.asyn.IResult<T> {
}
