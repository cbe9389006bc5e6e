/*
 * Provides one page of the full-screen pager: it reads the full-image and thumbnail URLs from its
 * arguments and requests both images. The thumbnail appears first, and the full image replaces it
 * when it arrives. The progress view hides when either image arrives or when the full image fails
 * to load. When the host is PhotoFullScreenActivity, taps on the page go to that activity's
 * onClick, which toggles its toolbar.
 */
package com.zaltatro.fanxing.core.modul.photo.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideoapp.AppResources;

public class PhotoFullScreenFragment extends BaseFragment {

    private String photoUrl;

    private String thumbUrl;

    /**
     * Puts the URLs in the arguments bundle so that onCreate can read them back.
     */
    public static PhotoFullScreenFragment newInstance(String url, String thumb) {
        PhotoFullScreenFragment fragment = new PhotoFullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("thumb", thumb);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argu = getArguments();
        if (argu != null) {
            photoUrl = argu.getString("url");
            thumbUrl = argu.getString("thumb");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fx_photo_fullscreen_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView imageView = (ImageView) view.findViewById(AppResources.id.image);
        final View progressView = view.findViewById(AppResources.id.fx_common_loading_layout);
        // Only a PhotoFullScreenActivity host receives the page's taps. Under any other host, taps
        // do nothing.
        if (activity instanceof PhotoFullScreenActivity) {
            view.setOnClickListener((PhotoFullScreenActivity) activity);
        }

        // The thumbnail is requested only while the full image is not loaded and a thumbnail URL
        // exists, and shows until the full image comes (at one address the loader may answer only one
        // of the two requests).
        if (!fullImageLoaded && !TextUtils.isEmpty(thumbUrl)) {
            getImageLoader().loadImage(thumbUrl, new ImageLoadListenerAdapter() {
                @Override
                public void onLoadingComplete(String imageUri, View loaded, Bitmap loadedImage) {
                    // Checked again when the thumbnail arrives, so a thumbnail that lands after
                    // the full image never covers it.
                    if (!fullImageLoaded) {
                        imageView.setImageBitmap(loadedImage);
                        progressView.setVisibility(View.GONE);
                    }
                }
            });
        }
        getImageLoader().loadImage(photoUrl, new ImageLoadListenerAdapter() {
            @Override
            public void onLoadingComplete(String imageUri, View loaded, Bitmap loadedImage) {
                // Set before the bitmap is drawn, so any later thumbnail callback sees it and
                // skips.
                fullImageLoaded = true;
                imageView.setImageBitmap(loadedImage);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View failed, String failReason) {
                // Hides the spinner only, so any thumbnail already shown stays on screen.
                loadFailed = true;
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Provides empty callbacks so each listener above overrides only the calls it needs.
     */
    class ImageLoadListenerAdapter implements ImageLoadListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, String failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

    }

    /**
     * An instance field rather than a view field, so a view recreated for the same fragment skips
     * the thumbnail request once the full image has loaded.
     */
    boolean fullImageLoaded = false;

    boolean loadFailed = false;

}
