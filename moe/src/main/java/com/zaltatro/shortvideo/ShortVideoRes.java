package com.zaltatro.shortvideo;

/**
 * Resource aliases of the short-video module, grouped as its code names them (Layout2 holds view
 * ids); each points at the aapt-made R.
 */
public final class ShortVideoRes {

    private ShortVideoRes() {
    }

    public static final class layout {
        public static final int fa_keyboard_popview = R.layout.fa_keyboard_popview;
    }

    public static final class Layout2 {
        public static final int sv_header = R.id.sv_header;
        public static final int sv_tab = R.id.sv_tab;
        public static final int sv_view_pager = R.id.sv_view_pager;
    }

    public static final class Drawable {
        public static final int fx_white_20 = R.drawable.fx_white_20;
        public static final int dk_pub_topbat_icon_return_white_40x40 = R.drawable.dk_pub_topbat_icon_return_white_40x40;
    }

    public static final class Drawable2 {
        public static final int dk_edit_icon_zidingyi_50x66 = R.drawable.dk_edit_icon_zidingyi_50x66;
        public static final int dk_edit_icon_play = R.drawable.dk_edit_icon_play;
        public static final int dk_edit_icon_stop = R.drawable.dk_edit_icon_stop;
    }

    public static final class Anim {
        public static final int sv_vertical_tv_fade_in = R.anim.sv_vertical_tv_fade_in;
        public static final int sv_vertical_tv_fade_out = R.anim.sv_vertical_tv_fade_out;
    }

    public static final class Color {
        public static final int dk_transparent = R.color.dk_transparent;
        public static final int fx_white = R.color.fx_white;
    }

    public static final class color {
        public static final int skin_common_widget = R.color.skin_common_widget;
        public static final int skin_headline_text = R.color.skin_headline_text;
    }
}
