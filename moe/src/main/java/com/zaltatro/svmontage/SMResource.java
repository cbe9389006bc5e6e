/*
 * Gathers the montage module's resource ids into nested holder classes, one per group, and each
 * field copies the R entry of the same name, so module code can write SMResource.Id.vp and
 * similar. Ids of one resource type are spread across several holders, some named in upper case
 * and some in lower case, and a few names sit in two holders with the same value. Renaming a
 * resource means updating both the R entry and its alias, because the alias reads R by name.
 */
package com.zaltatro.svmontage;

/**
 * The montage module's resource aliases, grouped under the names its code uses; each field points
 * at the aapt-made R field of the same name.
 */
public final class SMResource {

    /**
     * Holds only the two edit play-state icons; the other drawables live in Drawable2 and in the
     * lower-case drawable class.
     */
    public static final class Drawable {
        public static final int dk_edit_icon_play = R.drawable.dk_edit_icon_play;
        public static final int dk_edit_icon_stop = R.drawable.dk_edit_icon_stop;
    }

    /**
     * A second drawable group; despite the name it also holds dk_transparent, which is a colour
     * id.
     */
    public static final class Drawable2 {
        public static final int bg_shape_dce0e6_radius5 = R.drawable.bg_shape_dce0e6_radius5;
        public static final int bg_shape_ffffff_radius5 = R.drawable.bg_shape_ffffff_radius5;
        public static final int dk_edit_icon_close = R.drawable.dk_edit_icon_close;
        /**
         * This entry reads R.color, not R.drawable; view setters such as setBackgroundResource
         * accept a colour id where a drawable id is expected.
         */
        public static final int dk_transparent = R.color.dk_transparent;
        public static final int dk_pub_empty_img_network0001_240x240 = R.drawable.dk_pub_empty_img_network0001_240x240;
        public static final int dk_pub_topbat_icon_return_white_40x40 = R.drawable.dk_pub_topbat_icon_return_white_40x40;
        public static final int sv_material_add = R.drawable.sv_material_add;
        public static final int sv_material_add_light = R.drawable.sv_material_add_light;
    }

    /**
     * View ids; recyclerview here and recyclerview in the lower-case id class both copy
     * R.id.recyclerview, so either may be used.
     */
    public static final class Id {
        public static final int check_view = R.id.check_view;
        public static final int fl_container = R.id.fl_container;
        public static final int fl_player_container = R.id.fl_player_container;
        public static final int fx_sv_edit_frame_igv = R.id.fx_sv_edit_frame_igv;
        public static final int gay_mask_view = R.id.gay_mask_view;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_search = R.id.iv_search;
        public static final int iv_selected_play_btn = R.id.iv_selected_play_btn;
        public static final int ll_material_layout = R.id.ll_material_layout;
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int mask_add = R.id.mask_add;
        public static final int mask_view = R.id.mask_view;
        public static final int material_title_layout = R.id.material_title_layout;
        public static final int recyclerview = R.id.recyclerview;
        public static final int rl = R.id.rl;
        public static final int rv = R.id.rv;
        public static final int sm_play_btn = R.id.sm_play_btn;
        public static final int sm_play_end_ms = R.id.sm_play_end_ms;
        public static final int sm_play_seekbar = R.id.sm_play_seekbar;
        public static final int sm_play_start_ms = R.id.sm_play_start_ms;
        public static final int sm_play_view = R.id.sm_play_view;
        public static final int sm_replace_btn = R.id.sm_replace_btn;
        public static final int sv_material_cover = R.id.sv_material_cover;
        public static final int sv_material_del = R.id.sv_material_del;
        public static final int sv_retry = R.id.sv_retry;
        public static final int sv_small_loading = R.id.sv_small_loading;
        public static final int sv_video_edit_looper_player = R.id.sv_video_edit_looper_player;
        public static final int sv_video_material_select_layout = R.id.sv_video_material_select_layout;
        public static final int sv_video_play_btn = R.id.sv_video_play_btn;
        public static final int tv_material_cover = R.id.tv_material_cover;
        public static final int tv_material_duration = R.id.tv_material_duration;
        public static final int tv_material_more = R.id.tv_material_more;
        public static final int tv_material_title = R.id.tv_material_title;
        public static final int tv_merge = R.id.tv_merge;
        public static final int tv_title = R.id.tv_title;
        public static final int vp = R.id.vp;
    }

    /**
     * Image has a single entry, which equals drawable.fx_sv_img_emtry because both copy the same R
     * field.
     */
    public static final class Image {
        public static final int fx_sv_img_emtry = R.drawable.fx_sv_img_emtry;
    }

    /**
     * Item layouts only; the screen and fragment layouts are in the lower-case layout class.
     */
    public static final class Layout {
        public static final int sv_material_item = R.layout.sv_material_item;
        public static final int sv_material_local_item = R.layout.sv_material_local_item;
        public static final int sv_material_no_more_item = R.layout.sv_material_no_more_item;
        public static final int sv_material_title_item = R.layout.sv_material_title_item;
        public static final int sv_selected_material_item = R.layout.sv_selected_material_item;
        public static final int sv_video_edit_frame_item = R.layout.sv_video_edit_frame_item;
    }

    /**
     * Java names are case-sensitive, so drawable is a separate class from Drawable, and a caller
     * must use the exact casing of the group that holds the field.
     */
    public static final class drawable {
        public static final int dk_pub_empty_img_empty_240x240 = R.drawable.dk_pub_empty_img_empty_240x240;
        public static final int fx_sv_img_emtry = R.drawable.fx_sv_img_emtry;
    }

    /**
     * Holds sm_cover_iv, which the cover holder in VideoListAdapter2 finds in each inflated row.
     */
    public static final class id {
        public static final int fx_common_pulltorefresh_layout = R.id.fx_common_pulltorefresh_layout;
        public static final int recyclerview = R.id.recyclerview;
        public static final int sm_cover_iv = R.id.sm_cover_iv;
    }

    /**
     * sm_preview_video_item_layout is the row layout inflated by
     * VideoListAdapter2.createItemViewHolder.
     */
    public static final class layout {
        public static final int fragment_video_cut = R.layout.fragment_video_cut;
        public static final int fregment_video_material = R.layout.fregment_video_material;
        public static final int sm_preview_activity = R.layout.sm_preview_activity;
        public static final int sm_preview_video_item_layout = R.layout.sm_preview_video_item_layout;
    }

    /**
     * String ids only; no other resource type is aliased in this group.
     */
    public static final class string {
        public static final int dk_search_result_empty_tip = R.string.dk_search_result_empty_tip;
        public static final int error_over_count = R.string.error_over_count;
        public static final int fx_common_loading_fail = R.string.fx_common_loading_fail;
        public static final int fx_network_error_off = R.string.fx_network_error_off;
    }
}
