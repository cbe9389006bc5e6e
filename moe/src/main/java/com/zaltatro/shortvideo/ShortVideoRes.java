/*
 * Gives the short-video module's code int aliases for its layouts, view ids, strings, styles,
 * drawables, animations, colors, styleable attributes and a raw resource, each field set from the
 * matching field of this package's R. Nothing is computed: the classes only rename and regroup R,
 * so a resource renamed or removed in the XML breaks compilation in this file rather than at the
 * callers. Several classes differ only in the case of their names (layout and Layout, drawable and
 * Drawable, anim and Anim, color and Color), and each is a separate class, so a reference must use
 * the exact case.
 */
package com.zaltatro.shortvideo;

/**
 * Resource aliases of the short-video module, grouped as its code names them (Layout2 holds view
 * ids); each points at the aapt-made R.
 */
public final class ShortVideoRes {

    /**
     * The private constructor leaves the outer class with no instances; only its nested constant
     * holders are used.
     */
    private ShortVideoRes() {
    }

    /**
     * Lower-case class, separate from Layout below; both hold R.layout ids.
     */
    public static final class layout {
        public static final int fa_keyboard_popview = R.layout.fa_keyboard_popview;
    }

    /**
     * Each entry is an R.layout id, the kind LayoutInflater.inflate or setContentView takes;
     * Layout, layout and LayoutRes hold ids of the same kind.
     */
    public static final class Layout {
        public static final int dk_wait_loading_layout = R.layout.dk_wait_loading_layout;
        public static final int fx_loading_dialog_layout = R.layout.fx_loading_dialog_layout;
        public static final int fx_dialog_layout = R.layout.fx_dialog_layout;
        public static final int fx_normal_tip_dialog_layout = R.layout.fx_normal_tip_dialog_layout;
        public static final int fx_rewrite_info_dialog_layout = R.layout.fx_rewrite_info_dialog_layout;
        public static final int fx_one_btn_high_light_dialog_layout = R.layout.fx_one_btn_high_light_dialog_layout;
        public static final int sv_direct_act_info_dialog_layout = R.layout.sv_direct_act_info_dialog_layout;
        public static final int fx_sv_audio_download_progress_dialog = R.layout.fx_sv_audio_download_progress_dialog;
        public static final int dk_animation_refresh_header_layout = R.layout.dk_animation_refresh_header_layout;
        public static final int fx_wave_animation_refresh_header_layout = R.layout.fx_wave_animation_refresh_header_layout;
    }

    /**
     * View ids, the R.id kind findViewById takes; Id2 holds more of the same kind.
     */
    public static final class Id {
        public static final int dk_img_header_animation = R.id.dk_img_header_animation;
        public static final int fx_img_header_animation = R.id.fx_img_header_animation;
    }

    public static final class LayoutRes {
        public static final int dk_simple_player_layout = R.layout.dk_simple_player_layout;
        public static final int dk_bgm_player_layout = R.layout.dk_bgm_player_layout;
    }

    /**
     * R.string ids, turned into text by Context.getString; Strings and String hold the same kind
     * of id.
     */
    public static final class Strings {
        public static final int fx_common_wait_tips = R.string.fx_common_wait_tips;
        public static final int fx_common_login_message = R.string.fx_common_login_message;
        public static final int fx_login_btn_login = R.string.fx_login_btn_login;
        public static final int fx_common_login_cancel = R.string.fx_common_login_cancel;
    }

    /**
     * Inside ShortVideoRes the simple name String means this nested class, not java.lang.String,
     * so any text-typed member added in this file must write java.lang.String in full.
     */
    public static final class String {
        public static final int fx_common_loading_empty = R.string.fx_common_loading_empty;
        public static final int fx_common_refresh = R.string.fx_common_refresh;
        public static final int fx_common_loading_net_error = R.string.fx_common_loading_net_error;
        public static final int fx_common_loading_fail = R.string.fx_common_loading_fail;
        public static final int fx_common_loading_no_service = R.string.fx_common_loading_no_service;
        public static final int sv_common_retry = R.string.sv_common_retry;
    }

    /**
     * R.style ids; the values are style resources, not attributes, so they go where a style or
     * theme id is expected.
     */
    public static final class Style {
        public static final int Fanxing_Dialog = R.style.Fanxing_Dialog;
        public static final int Fanxing_Custom_Dialog = R.style.Fanxing_Custom_Dialog;
        public static final int fx_dialog_show_fade = R.style.fx_dialog_show_fade;
        public static final int Fanxing_SV_VideoMenu_Dialog = R.style.Fanxing_SV_VideoMenu_Dialog;
    }

    /**
     * Only the first entry is a layout (R.layout); every other entry is an R.id view id, so those
     * go to findViewById, not to inflate.
     */
    public static final class Layout2 {
        public static final int dk_record_same_style_popup_layout = R.layout.dk_record_same_style_popup_layout;
        public static final int fx_common_loading_layout = R.id.fx_common_loading_layout;
        public static final int fx_common_refresh_layout = R.id.fx_common_refresh_layout;
        public static final int fx_common_refresh_img = R.id.fx_common_refresh_img;
        public static final int fx_common_refresh_text = R.id.fx_common_refresh_text;
        public static final int fx_common_refresh_btn = R.id.fx_common_refresh_btn;
        public static final int dk_common_loading_view = R.id.dk_common_loading_view;
        public static final int fx_common_pulltorefresh_layout = R.id.fx_common_pulltorefresh_layout;
        public static final int dk_img_loading = R.id.dk_img_loading;
        public static final int dk_comm_tv_loading_tips = R.id.dk_comm_tv_loading_tips;
        public static final int tvLoad = R.id.tvLoad;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int button_divider = R.id.button_divider;
        public static final int dialog_content = R.id.dialog_content;
        public static final int first_item_content = R.id.first_item_content;
        public static final int sec_item_content = R.id.sec_item_content;
        public static final int dk_comfirm_ok = R.id.dk_comfirm_ok;
        public static final int dk_direct_act_info_container = R.id.dk_direct_act_info_container;
        public static final int sv_header = R.id.sv_header;
        public static final int sv_tab = R.id.sv_tab;
        public static final int sv_view_pager = R.id.sv_view_pager;
        public static final int fx_svdpd_progress_pb = R.id.fx_svdpd_progress_pb;
        public static final int fx_svdpd_progress_tv = R.id.fx_svdpd_progress_tv;
        public static final int fx_svdpd_progress_hint = R.id.fx_svdpd_progress_hint;
        public static final int fx_retry_iv = R.id.fx_retry_iv;
        public static final int sfv = R.id.sfv;
        public static final int iv_first_frame = R.id.iv_first_frame;
        public static final int seek_bar = R.id.seek_bar;
        public static final int iv_play_button = R.id.iv_play_button;
        public static final int tv_duration = R.id.tv_duration;
        public static final int tv_cur_duration = R.id.tv_cur_duration;
        public static final int sv_small_loading = R.id.sv_small_loading;
        public static final int ll_retry = R.id.ll_retry;
    }

    /**
     * R.drawable ids, loaded with ContextCompat.getDrawable or set through setImageResource;
     * Drawable2 and the lower-case drawable hold more of the same kind.
     */
    public static final class Drawable {
        public static final int fx_white_20 = R.drawable.fx_white_20;
        public static final int dk_pub_topbat_icon_return_white_40x40 = R.drawable.dk_pub_topbat_icon_return_white_40x40;
        public static final int dk_loading_clip_001 = R.drawable.dk_loading_clip_001;
        public static final int dk_loading_pulltorefresh = R.drawable.dk_loading_pulltorefresh;
        public static final int fx_list_down_header_silence = R.drawable.fx_list_down_header_silence;
        public static final int fx_anim_list_header_wave = R.drawable.fx_anim_list_header_wave;
    }

    /**
     * More R.drawable ids, separate from Drawable only by class.
     */
    public static final class Drawable2 {
        public static final int dk_pub_empty_img_empty_240x240 = R.drawable.dk_pub_empty_img_empty_240x240;
        public static final int sv_list_empty_anim = R.drawable.sv_list_empty_anim;
        public static final int dk_loading_common = R.drawable.dk_loading_common;
        public static final int dk_edit_icon_zidingyi_50x66 = R.drawable.dk_edit_icon_zidingyi_50x66;
        public static final int dk_edit_icon_play = R.drawable.dk_edit_icon_play;
        public static final int dk_edit_icon_stop = R.drawable.dk_edit_icon_stop;
        public static final int fx_pub_empty_background = R.drawable.fx_pub_empty_background;
    }

    /**
     * R.anim ids, loaded with AnimationUtils.loadAnimation; anim and Anim are separate classes
     * that differ only in case.
     */
    public static final class anim {
        public static final int comm_loading = R.anim.comm_loading;
    }

    public static final class Anim {
        public static final int sv_vertical_tv_fade_in = R.anim.sv_vertical_tv_fade_in;
        public static final int sv_vertical_tv_fade_out = R.anim.sv_vertical_tv_fade_out;
    }

    /**
     * R.color ids, not colour values: they must be resolved, for example through
     * ContextCompat.getColor, before use as an ARGB int.
     */
    public static final class Color {
        public static final int dk_transparent = R.color.dk_transparent;
        public static final int fx_white = R.color.fx_white;
        public static final int skin_headline_text = R.color.skin_headline_text;
        public static final int skin_headline_text2 = R.color.skin_headline_text2;
        public static final int dk_c_886666 = R.color.dk_c_886666;
    }

    /**
     * One more R.id view id, kept apart from Id.
     */
    public static final class Id2 {
        public static final int text_tv = R.id.text_tv;
    }

    /**
     * A single R.drawable id, in a class whose name differs from Drawable only by case.
     */
    public static final class drawable {
        public static final int dk_uploadingvideo_selection_icon_left = R.drawable.dk_uploadingvideo_selection_icon_left;
    }

    /**
     * fx_white and skin_headline_text here point at the same R.color entries as in Color, so both
     * classes give the same id for them.
     */
    public static final class color {
        public static final int fx_c_ff3366 = R.color.fx_c_ff3366;
        public static final int fx_white = R.color.fx_white;
        public static final int dk_c_B326293A = R.color.dk_c_B326293A;
        public static final int fx_white_50 = R.color.fx_white_50;
        public static final int skin_common_widget = R.color.skin_common_widget;
        public static final int skin_headline_text = R.color.skin_headline_text;
        public static final int fx_white_80 = R.color.fx_white_80;
    }

    /**
     * The array is the attribute set passed to obtainStyledAttributes; each int below is an index
     * into the TypedArray that call returns, not a resource id. The array field refers to the very
     * array object in R, so writing its elements would change R's too.
     */
    public static final class styleable {
        public static final int[] FxCircleProgressBar = R.styleable.FxCircleProgressBar;
        /**
         * The indexes follow the array's order, which aapt sets; they are valid only with this
         * array.
         */
        public static final int FxCircleProgressBar_android_max = R.styleable.FxCircleProgressBar_android_max;
        public static final int FxCircleProgressBar_android_progress = R.styleable.FxCircleProgressBar_android_progress;
        public static final int FxCircleProgressBar_android_secondaryProgress = R.styleable.FxCircleProgressBar_android_secondaryProgress;
        public static final int FxCircleProgressBar_fx_fill = R.styleable.FxCircleProgressBar_fx_fill;
        public static final int FxCircleProgressBar_fx_progressWidth = R.styleable.FxCircleProgressBar_fx_progressWidth;
        public static final int FxCircleProgressBar_fx_bg_fill = R.styleable.FxCircleProgressBar_fx_bg_fill;
        public static final int FxCircleProgressBar_fx_bgColor = R.styleable.FxCircleProgressBar_fx_bgColor;
        public static final int FxCircleProgressBar_fx_progressColor = R.styleable.FxCircleProgressBar_fx_progressColor;
        public static final int FxCircleProgressBar_fx_progressSecondColor = R.styleable.FxCircleProgressBar_fx_progressSecondColor;
        public static final int FxCircleProgressBar_fx_progressInsideInterval = R.styleable.FxCircleProgressBar_fx_progressInsideInterval;
    }

    /**
     * Same pattern as styleable: RoundRelativeLayout is the attribute array and
     * RoundRelativeLayout_corner_radius its index into the returned TypedArray.
     */
    public static final class StyleableAttrs {
        public static final int[] RoundRelativeLayout = R.styleable.RoundRelativeLayout;
        public static final int RoundRelativeLayout_corner_radius = R.styleable.RoundRelativeLayout_corner_radius;
    }

    /**
     * An R.raw id, the kind Resources.openRawResource takes to open the file as a stream.
     */
    public static final class ResourceIds {
        public static final int ack_default = R.raw.ack_default;
    }
}
