/*
 * Declares one callback, onClick, that takes no arguments and returns nothing.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback;

public interface ClickListener {
    void onClick();
}
