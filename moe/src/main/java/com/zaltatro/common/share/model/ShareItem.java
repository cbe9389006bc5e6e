package com.zaltatro.common.share.model;

import android.support.annotation.DrawableRes;

/** One target of the share sheet: its icon, label and type code. */
public class ShareItem {
    private final int icon;
    private final String title;
    private final int type;

    public ShareItem(@DrawableRes int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
