/*
 * Drives the template preview screen: a narrowed, zoom-transformed ViewPager of template pages
 * above a horizontal RecyclerView of beat tabs, kept in step with each other. attachView binds the
 * views once, sizes the pager and asks the presenter to load; the presenter answers through
 * setLoading, showBeats and setState. kaidianMode picks the tab adapter: mode 2 uses BeatAdapter,
 * where the tab index equals the page index, and mode 1 uses BeatTabAdapter, where the tab index
 * is the page index plus one. Choosing a tab or page binds that beat to its page view and hands
 * the page's controller to the PreviewCallback, which also starts and stops with the screen.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.fanxing.shortvideo.widget.DkLoadingView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videoedit.layoutmanager.ScrollSpeedLinearLayoutManger;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.BeatTabAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.contract.PreviewControl;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.view.FixedSpeedScroller;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.view.VideoTemplatePagerAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.view.VideoTemplatePagerView;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.contract.BeatTabContract;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view.BeatAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view.ZoomOutPageTransformer;

import java.lang.reflect.Field;
import java.util.List;

public class VideoTemplateDelegate extends BaseView implements BeatTabContract.BeatTabView {
    /**
     * Created in the constructor. Which implementation is used depends on the constructor called.
     */
    private final BeatTabContract.BeatTabPresenter presenter;
    private ViewPager viewPager;
    private VideoTemplatePagerAdapter pagerAdapter;
    private RecyclerView recyclerView;
    private BeatAdapter tabAdapter;
    private BeatTabAdapter beatAdapter;
    private ScrollSpeedLinearLayoutManger layoutManager;
    /**
     * Pixel gap used by the tab item decoration: 25dp from the first constructor, 7dp from the
     * second.
     */
    private int itemMargin;
    private View failLayout;
    private View loadingLayout;
    /**
     * Guards attachView so that binding, sizing and the first load happen only once per instance.
     */
    private boolean attached;
    /**
     * Gets this view through setPlayer, is started and stopped with the screen, and gets each
     * bound page's controller.
     */
    private final PreviewControl.PreviewCallback controller;
    private int fromMode;
    /**
     * Last beat chosen through selectBeat, compared by identity. While it is null, resume and
     * showBeats reset the pager to the first page.
     */
    private BeatEntity selectedBeat;
    private View videoContainer;
    /**
     * Only modes 1 and 2 are handled. Any other value attaches no tab adapter and skips all tab
     * syncing.
     */
    private int kaidianMode;
    private String source;

    public VideoTemplateDelegate(Activity context, PreviewControl.PreviewCallback controller,
                                 BeatEntity beat, int fromMode, int kaidianMode) {
        super(context);
        this.controller = controller;
        this.fromMode = fromMode;
        this.presenter = new BeatPresenter(this, beat);
        itemMargin = DisplayUtils.dip2px(AppFacade.getApplication(), 25);
        this.kaidianMode = kaidianMode;
    }

    public VideoTemplateDelegate(Activity context, PreviewControl.PreviewCallback controller,
                                 BeatEntity beat, int fromMode, String source, int songId, String albumAudioId, String songHash, Bundle args, int kaidianMode) {
        super(context);
        this.controller = controller;
        this.source = source;
        this.fromMode = fromMode;
        this.presenter = new BeatTabPresenterImpl(this, args, beat, songId, albumAudioId, songHash, fromMode);
        itemMargin = DisplayUtils.dip2px(AppFacade.getApplication(), 7);
        this.kaidianMode = kaidianMode;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // super.attachView runs on every call, but only the first call binds views, sizes the
        // pager and starts loading.
        if (!attached) {
            attached = true;
            mView = view;
            bindViews(view);
            controller.setPlayer(this);
            int screenWidth = DisplayUtils.getScreenWidth(AppFacade.getApplication());
            int marginLine = 110;
            if (SharedState.flag) {
                marginLine = 80;
            }
            int marginW = DisplayUtils.dip2px(AppFacade.getApplication(), marginLine);
            int pagerWidth = screenWidth - marginW;
            // The pager is the screen width minus a side margin (110dp, or 80dp when
            // SharedState.flag is set), with height at 3:2. For example, a 1080px screen with a
            // 330px margin gives a 750 by 1125 page.
            int pagerHeight = Math.round(pagerWidth * 3 / 2f);
            pagerAdapter.setItemSize(pagerWidth, pagerHeight);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.width = pagerWidth;
            params.height = pagerHeight;
            viewPager.setLayoutParams(params);
            // Loading starts only after the views and pager size are set, because results go
            // straight into them.
            presenter.loadBeats();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview callback is stopped on pause and started again on resume, after the pager
        // position has been reset.
        controller.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetPagerPosition();
        controller.onStart();
    }

    /**
     * Runs only while no beat has been chosen. The jump is posted to the pager's queue and checks
     * isAlive again, because the screen may be gone by the time it runs.
     */
    private void resetPagerPosition() {
        if (selectedBeat == null) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (isAlive && viewPager != null) {
                        viewPager.setCurrentItem(0);
                        if (kaidianMode == 2) {
                            tabAdapter.selectItem(0);
                        } else if (kaidianMode == 1 && beatAdapter.getItemCount() > 0) {
                            // Mode 1 tabs are offset by one, so tab 1 matches page 0; the item
                            // count check avoids selecting in an empty list.
                            beatAdapter.selectItem(1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        selectedBeat = null;
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Finds the pager and tab list before calling the setup methods that use them. The fail view
     * starts hidden and reloads when tapped.
     */
    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.rv_temp);
        viewPager = (ViewPager) view.findViewById(AppResources.IdRes2.vp);
        videoContainer = view.findViewById(AppResources.IdRes2.fl_video_container);
        setupRecyclerView();
        setupPager();
        loadingLayout = view.findViewById(AppResources.IdRes2.loading_layout);
        failLayout = view.findViewById(AppResources.IdRes2.fail_layout);
        failLayout.setVisibility(View.GONE);
        failLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadBeats();
            }
        });

    }

    private void setupPager() {
        pagerAdapter = new VideoTemplatePagerAdapter(getActivity(), fromMode, kaidianMode);
        viewPager.setClipChildren(false);
        // Replaces the ViewPager's private mScroller through reflection with a FixedSpeedScroller,
        // so page changes take 500ms on a LinearOutSlowIn curve. If the field can't be reached,
        // the default scroller stays and the trace is printed.
        try {
            Class<?> viewpager = Class.forName("android.support.v4.view.ViewPager");
            Field scroller = viewpager.getDeclaredField("mScroller");
            FixedSpeedScroller interpolator = new FixedSpeedScroller(
                    getActivity(), new LinearOutSlowInInterpolator());
            interpolator.setScrollDuration(500);
            scroller.setAccessible(true);
            scroller.set(viewPager, interpolator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ViewGroup) viewPager.getParent()).setClipChildren(false);
        viewPager.setPageMargin(DisplayUtils.dip2px(AppFacade.getApplication(), 5));
        // Keeps up to three pages on each side attached, so their views stay findable by tag in
        // selectBeat.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtils.debug("VideoTemplateDelegate", " onPageSelected : position =" + position);
                // Moves the tab highlight to the page swiped to, adding one in mode 1 to match the
                // offset tabs.
                if (kaidianMode == 2) {
                    tabAdapter.selectItem(position);
                } else if (kaidianMode == 1) {
                    beatAdapter.selectItem(position + 1);
                }
            }
        });
    }

    private void setupRecyclerView() {
        tabAdapter = new BeatAdapter();
        beatAdapter = new BeatTabAdapter(fromMode);
        // Every tab gets itemMargin on its right and the first tab also gets it on its left, so
        // the outer edges match the gaps between tabs.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildLayoutPosition(view);
                if (pos == 0) {
                    outRect.left = itemMargin;
                }
                outRect.right = itemMargin;
            }
        });
        layoutManager = new ScrollSpeedLinearLayoutManger(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        if (kaidianMode ==2) {
            recyclerView.setAdapter(tabAdapter);
            tabAdapter.setOnBeatSelectListener(new BeatAdapter.OnBeatSelectListener() {
                @Override
                public void onBeatSelected(BeatEntity data, int position) {
                    LogUtils.debug("VideoTemplateDelegate", " onSelected : position =" + position);
                    selectBeat(data, position);
                }
            });
        } else if (kaidianMode == 1) {
            recyclerView.setAdapter(beatAdapter);
            beatAdapter.setListener(new BeatTabAdapter.OnBeatClickListener() {
                @Override
                public void onBeatSelected(BeatEntity data, int position) {
                    // Mode 1 tab positions are one ahead of page positions, so tab 3 selects page
                    // 2.
                    selectBeat(data, position-1);
                }

                @Override
                public void onBeatAction(BeatEntity data, int position) {
                    // Device support is checked before login. The click event is reported only on
                    // supported devices, with "1" when logged in and "0" when not.
                    boolean isLogin = UserSession.isAvailable();
                    if (!BeatRecordSupport.isEnabled()) {
                        CustomToast.makeToast(AppFacade.getApplication(), "当前设备性能不支持此功能。");
                    } else {
                        if (isLogin) {
                            if (presenter != null) {
                                presenter.selectBeat(data);
                            }
                        } else {
                            PageRouter.openLogin(getActivity());
                        }

                        EventReporter.onEventWithParam("dk_beat_piece_click", isLogin ? "1" : "0");
                    }
                }
            });
        }
    }

    private void selectBeat(BeatEntity data, int position) {
        // Identity check: choosing the same entity again does nothing, so the page is not bound
        // again and no second event is sent.
        if (selectedBeat != data) {
            selectedBeat = data;
            // The page changes only when it differs, and the tab list scrolls to the matching tab
            // index (page + 1 in mode 1).
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position, true);
            }
            recyclerView.smoothScrollToPosition(kaidianMode == 1 ? position + 1 : position);
            // Pages are found by tag. If the page has no view yet, the beat is recorded but
            // neither bound nor reported.
            View view = viewPager.findViewWithTag(VideoTemplatePagerAdapter.getPageTag(position));
            if (view instanceof VideoTemplatePagerView) {
                if (data.audio != null) {
                    // The second parameter is "1" for the first page and "2" for any other page.
                    EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select", "3", (position == 0 ? "1" : "2"),
                            JsonParamBuilder.create().put("hash", data.audio.hash).put("type", data.isTemplateType() ? "2" : "1").toJson());
                }
                VideoTemplatePagerView pagerView = (VideoTemplatePagerView) view;
                pagerView.bindTemplate(selectedBeat, position);
                controller.onBind(pagerView.getController(), selectedBeat, position);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void setLoading(boolean loading) {
        if (loadingLayout != null) {
            DkLoadingView loadingView = (DkLoadingView) loadingLayout.findViewById(AppResources.IdRes2.dk_common_loading_view);
            if (loading) {
                loadingLayout.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.show();
                }
            } else {
                loadingLayout.setVisibility(View.GONE);
                if (loadingView != null) {
                    loadingView.hide();
                }
            }
        }
    }

    @Override
    public void showBeats(List<BeatEntity> data) {
        // The pager and the mode's tab adapter get the same list, so page and tab indices line up,
        // offset by one in mode 1.
        pagerAdapter.setData(data);

        if (kaidianMode == 2) {
            tabAdapter.setBeats(data);
        } else if (kaidianMode == 1) {
            beatAdapter.setBeats(data);
        }

        // The pager adapter is attached only on the first delivery, so the show event below is
        // reported once per instance.
        if (viewPager.getAdapter() == null) {
            if (!ListUtils.isEmpty(data)) {
                BeatEntity beatEntity = null;
                if (kaidianMode == 2) {
                    beatEntity = data.get(0);
                }else if (kaidianMode == 1) {
                    // Mode 1 reports the entry at index 1, so a list with a single entry reports
                    // nothing.
                    if (data.size() > 1) {
                        beatEntity = data.get(1);
                    }
                }

                if (beatEntity != null && (beatEntity.conf != null && beatEntity.audio != null)) {
                    EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select_show", "" + fromMode, (beatEntity.conf.isPlayDemo() ? "1" : "2"),
                            JsonParamBuilder.create().put("hash", beatEntity.audio.hash).put("type", beatEntity.isTemplateType() ? "2" : "1").toJson());

                    if (kaidianMode == 1) {
                        EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select_show_v2", source, (beatEntity.conf.isPlayDemo() ? "1" : "2"),beatEntity.audio.hash);
                    }
                }

            }

            viewPager.setAdapter(pagerAdapter);
        }
        // The posted reset has an effect only when nothing has been selected yet.
        resetPagerPosition();
    }

    @Override
    public void setState(int state) {
        // Every state ends loading. State 0 shows the pager and tabs, state 1 hides them behind
        // the retry view, and any other value changes nothing else.
        setLoading(false);
        switch (state) {
            case 0:
                viewPager.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                break;
            case 1:
                viewPager.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                failLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
