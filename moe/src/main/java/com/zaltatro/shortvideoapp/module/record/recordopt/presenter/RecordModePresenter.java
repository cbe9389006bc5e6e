/*
 * Manages the recording screen's mode tabs and the fragment shown in the record container for each
 * mode. With templates the tabs are template, shooting and beat; without them, only shooting and
 * beat. attachView finds the tab bar, builds the indicator, selects an initial tab and fetches
 * upload privilege. A tab click maps its index to a record mode and calls switchMode, which
 * creates three fragments once, swaps the container and reports the mode to the contract
 * presenter. In shooting mode a material page may open after a short delay, and materialShowing
 * keeps the tab bar hidden while it is up.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.entity.LocalUploadEntity;
import com.zaltatro.fanxing.shortvideo.song.audio2.VideoUploadPrivilegeProtocol;
import com.zaltatro.fanxing.shortvideo.widget.ExpandView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.VideoBeatFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.callback.OnPagerFinishHandler;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view.VideoTemplateFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.MaterialFragment;

public class RecordModePresenter extends BasePresenter<ISvRecordContract.RecordView> implements OnPagerFinishHandler {
    MagicIndicator magicIndicator;
    private VideoTemplateFragment templateFragment;
    private VideoBeatFragment beatFragment;
    private MaterialFragment materialFragment;
    private ExpandView expandView;
    private View tipView;
    /**
     * Starts at -1, which matches no mode, so the first switchMode always runs.
     */
    private int currentMode = -1;
    /**
     * Index of the shooting tab: 1 when templates are enabled, 0 otherwise. The beat tab always
     * follows it.
     */
    private int defaultMode = 0;
    public String[] tabTitles;
    public FragmentContainerHelper tabHelper = new FragmentContainerHelper();
    /**
     * Set true only by a qualifying privilege result. It gates opening the material page in
     * shooting mode.
     */
    private boolean singAllowed = false;
    private TextView titleView = null;
    /**
     * True while the material page is up, and show keeps the tab bar invisible then.
     */
    private boolean materialShowing = false;
    /**
     * Read once per instance from config, and any value other than 1 turns templates off.
     */
    private boolean templateEnabled = DKConfigHelper.getInt("sv_enable_template", 1) == 1;

    public RecordModePresenter(Activity activity) {
        super(activity);
        if (templateEnabled)
            defaultMode = 1;
        // These titles must stay in step with the index-to-mode mapping used in the click handler
        // and for the initial tab.
        tabTitles = templateEnabled ? new String[]{"模板", "拍摄", "卡点"} : new String[]{"拍摄", "卡点"};
    }

    private void initTabs(View rootView) {
        if (magicIndicator == null) {
            MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(AppResources.IdRes2.sv_record_limit_alv);
            // Overrides selection to recolor the titles: selecting the shooting tab uses white
            // tones, and any other selection uses dark tones.
            CommonNavigator commonNavigator = new CommonNavigator(getContext()) {
                @Override
                public void onPageSelected(final int position) {
                    super.onPageSelected(position);
                    // Posted so the recoloring runs after the current selection pass and replaces
                    // the colors set during it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Stops at the first missing title view.
                            for (int i = 0; i < tabTitles.length; i++) {
                                TextView tv = (TextView) getPagerTitleView(i);
                                if (tv == null)
                                    break;
                                // Example with templates: selecting index 1 leaves tab 1 white and
                                // tabs 0 and 2 translucent white. Selecting index 2 makes tab 2
                                // dark and the other tabs translucent dark.
                                if (position == defaultMode) {
                                    if (i == defaultMode)
                                        tv.setTextColor(Color.parseColor("#FFFFFF"));
                                    else
                                        tv.setTextColor(Color.parseColor("#80ffffff"));
                                } else if (i == position)
                                    tv.setTextColor(Color.parseColor("#1F1F1F"));
                                else
                                    tv.setTextColor(Color.parseColor("#4d1f1f1f"));
                            }
                        }
                    });
                }
            };
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                // Both sizes are converted from dp once, when the adapter is created.
                int lineWidth = DisplayUtils.dp2px(AppFacade.getApplication(), 10f);
                int lineHeight = DisplayUtils.dp2px(AppFacade.getApplication(), 5f);

                @Override
                public int getCount() {
                    return tabTitles.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(tabTitles[index]);
                    simplePagerTitleView.setNormalTextSize(12);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#4d1f1f1f"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#1F1F1F"));
                    simplePagerTitleView.setSelectedBold(true);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Index to mode with templates: 0→1, 1→0, 2→2. Without templates: 0→0,
                            // 1→2. The same mapping is repeated for the initial tab below.
                            tabHelper.handlePageSelected(index, true);
                            int recordMode = 0;
                            if (!templateEnabled) {
                                if (index == 1)
                                    recordMode = 2;
                            } else {
                                if (index == 0)
                                    recordMode = 1;
                                else if (index == 2)
                                    recordMode = 2;
                            }
                            selectMode(recordMode);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(2);
                    indicator.setColors(Color.parseColor("#ffffdd22"));
                    indicator.setLineWidth(lineWidth);
                    indicator.setLineHeight(lineHeight);
                    // The radius equals the line height, which rounds the indicator's ends.
                    indicator.setRoundRadius(lineHeight);
                    return indicator;

                }
            });
            magicIndicator.setNavigator(commonNavigator);
            tabHelper.attachMagicIndicator(magicIndicator);

            // The initial tab is the shooting tab (defaultMode). With getMaxDuration() equal to 1,
            // the beat tab (2 with templates, 1 without) opens instead.
            int index = defaultMode;
            // Needs the presenter set before attachView. Example: with templates on and a max
            // duration of 1, the index is 2 and the record mode is 2. With templates off, the
            // index is 1 and the mode is still 2.
            if (presenter.getMaxDurationMs() == 1) {
                index = defaultMode + 1;
            }
            tabHelper.handlePageSelected(index);
            int recordMode = 0;
            if (!templateEnabled) {
                if (index == 1)
                    recordMode = 2;
            } else {
                if (index == 0)
                    recordMode = 1;
                else if (index == 2)
                    recordMode = 2;
            }
            selectMode(recordMode);
        }
    }

    @Override
    public void show() {
        super.show();
        //素材模式隐藏tab
        if (materialShowing) {
            // INVISIBLE keeps the bar's space in the layout while hiding it.
            mView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // mView is the tab container, so the base show and hide toggle it.
        mView = view.findViewById(AppResources.IdRes2.sv_record_show_sing_mode_rl);
        // The initial selectMode runs here, before the privilege result below can change
        // singAllowed.
        initTabs(view);
        final VideoUploadPrivilegeProtocol protocol = new VideoUploadPrivilegeProtocol(getContext());
        // singAllowed becomes true only for a non-null result with forbidUpload not 1 and needWarn
        // not 1. No network or an error leaves it unchanged. Because switchMode reads it, the
        // result affects only shooting-mode switches made after it arrives.
        protocol.deliverCached(UserSession.getKugouId() + "", new CacheableProtocol.TypedObjectHandler<LocalUploadEntity>() {
            @Override
            public void onResult(LocalUploadEntity result) {
                if (result != null) {
                    if (result.forbidUpload == 1) {
                        //解封中
                        if (result.appealing == 1) {
                        }
                    } else if (result.needWarn != 1) {
                        singAllowed = true;
                    }
                }
            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Empty because the view is bound in attachView, so the base's lazy show step has nothing to
     * build.
     */
    @Override
    protected void initView() {

    }

    private void resetTabState() {
        if (expandView != null) {
            tipView.setVisibility(View.GONE);
            if (titleView != null) {
                titleView.setTextColor(Color.LTGRAY);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Maps a mode to a tab index: 1→0, 2→the beat tab, anything else→the shooting tab.
            case 40:
                // Only the indicator moves here, and no mode switch is made. Without templates,
                // index 0 is the shooting tab, so mode 1 and any other mode land on the same tab.
                int mode = msg.arg1;
                if (mode == 1) {
                    if (tabHelper != null) {
                        tabHelper.handlePageSelected(0, true);
                    }
                } else if (mode == 2) {
                    if (tabHelper != null) {
                        tabHelper.handlePageSelected(defaultMode + 1, true);
                    }
                } else {
                    if (tabHelper != null) {
                        tabHelper.handlePageSelected(defaultMode, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void selectMode(@ISvRecordContract.PagerMode int recordMode) {
        // Single path into switchMode for tab clicks and for the initial tab.
        switchMode(recordMode);
    }

    public void switchMode(@ISvRecordContract.PagerMode int recordMode) {
        // Selecting the mode that is already current is a no-op, so a second tap on the same tab
        // changes nothing.
        if (currentMode == recordMode)
            return;
        currentMode = recordMode;
        AudioEntity audioEntity = presenter.getRecordSession().getAudioEntity();
        if (recordMode == 0) {
            EventReporter.onEvent("dk_record_tab_show");
        }
        EventReporter.onEventWithParam("dk_record_all_tab_show", String.valueOf(recordMode));
        // Each fragment is created once. The beat fragment's arguments come from the audio present
        // at creation, so later audio changes do not reach it.
        if (beatFragment == null) {
            beatFragment = VideoBeatFragment.newInstance("一键卡点", 1);
            // With this presenter as the finish handler, onMaterialClosed below runs when the beat
            // or template fragment finishes.
            beatFragment.setFinishHandler((OnPagerFinishHandler) RecordModePresenter.this);
            if (audioEntity != null) {
                Bundle args = beatFragment.getArguments();
                if (args != null) {
                    args.putString("KEY_ALBUM_AUDIO_ID", audioEntity.albumAudioId + "");
                    args.putString("KEY_SONG_ID", audioEntity.audio_id + "");
                    args.putString("KEY_SONG_HASH", audioEntity.hash);
                    args.putString("KEY_H5SOURCE", audioEntity.h5Source);
                    // An h5Source of "2" also sets KEY_KANDIAN_FROM to 3.
                    if (TextUtils.equals(audioEntity.h5Source, "2")) {
                        args.putInt("KEY_KANDIAN_FROM", 3);
                    }
                }
            }
            if (presenter.getMaxDurationMs() == 1) {
                resetTabState();
            }
        }
        if (templateFragment == null) {
            templateFragment = VideoTemplateFragment.newInstance("视频模板", 1);
            templateFragment.setFinishHandler((OnPagerFinishHandler) RecordModePresenter.this);
        }
        if (materialFragment == null) {
            materialFragment = new MaterialFragment();
            RecordSession session = presenter.getRecordSession();
            Bundle args = new Bundle();
            if (session != null) {
                args.putParcelable("audio_info", session.getAudioEntity());
                materialFragment.setArguments(args);
            }
            // On close, the flag is cleared, status 0 is reported and the fragment is removed with
            // a close transition.
            materialFragment.setFinishHandler(new OnPagerFinishHandler() {
                @Override
                public void onMaterialClosed() {
                    materialShowing = false;
                    presenter.onStatusChanged(0);
                    ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(materialFragment).commitAllowingStateLoss();
                }
            });
        }
        // Each branch commits while allowing state loss, so a swap made after the activity saved
        // its state may be lost on restore. The host must be a FragmentActivity for these casts.
        if (recordMode == 2) {
            ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes2.fl_record, beatFragment, VideoBeatFragment.class.getSimpleName()).commitAllowingStateLoss();
            presenter.setPagerMode(recordMode);
            String h5Source = "4";
            String hash = "";
            if (audioEntity != null) {
                // The source defaults to "4" when there is no audio or h5Source is empty, and the
                // hash stays empty without audio. Example: an h5Source of "" with hash h reports
                // ("4", h).
                if (TextUtils.isEmpty(audioEntity.h5Source)) {
                    h5Source = "4";
                } else {
                    h5Source = audioEntity.h5Source;
                }
                hash = audioEntity.hash;
            }
            StatsReporter.reportEntranceBeatShow();
            EventReporter.onEventWithTwoParams("dk_record_kadian_source", h5Source, hash);
        } else if (recordMode == 1) {
            ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes2.fl_record, templateFragment, VideoTemplateFragment.class.getSimpleName()).commitAllowingStateLoss();
            presenter.setPagerMode(recordMode);
        } else {
            ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction().remove(templateFragment).remove(beatFragment).remove(materialFragment).commitAllowingStateLoss();
            materialShowing = false;
            // The material page needs a prepared presenter, beat support and upload privilege. The
            // entrance is reported as 1 when all three hold and as 2 otherwise.
            if (presenter.isPrepared() && BeatRecordSupport.isEnabled() && singAllowed) {
                StatsReporter.reportEntranceShootShow(1);
                ThreadExecutor.MAIN.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Checked after the 300 ms delay, so switching away in the meantime stops
                        // the page from opening.
                        if (currentMode == 0)
                            showMaterialPage();
                    }
                }, 300L);
            } else {
                StatsReporter.reportEntranceShootShow(2);
            }
            presenter.setPagerMode(0);
        }
    }

    private void showMaterialPage() {
        if (presenter != null) {
            // Does nothing once the activity is gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Status 13 is reported and the flag is set before the fragment replaces the
                // container.
                presenter.onStatusChanged(13);
                materialShowing = true;
                ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(AppResources.IdRes2.fl_record, materialFragment, MaterialFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public int getId() {
        return ISvRecordContract.Mode.CHOOSE_MATERIAL;
    }

    @Override
    public void onMaterialClosed() {
        // Moves the indicator to tab 0 without calling switchMode. With templates enabled, that is
        // the template tab.
        tabHelper.handlePageSelected(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetTabState();
    }
}
