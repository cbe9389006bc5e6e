package com.zaltatro.shortvideoapp.module.videotemplate.select.stub;

/**
 * Posted when the place cache has grouped the device's media by place.
 */
public class MaterialLoadedEvent {
}
