package com.zaltatro.shortvideo.media.effect.log;

import com.zaltatro.shortvideo.media.log.ILog;

/**
 * A logger that the host app registers with {@link MediaEffectLog}.
 */
public interface IMediaEffectLog extends ILog {
}
