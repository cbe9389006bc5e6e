/*
 * Shows the audio collection header and turns taps on it into calls on the bound
 * ExtendedContentView and into facade events. bindView must run before any click, and onViewClick
 * must look up the widgets before any display method is called. onAudioChanged loads a cover once
 * for each URL, shows it, and blurs a copy on a background thread for the backdrop. A tab tap
 * raises 1506 with the tab index, and the header's first non-zero measured height is sent once as
 * 1512.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.common.cache.BlurUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.widget.CircleProgress;
import com.zaltatro.fanxing.shortvideo.widget.SwipeTabView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideo.common.utils.StubViewUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

public class AudioHeaderView implements View.OnClickListener, AudioCollectionContract.SubListPresenter {
    private View headerRootView;
    private AudioCollectionContract.ExtendedContentView presenter;
    private View backButton;
    private View shareButton;
    private ImageView albumImage;
    private TextView audioNameText;
    private TextView nicknameText;
    /**
     * True while a cover load is running, so that another onAudioChanged does not start a second
     * load. It is cleared when a load fails, or when it completes with a bitmap while the activity
     * is still alive.
     */
    private boolean imageLoading;
    private Context context;
    private ImageView blurBackground;
    private SwipeTabView tabView;
    private Facade facade;
    private CircleProgress progressView;
    private ImageView playControlButton;
    /** What the play control does in its state (written over it). */
    private TextView playControlWord;

    public AudioHeaderView(Context context, Facade facade) {
        this.context = context;
        this.facade = facade;
    }

    @Override
    public void onTypeChanged(int index) {
        // Moves the selected tab and, with a zero offset, its indicator to the same index.
        tabView.setCurrentItem(index);
        tabView.onPageScrolled(index, 0f, 0);
    }

    @Override
    public void onRangeChanged(int type, int progress) {
        // Type 1 shows the stop icon with pause text, and type 2 the play icon with play text.
        // Type 3 hides the button and shows the progress at the given percent. Any other type
        // changes nothing.
        if (type == 1) {
            playControlButton.setImageResource(R.drawable.dk_pub_label_icon_stop72x72);
            playControlButton.setVisibility(View.VISIBLE);
            playControlWord.setText(R.string.sv_record_pause);
            progressView.setVisibility(View.INVISIBLE);
        } else if (type == 2) {
            playControlButton.setImageResource(R.drawable.dk_pub_label_icon_play_72x72);
            playControlButton.setVisibility(View.VISIBLE);
            playControlWord.setText(R.string.sv_record_play);
            progressView.setVisibility(View.INVISIBLE);
        } else if (type == 3) {
            playControlButton.setVisibility(View.INVISIBLE);
            playControlWord.setText("");
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(progress);
        }
    }

    @Override
    public void onStatusChanged(int visible) {
        headerRootView.setVisibility(visible);
    }

    @Override
    public void onAudioChanged(AudioEntity audio) {
        if (audio != null) {
            if (!TextUtils.isEmpty(audio.cover)) {
                final String imgUrl = audio.cover;
                // The album view's tag holds the last cover URL that was shown, so the same cover
                // is not fetched again.
                String loadedImgUri = (String) albumImage.getTag();
                // If a new URL arrives while another load is running, it is skipped, not queued.
                if (!imgUrl.equals(loadedImgUri) && !imageLoading) {
                    imageLoading = true;
                    // Asks for a 400x400 version of the cover.
                    String finalUrl = ImageUrlHelper.adjustVideoUrl(imgUrl, "400x400");
                    AppFacade.getCacheManager().loadImage(finalUrl, new ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failReason) {
                            // When the load fails, the backdrop falls back to the mask drawable.
                            blurBackground.setImageResource(R.drawable.fx_pub_label_img_mask_750x382);
                            imageLoading = false;
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                            // The bitmap is used only while the activity is still around. The tag
                            // is set only on success, so a URL that failed can be loaded again.
                            if (bitmap != null && facade != null && !facade.isActivityGone()) {
                                albumImage.setImageBitmap(bitmap);
                                albumImage.setTag(imgUrl);
                                // The blur runs off the main thread, and onPostExecute puts the
                                // result on the main thread.
                                new BlurTask().execute(new Bitmap[]{bitmap});
                                imageLoading = false;
                            }
                        }
                    });
                }
            } else {      //图片url为空的情况
                blurBackground.setImageResource(R.drawable.fx_pub_label_img_mask_750x382);
            }

            audioNameText.setText(audio.audio_name);
            nicknameText.setText(audio.author_name);

            // The play control shows only when the field it needs is present: hash for audio_type
            // 1, filename for other types. The label then takes the same visibility as the button.
            if (audio.audio_type == 1) {
                playControlButton.setVisibility(!TextUtils.isEmpty(audio.hash) ? View.VISIBLE : View.GONE);
            } else {
                playControlButton.setVisibility(!TextUtils.isEmpty(audio.filename) ? View.VISIBLE : View.GONE);
            }
            playControlWord.setVisibility(playControlButton.getVisibility());
        }
    }

    /**
     * A raw AsyncTask that takes the cover bitmap and returns a blurred copy.
     */
    class BlurTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return blurBitmap((Bitmap[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showBlurBackground((Bitmap) o);
        }

        protected Bitmap blurBitmap(Bitmap... bitmaps) {
            Bitmap bmp = null;
            try {
                // Any exception gives null, and showBlurBackground ignores null, so the backdrop
                // stays as it was.
                bmp = BlurUtils.blur(context, bitmaps[0], 100);
            } catch (Exception e) {

            }
            return bmp;
        }

        protected void showBlurBackground(Bitmap bmp) {
            if (bmp != null) {
                blurBackground.setImageBitmap(bmp);
            }
        }
    }

    @Override
    public void bindView(AudioCollectionContract.ExtendedContentView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewClick(View parentView) {
        headerRootView = parentView.findViewById(R.id.sv_audio_header);
        StubViewUtils.adjustStubView(facade.getActivity(), headerRootView.findViewById(R.id.sv_stubs_view));
        backButton = headerRootView.findViewById(R.id.fx_topic_collection_back);
        shareButton = headerRootView.findViewById(R.id.fx_topic_collection_share);
        blurBackground = (ImageView) headerRootView.findViewById(R.id.sv_audio_collection_blur_bg);
        albumImage = (ImageView) headerRootView.findViewById(R.id.sv_audio_head_album);
        audioNameText = (TextView) headerRootView.findViewById(R.id.sv_audio_collection_audio_name);
        nicknameText = (TextView) headerRootView.findViewById(R.id.sv_audio_collection_nickname);
        progressView = (CircleProgress) headerRootView.findViewById(R.id.sv_play_progress);
        playControlButton = (ImageView) headerRootView.findViewById(R.id.sv_play_ctrl_btn);
        playControlWord = (TextView) headerRootView.findViewById(R.id.sv_play_ctrl_word);
        tabView = (SwipeTabView) headerRootView.findViewById(R.id.sv_tab);
        tabView.setTabIndicatorColor(facade.getActivity().getResources().getColor(R.color.skin_common_widget));
        tabView.setTitleColor(R.drawable.fx_swipe_tab_text_selector);
        tabView.setTabArrays(R.string.fx_music_sv_hot_tab, R.string.fx_music_sv_latest_tab);

        tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int pos) {
                // Moves the indicator at once and raises the same 1506 that a page swipe raises.
                tabView.onPageScrolled(pos, 0f, 0);
                Bundle bundle = new Bundle();
                bundle.putInt("extra_key_int", pos);
                facade.dispatchEvent(1506, bundle);
            }
        });

        albumImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playControlButton.setOnClickListener(this);

        // Waits for layout until the header has a non-zero height. The listener then removes
        // itself after sending 1512, so the height is reported once.
        final View headRootView = parentView.findViewById(R.id.sv_header);
        ViewTreeObserver vto2 = headRootView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = headRootView.getMeasuredHeight();
                if (height > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_key_int", height);
                    facade.dispatchEvent(1512, bundle);
                    headRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // A click goes through only when ClickThrottle.canClick allows it.
        if (ClickThrottle.canClick()) {
            int id = v.getId();
            // Back calls showEmpty, which finishes the activity. Share calls showLoading, which
            // opens the dialog. The album calls showContent, which is empty in
            // AudioHeaderPresenter. The play button calls hideAll.
            if (id == R.id.fx_topic_collection_back) {
                presenter.showEmpty();
            } else if (id == R.id.fx_topic_collection_share) {
                presenter.showLoading();
            } else if (id == R.id.sv_audio_head_album) {
                presenter.showContent();
            } else if (id == R.id.sv_play_ctrl_btn) {
                presenter.hideAll();
            }
        }

    }
}
