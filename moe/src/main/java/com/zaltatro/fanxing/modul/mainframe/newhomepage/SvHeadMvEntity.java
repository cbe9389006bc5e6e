package com.zaltatro.fanxing.modul.mainframe.newhomepage;

/**
 * A row of the category page that heads a section (or closes it): which section (type) and the
 * title shown, empty for none.
 */
public class SvHeadMvEntity implements ISvNewCategory {
    private final int type;
    public String mTitle;

    public SvHeadMvEntity(@Type int type, String title) {
        this.type = type;
        this.mTitle = title;
    }

    @Override
    public int getType() {
        return type;
    }
}
