package com.zaltatro.svplayer.log;

import com.zaltatro.shortvideo.media.log.ILog;

/**
 * A logger that the host app registers with {@link PlayerLog}.
 */
public interface IPlayerLog extends ILog {
}
