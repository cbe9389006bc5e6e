/*
 * Carries one padding value as an event object.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.event;

public class PaddingEvent {
    public int padding;

    public PaddingEvent(int padding) {
        this.padding = padding;
    }
}
