package com.zaltatro.shortvideoapp.module.preupload.placeholder;

/**
 * 占位
 */
public class PreuploadPlaceholder {
}
