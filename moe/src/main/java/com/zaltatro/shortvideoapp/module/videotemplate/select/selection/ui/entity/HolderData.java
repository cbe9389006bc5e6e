package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.entity;

/**
 * An entry of the template holders' list (VideoTemplateHolder.holders). Nothing puts entries in the
 * list or reads them back, so the entry carries no data of its own.
 */
public class HolderData {
}
