/*
 * Hosts the beat-matching screen. onCreate reads the arguments, marks any passed beat as selected,
 * parses the song id and builds a TemplatePlayController and a VideoTemplateDelegate that it
 * registers as a delegate. The origin (From) decides whether the title bar is shown, which in turn
 * drives auto-loading and a bottom margin. The root view is inflated once and reused, and the
 * one-time setup in onViewCreated sets the margin and wires the top bar, whose back controls
 * finish the host activity. Without external storage permission the host activity is finished
 * before anything is built.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PageLifecycle;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.module.videotemplate.callback.OnPagerFinishHandler;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate.TemplatePlayController;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate.VideoTemplateDelegate;

public class VideoBeatFragment extends DelegateFragment implements PageLifecycle {

    /**
     * Static and shared by all instances; onDestroyView resets it to null.
     */
    public static String currentTag = null;

    /**
     * Origin codes stored under KEY_KANDIAN_FROM; RECORD is the only value that hides the title
     * bar.
     */
    public @interface From {
        int RECORD = 1;
        int HOME = 2;
        int H5 = 3;
        int BEAT_EDIT = 4;
    }

    /**
     * Guards the one-time work in onViewCreated, which would otherwise repeat each time the cached
     * rootView is attached again.
     */
    private boolean viewCreated4 = false;
    private VideoTemplateDelegate templateDelegate;
    private TemplatePlayController previewView;
    View rootView;
    private OnPagerFinishHandler finishHandler;
    public boolean showTitleBar = true;
    /**
     * Defaults to HOME and is replaced in onCreate by the argument value.
     */
    private int from = VideoBeatFragment.From.HOME;//标记模板请求来源
    private String h5Source;//H5入口参数
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }
    /**
     * Opens this fragment inside SVFragContainerActivity with a fixed title and the given bundle
     * as arguments.
     */
    public static void start(Context ctx, Bundle bundle) {
        SVFragContainerActivity.start(ctx, VideoBeatFragment.class, "一键卡点", bundle);
    }
    /**
     * The origin is stored in the arguments under KEY_KANDIAN_FROM. showTitleBar is set on this
     * instance and derived again from the arguments in onCreate. RECORD hides the title bar,
     * which also disables auto-load and skips the 32dp margin.
     */
    public static VideoBeatFragment newInstance(String tag, @From int from) {
        Bundle args = newArguments(tag);
        args.putInt("KEY_KANDIAN_FROM", from);
        VideoBeatFragment videoTemplateFragment = new VideoBeatFragment();
        videoTemplateFragment.showTitleBar = from != From.RECORD;
        videoTemplateFragment.setArguments(args);
        return videoTemplateFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without storage permission the host activity is finished and no delegate is created, so
        // templateDelegate stays null.
        if (!ShortVideoPermissionHelper.hasExternalStoragePermissions(getActivity())) {
            closeFragment();
            return;
        }

        // The null check builds the delegate only once per instance. The cast needs the host to be
        // an AbsSlideFragmentActivity, otherwise it throws.
        if (templateDelegate == null) {
            //设置侧滑触摸模式
            ((AbsSlideFragmentActivity) getActivity()).setSlidingTouchMode(0);
            Bundle args = getArguments();
            BeatEntity entity = args.getParcelable("KEY_BEAT_ENTITY");
            String songIdStr = args.getString("KEY_SONG_ID");
            String songHash = args.getString("KEY_SONG_HASH");
            from = args.getInt("KEY_KANDIAN_FROM", VideoBeatFragment.From.HOME);
            // Deriving showTitleBar from the arguments again keeps it correct after the system
            // recreates the fragment, since the field set in newInstance is not restored.
            if (from == From.RECORD) {
                showTitleBar = false;
            }
            h5Source = args.getString("KEY_H5SOURCE");
            // The passed beat is flagged selected before it reaches the delegate.
            if (null!=entity) {
                entity.isSelect = true;
            }
            // Stays -1 when the id is missing or empty; for example "123" gives 123, and -1 is
            // passed as the fallback when parsing fails.
            int songId = -1;
            if (!TextUtils.isEmpty(songIdStr)) {
                songId = StringUtils2.parseIntOrDefault(songIdStr, songId);
            }

            String albumAudioId = args.getString("KEY_ALBUM_AUDIO_ID");
            previewView = new TemplatePlayController(getActivity());
            // The delegate receives the full arguments bundle along with the values already
            // extracted from it.
            templateDelegate = new VideoTemplateDelegate(getActivity(), previewView, entity, from, h5Source, songId, albumAudioId, songHash,args, 1);
            addDelegate(templateDelegate);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call and returned again afterwards, so view state
        // survives view recreation.
        if (null == rootView) {
            rootView = inflater.inflate(AppResources.LayoutRes2.sv_video_beat_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewCreated4) {
            viewCreated4 = true;
            // The 32dp bottom margin on rv_temp applies only when the title bar is shown.
            if (showTitleBar) {
                View rv_temp = rootView.findViewById(AppResources.IdRes2.rv_temp);
                ViewUtils.setMargins(rv_temp, 0, 0, 0, DisplayUtils.dip2px(AppFacade.getApplication(), 32.0F));
            }
            lazyInit();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isAutoLoad() {
        // Auto-loading follows the title-bar flag, so it is off for the RECORD origin.
        return showTitleBar;
    }

    @Override
    public void onPageShow() {

    }

    private void lazyInit() {
        // Without a presenter the top bar is left unconfigured.
        TopBarDelegate p = getPresenter();
        if (null != p) {
            //设置标题颜色
            p.setTitleColor(AppResources.ColorRes2.dk_normal_text_color);
            //标题左侧的返回键
            p.setTopLeftIcon(AppResources.Drawable2.dk_pub_topbat_icon_return_white_40x40, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFragment();
                }
            });
            // Tints the back icon with a fixed color on top of the drawable set just above.
            p.getTopBar().getTopLeftImage().setColorFilter(Color.parseColor("#FF353535"));
            //返回按钮响应事件回调处理
            p.setOnBackClickListener(new TopBarDelegate.OnBackClickListener() {
                @Override
                public void onClick(View v) {
                    closeFragment();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        currentTag = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed() {
        // Always reports the back press as handled.
        return true;
    }

    @Override
    public boolean isDestroyed() {
        // Always reports false, whatever the lifecycle state.
        return false;
    }

    /**
     * Finishes the whole host activity rather than popping only this fragment; it does nothing
     * when the fragment is detached.
     */
    private void closeFragment() {
        if (null != getActivity()) {
            getActivity().finish();
        }
    }
    /**
     * The handler is only stored here.
     */
    public void setFinishHandler(OnPagerFinishHandler h) {
        finishHandler = h;
    }

    public @interface KaidianMode {
        //一键卡点
        int MUSIC = 1;
        //模板
        int TEMPLATE = 2;
    }
}
