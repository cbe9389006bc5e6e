package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.event;

/**
 * The picker's choice as the editor reports it: state 2 when the smart split made clips, and the
 * source the editor was opened from.
 */
public class BeatReportEvent {
    public int state;
    public int source;
}
