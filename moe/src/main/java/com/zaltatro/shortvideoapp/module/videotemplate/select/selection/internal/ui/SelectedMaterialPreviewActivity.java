/*
 * Full-screen preview that pages through the AudioSegementEntity list passed in the intent while
 * one music track, from the passed AudioEntity's path, plays in an AudioPlayer. onCreate builds
 * the top bar and pager, starts the music, fills the adapter and jumps to the page whose material
 * id matches EXTRA_SELECT_ID. Changing page stops the previous PreviewMaterialFragment and starts
 * the current one. The music follows play, pause and seek events that SimpleBgmPlayerView posts
 * over EventBus, and it is paused in onPause and stopped in onDestroy.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.AudioPlayer;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.PreviewMaterialFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.PlatformUtils;

import java.util.List;

public class SelectedMaterialPreviewActivity extends BaseUIActivity implements ViewPager.OnPageChangeListener
{
    protected PreviewMaterialPagerAdapter adapter;
    protected ViewPager viewPager;

    /**
     * Stays -1 until a page is known; while it is -1, onPageSelected stops no previous page.
     */
    private int currentPosition = -1;
    private boolean prepared = true;
    private boolean initialized;
    private AudioPlayer bgmPlayer;
    private AudioEntity audioEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_media_preview);
        if (PlatformUtils.supportsTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // audioEntity.path and mediaArrayList are used without null checks, so both extras must be
        // present.
        Intent intent = getIntent();
        List<AudioSegementEntity> mediaArrayList =
                intent.getParcelableArrayListExtra("EXTRA_DATA_SELECT");
        audioEntity = intent.getParcelableExtra("EXTRA_DATA_AUDIO");
        // Must run before addItems, because ensureTopBar is what creates adapter and attaches it
        // to the pager.
        ensureTopBar();
        setBgmDataSource(audioEntity.path);
        adapter.addItems(mediaArrayList);
        adapter.notifyDataSetChanged();
        if (!initialized) {
            initialized = true;
            String mediaId = intent.getStringExtra("EXTRA_SELECT_ID");
            // Picks the first item whose material id equals mediaId, and TextUtils.equals also
            // matches two nulls. For example, ids [a, b, c] with mediaId b jump to page 1 without
            // animation and record 1. With no match the pager stays on page 0 and currentPosition
            // stays -1.
            for (int i = 0; i < mediaArrayList.size(); i++) {
                AudioSegementEntity item = mediaArrayList.get(i);
                if (TextUtils.equals(item.mMaterial.getId(), mediaId)) {
                    // setCurrentItem can fire onPageSelected first; currentPosition is still -1
                    // then, so nothing is stopped before it is set here.
                    viewPager.setCurrentItem(i, false);
                    currentPosition = i;
                    break;
                }
            }
        } else {
            this.currentPosition = 0;
        }
    }


    private void ensureTopBar()
    {
        setupTopBar();
        viewPager = (ViewPager) findViewById(AppResources.IdRes2.pager);
        viewPager.addOnPageChangeListener(this);

        adapter = new PreviewMaterialPagerAdapter(audioEntity, getSupportFragmentManager(), null);
        viewPager.setAdapter(adapter);
        // autoPlayVideo only finds a page by its fragment tag once the pager has added it, so the
        // first start is deferred 200 ms. If the page still isn't there, nothing plays.
        viewPager.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                autoPlayVideo();
            }
        }, 200);
    }

    private void setupTopBar()
    {
        CustomTopBar customTopBar = (CustomTopBar) findView(AppResources.IdRes2.top_bar_layout);
        ViewUtils.setMargins(customTopBar, 0, DisplayUtils.getStatusBarHeight(AppFacade.getApplication()), 0, 0);
        ImageView leftImage = customTopBar.getTopLeftImage();
        Drawable drawable = getResources().getDrawable(AppResources.Drawable2.dk_pub_topbat_icon_return_white_40x40);
        leftImage.setImageDrawable(drawable);
        leftImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }


    @Override
    public void onPageSelected(int position)
    {
        PreviewMaterialPagerAdapter pagerAdapter =
                (PreviewMaterialPagerAdapter)viewPager.getAdapter();
        // Acts only on a real change away from a known page. instantiateItem returns the fragment
        // the adapter holds for currentPosition, creating one if it is gone. That fragment is
        // stopped before autoPlayVideo starts the page now current.
        if (currentPosition != -1 && currentPosition != position) {
            PreviewMaterialFragment previewItemFragment =
                    (PreviewMaterialFragment)pagerAdapter.instantiateItem(viewPager, currentPosition);
            previewItemFragment.stopPlay();
            autoPlayVideo();
        }
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    protected boolean useDefaultTopBar()
    {
        return false;
    }

    public void autoPlayVideo()
    {
        if (adapter == null) return;

        Fragment fragment = adapter.getFragment(viewPager.getCurrentItem());
        if (fragment instanceof PreviewMaterialFragment) {
            PreviewMaterialFragment previewItemFragment = (PreviewMaterialFragment)fragment;
            previewItemFragment.startPlay();
        }
    }

    public void setBgmDataSource(String musicPath)
    {
        // Each call replaces bgmPlayer with a new non-looping AudioPlayer whose errors are
        // ignored.
        this.bgmPlayer = new AudioPlayer();
        bgmPlayer.setLooping(false);
        bgmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                prepared = true;
            }
        });

        bgmPlayer.setErrorListener(new AudioPlayer.ErrorListener()
        {
            @Override
            public void onError()
            {

            }
        });
        bgmPlayer.playRange(musicPath, 0, -1);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        bgmPlayer.pause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        bgmPlayer.stop();
    }

    /**
     * EventBus delivers this on the main thread by its name. SimpleBgmPlayerView posts true when
     * its video starts while ready, and false on pause, reset or error, so the music follows the
     * video.
     */
    public void onEventMainThread(MaterialPreviewAudioEvent event)
    {
        if (event.isPlay) {
            bgmPlayer.start();
        } else {
            bgmPlayer.pause();
        }
    }

    /**
     * The seek value is SimpleBgmPlayerView's sourceStartTime plus its bar progress, so it is the
     * music position that matches the video's distance from its startOffset.
     */
    public void onEventMainThread(MaterialPreviewAudioSeekEvent event)
    {
        bgmPlayer.seekTo(event.seek);
    }
}
