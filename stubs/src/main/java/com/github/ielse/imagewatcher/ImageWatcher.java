// Stand-in for ImageWatcher (com.github.ielse.imagewatcher), an image viewer that no registry
// serves: the members the app calls. It covers the screen in black and shows one image of the
// given list at a time, fetched through the app's Loader; a tap moves to the next, back closes it.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private final ImageView imageView;
    private Loader loader;
    private final List<Uri> uris = new ArrayList<>();
    private int position;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (!uris.isEmpty()) {
                showAt((position + 1) % uris.size());
            }
        });
        setVisibility(GONE);
    }

    void setLoader(Loader loader) {
        this.loader = loader;
    }

    void show(List<Uri> uris, int position) {
        this.uris.clear();
        this.uris.addAll(uris);
        setVisibility(VISIBLE);
        showAt(position);
    }

    private void showAt(int position) {
        this.position = position;
        imageView.setImageDrawable(null);
        if (position < 0 || position >= uris.size() || loader == null) {
            return;
        }
        loader.load(getContext(), uris.get(position), new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                imageView.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
            }
        });
    }

    public int getCurrentPosition() {
        return position;
    }

    /** Closes the viewer; false when it was not showing. */
    boolean close() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        setVisibility(GONE);
        return true;
    }
}
