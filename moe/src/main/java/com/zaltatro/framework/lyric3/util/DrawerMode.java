package com.zaltatro.framework.lyric3.util;

/** How a line is drawn: in place, scrolled when too wide, or by the view's own drawer. */
public enum DrawerMode {
    NORMAL, MARQUEE, CUSTOM
}
