package com.zaltatro.shortvideo.media.log;

/**
 * A logger that the host app registers with {@link SVLog}.
 */
public interface ILog {
    void e(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void v(String tag, String msg);
}
