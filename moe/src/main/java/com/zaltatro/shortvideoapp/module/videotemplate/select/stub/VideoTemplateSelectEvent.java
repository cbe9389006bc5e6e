package com.zaltatro.shortvideoapp.module.videotemplate.select.stub;

/**
 * Posted when the main screen asks for the template tab of the record screen.
 */
public class VideoTemplateSelectEvent {
}
