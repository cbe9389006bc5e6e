/*
 * Hosts a pager of classify fragments chosen by the key.from extra, plus an optional music-style
 * preview panel. The panel is shown or hidden by VisibilityEvent and by the opus at the launch
 * position. A PlayerPageController acts as the facade: lifecycle calls are forwarded to it, panel
 * toggles are reported to it as event ids, and events not handled here fall through to it. Across
 * a save and restore, the cached opus list is kept as JSON in shared preferences, while position,
 * page index and source move between the saved bundle and the intent extras.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.widget.CustomViewPager;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.helper.PrefsHelper;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.coremodule.aboutme.SVMineHomeNestScrollFragment;
import com.zaltatro.shortvideoapp.module.homepage.classify.FragClassifyProvider;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragClassifyEntity;
import com.zaltatro.shortvideoapp.module.homepage.ui.RefreshFlags;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.event.VisibilityEvent;
import com.zaltatro.shortvideoapp.module.player.helper.OpusInfoCache;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import java.lang.reflect.Type;
import java.util.List;

public class PlayerActivity extends BaseUIActivity implements AndroidFragmentApplication.Callbacks, FacadeHost {

    private PlayerPageController facade;
    private CustomViewPager d;
    private ClassifyPagerAdapter pagerAdapter;
    private List<FragClassifyEntity> classifyList;

    private ViewGroup musicContainer;
    private String musicPanelTag = "MusicStylePanel";

    private int initialPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The controller is created and flagged as launched from a list before super.onCreate, so
        // it exists before base setup runs. Passing null to super.onCreate means no fragments are
        // restored from saved state.
        facade = new PlayerPageController(this);
        facade.setLaunchedFromList(true);
        super.onCreate(null);
        setContentView(R.layout.sv_player_activity);
        StatusBarUtils.setImmersive(this);
        int from = getIntent().getIntExtra("key.from", -1);
        classifyList = FragClassifyProvider.getPlayerFragClassifies(from);
        // Only the classify with id 14, if present, gets fixed arguments from
        // SVMineHomeNestScrollFragment.createArguments.
        FragClassifyEntity entity = FragClassifyProvider.findClassifyById(classifyList, 14);
        if (entity != null) {
            Bundle bundle = SVMineHomeNestScrollFragment.createArguments(0L, 3);
            entity.setBundle(bundle);
        }
        initViewPager();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            List<OpusInfo> outList = OpusInfoCache.getOpusList();
            // State is saved only for fewer than 25 cached opuses; with 25 or more nothing is
            // written here and only super's state is kept.
            if (outList != null && outState != null && outList.size() < 25) {
                int size = outList.size();

                LogUtils.debug("dev onSaveInstanceState  videoLists" + size);
                // Clearing outState drops anything put into it earlier; super.onSaveInstanceState
                // runs afterwards and adds its own state.
                outState.clear();
                Gson json = new Gson();
                String list = json.toJson(outList);
                // The list goes to shared preferences as Gson JSON, not into the bundle; the
                // bundle carries only three ints.
                SharedPreferencesUtil.put(AppFacade.getApplication(), "SAVED_KEY_OPUSINFOS", list, false);
                outState.putInt("key.position", facade.getService(PlayerStateApi.class).getCurrentIndex());
                outState.putInt("key.page.index", facade.getService(PlayerStateApi.class).getPageIndex());
                outState.putInt("key.from", getIntent().getIntExtra("key.from", 0));

            }
        } catch (Exception e) {
            // Any failure is swallowed, so super.onSaveInstanceState still runs.
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        try {
            String list = (String) SharedPreferencesUtil.get(AppFacade.getApplication(), "SAVED_KEY_OPUSINFOS", "");
            Gson json = new Gson();
            Type type = new TypeToken<List<OpusInfo>>() {}.getType();
            List<OpusInfo> mList = json.fromJson(list, type);
            // The cache is replaced only when parsing yields a non-null list.
            if (mList != null) {
                LogUtils.debug("dev onRestoreInstanceState" + mList.size());
                OpusInfoCache.setOpusList(mList);
            }

            // The saved values are copied into the intent extras under the same keys that
            // initViewPager and onSaveInstanceState read, each defaulting to 0.
            getIntent().putExtra("key.position", savedInstanceState.getInt("key.position", 0));
            getIntent().putExtra("key.page.index", savedInstanceState.getInt("key.page.index", 0));
            getIntent().putExtra("key.from", savedInstanceState.getInt("key.from",0));
            LogUtils.debug("dev onRestoreInstanceState  KEY_POSITION" + savedInstanceState.getInt("key.position"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        facade.onResume2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facade.onPause2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        facade.onStop2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        facade.getLifeStatus();
        // Clears the shared refresh flag on every destroy.
        RefreshFlags.needRefresh=false;
    }

    private void initViewPager() {
        // The launch position indexes the shared OpusInfoCache list. -1, or an index past the end
        // (for example position 5 with 3 cached opuses), leaves opusInfo null, and showMusicPlayer
        // then does nothing.
        int position = getIntent().getIntExtra("key.position", -1);
        OpusInfo opusInfo = null;
        if (position > -1) {
            List<OpusInfo> opusInfos = OpusInfoCache.getOpusList();
            if (position <= opusInfos.size() - 1) {
                opusInfo = opusInfos.get(position);
            }
        }

        // The preview panel is set up before the pager adapter is created.
        showMusicPlayer(opusInfo);
        pagerAdapter = new ClassifyPagerAdapter(getSupportFragmentManager());
        d = (CustomViewPager) findView(R.id.player_viewpager);
        // Keeps one page on each side of the current one alive.
        d.setOffscreenPageLimit(1);
        d.setAdapter(pagerAdapter);
        d.setCurrentItem(initialPage, false);


        d.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Sliding is enabled only while the first page is selected.
                if (position != 0) {
                    setSlidingEnabled(false);
                } else {
                    setSlidingEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void onEventMainThread(final VisibilityEvent event) {

        // Events that arrive once the activity is no longer alive, or while it is paused, are
        // dropped and do not change the panel.
        if (!alive || paused) {
            return;
        }

        if (event.visible) {
            showMusicPlayer(event.opusInfo);
        } else {
            hideMusicPlayer();
        }
    }

    private class ClassifyPagerAdapter extends FragmentPagerAdapter {

        public ClassifyPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The page index is written into the entity's own bundle, so each entity must carry a
            // non-null bundle; the fragment receives that same bundle as its arguments.
            FragClassifyEntity entity = classifyList.get(position);
            entity.getBundle().putInt("fragment_index", position);

            return Fragment.instantiate(getActivity(), entity.getFragClass().getName(), entity.getBundle());
        }

        @Override
        public int getCount() {
            return classifyList.size();
        }
    }


    private void showMusicPlayer(OpusInfo opusInfo) {
        // Only an opus whose listen_play_preview has is_preview equal to 1 shows the panel; any
        // other opus, including null, leaves the current panel as it is.
        if (opusInfo != null && opusInfo.listen_play_preview != null && opusInfo.listen_play_preview.is_preview == 1) {
            PlayerStateApi cacheService = facade.getService(PlayerStateApi.class);
            if (cacheService != null) {
                cacheService.setShown(true);
            }
            musicContainer = (ViewGroup) findView(R.id.music_style_player_container);
            musicContainer.removeAllViews();
            Bundle b = new Bundle();
            b.putParcelable("key.music.mode.play.opusinfo", opusInfo);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // A panel detached by hideMusicPlayer is re-attached with the new arguments; any other
            // existing panel is removed and replaced by a new fragment under the same tag.
            Fragment fragment = fm.findFragmentByTag(musicPanelTag);

            if (fragment != null && fragment.isDetached()) {
                fragment.setArguments(b);
                ft.attach(fragment);
            } else {
                if (fragment != null) {
                    ft.remove(fragment);
                }
                fragment = new MusicStylePlayerFragment();
                fragment.setArguments(b);
                ft.add(R.id.music_style_player_container, fragment, musicPanelTag);
            }

            // commitAllowingStateLoss lets the panel change even after state has been saved; the
            // change is not kept if the activity is later restored.
            ft.commitAllowingStateLoss();
            // The controller is sent event 127 after the panel is shown; hideMusicPlayer sends 126
            // after hiding it.
            facade.dispatchEvent(127, null);
        }
    }

    private void hideMusicPlayer() {
        PlayerStateApi cacheService = facade.getService(PlayerStateApi.class);
        if (cacheService != null) {
            cacheService.setShown(false);
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(musicPanelTag);

        // The fragment is detached rather than removed, so showMusicPlayer can re-attach it.
        if (fragment != null) {
            fm.beginTransaction()
                    .detach(fragment)
                    .commitAllowingStateLoss();
        }

        facade.dispatchEvent(126, null);
    }

    protected void onTerminate() {
        // The controller is torn down (as onDestroy does); no activity callback of the framework
        // calls this.
        facade.getLifeStatus();
    }

    @Override
    public void exit() {
    }

    @Override
    public Facade getFacade() {
        return facade;
    }

    @Override
    public void dispatchEvent(final int eventId, final Bundle eventData) {
        // Ids 101 and 114 are handled here and stop at the activity; every other id goes to the
        // controller.
        if (!handleEvent(eventId, eventData)) {
            facade.dispatchEvent(eventId, eventData);
        }
    }

    private boolean handleEvent(int eventId, Bundle eventData) {
        boolean handled = true;

        if (eventId == 101) {
            onBackPressed();
        } else if (eventId == 114) {
            // Event 114 needs a non-null bundle; the page index comes from extra_key_int,
            // defaulting to 0.
            int index = eventData.getInt("extra_key_int", 0);
            d.setCurrentItem(index);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // While is_first_exit_short_video is true, which is also its default, back is sent to the
        // controller as event 111 instead of running the normal back handling.
        boolean isFirst = PrefsHelper.getBoolean("is_first_exit_short_video", true);
        if (isFirst) {
            facade.dispatchEvent(111, null);
        } else {
            super.onBackPressed();
        }
    }
}
