package com.zaltatro.shortvideo.media.utils.asyn;

/** The screen a task works for; its result is dropped once it is gone. */
public interface ITaskHost {
    boolean isAlive();
}
