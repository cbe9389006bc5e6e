package com.zaltatro.svplayer.worklog;

/**
 * Where the player's work log (opened, fetched, out-of-range... per URL) goes.
 */
public interface IWorkLog {
    void i(String method, String msg);

    void e(String method, String msg);
}
