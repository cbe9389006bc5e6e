package com.zaltatro.shortvideo.media.record;

/** The message codes the native recorder posts to MVController's event handler. */
public interface IRecordConstants {
    int MSG_PREPARED = 1;
    int MSG_START_RECORD = 2;
    int MSG_PLAYBACK_COMPLETE = 3;
    int MSG_SEEK_COMPLETE = 4;
    int MSG_ERROR = 5;
    int MSG_INFO = 6;
    int MSG_FIRST_FRAME_RENDERED = 10;
    int MSG_PREPARE_RECORD = 22;
}
