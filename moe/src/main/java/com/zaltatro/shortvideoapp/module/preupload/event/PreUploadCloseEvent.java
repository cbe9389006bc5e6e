package com.zaltatro.shortvideoapp.module.preupload.event;

/**
 * Closes the recorder once the publish page is done with the recording.
 */
public class PreUploadCloseEvent {
}
