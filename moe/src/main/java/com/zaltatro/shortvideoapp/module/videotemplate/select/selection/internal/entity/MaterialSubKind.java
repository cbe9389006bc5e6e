package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity;

/**
 * One row of a place's expanded list: a day's label (isDateLabel, with the day in dateTime) or
 * one of that day's items at position pos of the place's items.
 */
public class MaterialSubKind {
    public boolean isDateLabel;
    public long dateTime;
    public MaterialItem materialItem;
    public int pos;
}
