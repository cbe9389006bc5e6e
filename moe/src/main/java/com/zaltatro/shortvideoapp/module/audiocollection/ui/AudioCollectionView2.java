/*
 * Header view of the audio collection page: it is created with the facade, bound to its presenter
 * by bindView, and gets its widgets only when onViewClick is given the page root. Clicks on the
 * back, share, album and play buttons are throttled and passed to the presenter. Tab selection and
 * the header's first measured height go out as facade events 1506 and 1512. The presenter drives
 * it back through onRangeChanged for the play button, onStatusChanged for header visibility,
 * onTypeChanged for the tab and onAudioChanged for the audio details. The blurred background is
 * fetched by URL and blurred in an AsyncTask, with blurLoading and the view tag stopping repeat
 * loads.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.common.cache.BlurUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.widget.CircleProgress;
import com.zaltatro.fanxing.shortvideo.widget.SwipeTabView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideo.common.utils.StubViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

/**
 * 收藏
 */
public class AudioCollectionView2 implements View.OnClickListener, AudioCollectionContract.HotListPresenter {


    private Activity activity;
    private AudioCollectionContract.BaseContentView presenter;
    private TextView usingCountView;
    private TextView audioNameView;
    private SimpleDraweeView albumView;
    private CircleProgress progressView;
    private ImageView playButton;
    /** What the play button does in its state (written over it). */
    private TextView playWord;
    private SwipeTabView tabView;
    private View backButton, shareButton;
    private View headerView, topicRootView;
    private ImageView blurBgView;
    /**
     * True from the start of an image load until the blur is shown or a step fails; while true,
     * calls with a new URL are dropped, not queued.
     */
    private boolean blurLoading;
    private Facade facade;

    public AudioCollectionView2(Facade facade) {
        this.activity = facade.getActivity();
        this.facade = facade;
    }

    @Override
    public void onTypeChanged(int type) {
        tabView.setCurrentItem(type);
        // Offset 0 makes the tab indicator rest exactly on the chosen tab.
        tabView.onPageScrolled(type, 0.0F, 0);
    }

    @Override
    public void onRangeChanged(int state, int precent) {
        if (state == 1) {
            playButton.setImageResource(AppResources.Drawable2.dk_pub_label_icon_stop72x72);
            playButton.setVisibility(View.VISIBLE);
            playWord.setText(R.string.sv_record_pause);
            progressView.setVisibility(View.INVISIBLE);

        } else if (state == 2) {
            playButton.setImageResource(AppResources.Drawable2.dk_pub_label_icon_play_72x72);
            playButton.setVisibility(View.VISIBLE);
            playWord.setText(R.string.sv_record_play);
            progressView.setVisibility(View.INVISIBLE);

        } else if (state == 3) {
            playButton.setVisibility(View.INVISIBLE);
            playWord.setText("");
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(precent);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // The value is used directly as a View visibility constant, for example View.VISIBLE after
        // presenter event 1503.
        headerView.setVisibility(status);
    }

    @Override
    public void onAudioChanged(AudioEntity list) {
        // A null audio leaves every widget as it was.
        if (list != null) {
            if (!TextUtils.isEmpty(list.song_name)) {
                audioNameView.setVisibility(View.VISIBLE);
                audioNameView.setText(list.song_name);
            } else {
                audioNameView.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(list.filename)) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }

            // The count line is shown only for a positive use_users, which is formatted into the
            // string resource; zero or below hides it but keeps its space.
            if (list.use_users > 0) {
                usingCountView.setVisibility(View.VISIBLE);
                String countms = activity.getResources().getString(AppResources.StringRes2.sv_audio_collection_using_count, list.use_users);
                usingCountView.setText(countms);
            } else {
                usingCountView.setVisibility(View.INVISIBLE);
            }
            // The play button's final visibility depends only on filename, and the label copies it
            // so the two hide together.
            playButton.setVisibility(TextUtils.isEmpty(list.filename) ? View.GONE : View.VISIBLE);
            playWord.setVisibility(playButton.getVisibility());

            loadBlurBackground(list.img);
            albumView.setImageURI(list.img);


        }
    }

    /**
     * An empty URL shows the mask drawable at once. Otherwise the load is skipped when the tag
     * already holds this URL or another load is running; the rest request the 400x400 variant from
     * adjustVideoUrl.
     */
    private void loadBlurBackground(final String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            String loadedImgUri = (String) blurBgView.getTag();
            if (!imgUrl.equals(loadedImgUri) && !blurLoading) {
                blurLoading = true;
                String finalUrl = ImageUrlHelper.adjustVideoUrl(imgUrl, "400x400");
                AppFacade.getCacheManager().loadImage(finalUrl, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason) {
                        // A failed load shows the mask and clears the flag, so a later call may
                        // try again.
                        blurBgView.setImageResource(AppResources.Drawable2.fx_pub_label_img_mask_750x382);
                        blurLoading = false;
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Blurring is skipped once the activity is gone. The tag takes the URL as
                        // the blur task starts, so a later call with the same URL is skipped.
                        if (loadedImage != null && facade != null && !facade.isActivityGone()) {
                            new BlurBitmapTask().execute(loadedImage);
                            blurBgView.setTag(imgUrl);
                        } else {
                            blurLoading = false;
                        }
                    }
                });
            }
        } else {
            blurBgView.setImageResource(AppResources.Drawable2.fx_pub_label_img_mask_750x382);
        }
    }

    @Override
    public void bindView(AudioCollectionContract.BaseContentView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewClick(View targetView) {
        // Looks every widget up under the header, sets up the tabs and wires the click listeners;
        // the other view methods need this call first.
        headerView = targetView.findViewById(AppResources.IdRes2.sv_user_audio_header);
        StubViewUtils.adjustStubView(activity, headerView.findViewById(AppResources.IdRes2.sv_stubs_view));

        topicRootView = headerView.findViewById(AppResources.IdRes2.sv_topic_collection_rootview);
        backButton = headerView.findViewById(AppResources.IdRes2.fx_topic_collection_back);
        shareButton = headerView.findViewById(AppResources.IdRes2.fx_topic_collection_share);
        albumView = (SimpleDraweeView) headerView.findViewById(AppResources.IdRes2.sv_audio_head_album);
        blurBgView = (ImageView) headerView.findViewById(AppResources.IdRes2.sv_audio_collection_blur_bg);
        audioNameView = (TextView) headerView.findViewById(AppResources.IdRes2.sv_audio_collection_audio_name);
        usingCountView = (TextView) headerView.findViewById(AppResources.IdRes2.sv_audio_collection_using_count);
        progressView = (CircleProgress) headerView.findViewById(AppResources.IdRes2.sv_play_progress);
        playButton = (ImageView) headerView.findViewById(AppResources.IdRes2.sv_play_ctrl_btn);
        playWord = (TextView) headerView.findViewById(R.id.sv_play_ctrl_word);
        tabView = (SwipeTabView) headerView.findViewById(AppResources.IdRes2.sv_tab);
        tabView.setTabIndicatorColor(activity.getResources().getColor(AppResources.ColorRes2.skin_common_widget));
        tabView.setTitleColor(AppResources.Drawable2.fx_swipe_tab_text_selector);
        tabView.setTabArrays(AppResources.StringRes2.fx_music_sv_hot_tab, AppResources.StringRes2.fx_music_sv_latest_tab);
        tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int position) {
                tabView.onPageScrolled(position, 0.0F, 0);
                Bundle data = new Bundle();
                data.putInt("extra_key_int", position);
                facade.dispatchEvent(1506, data);
            }
        });
        albumView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // Layout passes that still measure 0 are ignored. The first positive height is sent once
        // as event 1512, and the listener removes itself so later layouts don't resend it.
        final View headRootView = targetView.findViewById(AppResources.IdRes2.sv_header);
        headRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = headRootView.getMeasuredHeight();
                if (measuredHeight > 0) {
                    Bundle data = new Bundle();
                    data.putInt("extra_key_int", measuredHeight);
                    facade.dispatchEvent(1512, data);
                    headRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One throttle covers all four buttons. Back calls showEmpty, share calls showLoading,
        // album calls showContent and play calls hideAll.
        if (ClickThrottle.canClick()) {
            int id = v.getId();
            if (id == AppResources.IdRes2.fx_topic_collection_back) {
                presenter.showEmpty();
            } else if (id == AppResources.IdRes2.fx_topic_collection_share) {
                presenter.showLoading();
            } else if (id == AppResources.IdRes2.sv_audio_head_album) {
                presenter.showContent();
            } else if (id == AppResources.IdRes2.sv_play_ctrl_btn) {
                presenter.hideAll();
            }
        }
    }


    /**
     * Blurs the first bitmap in the background and shows the result on the main thread.
     */
    class BlurBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            return blur(bitmaps);
        }

        @Override
        protected void onPostExecute(Bitmap blurBitmap) {
            showBlurred(blurBitmap);
        }

        protected Bitmap blur(Bitmap... bitmaps) {
            Bitmap bitmap = null;
            try {
                bitmap = BlurUtils.blur(activity, bitmaps[0], 100);
            } catch (Exception e) {
            }
            // Returns null when BlurUtils throws, so showBlurred keeps the image already shown.
            return bitmap;
        }

        protected void showBlurred(Bitmap blurBitmap) {
            if (blurBitmap != null) {
                blurBgView.setImageBitmap(blurBitmap);
            }
            // The flag is cleared even when no bitmap came back, so the next URL can load.
            blurLoading = false;
        }

    }

}
