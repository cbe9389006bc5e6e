/*
 * Binds image URLs to a NineGridView. It sets a click listener that opens the image watcher and
 * marks the fish as viewed. It then installs a NineImageAdapter, center-cropped unless an explicit
 * image size is given.
 */
package com.evlevia.moyu.binding.adapters;

import android.net.Uri;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.adapter.NineImageAdapter;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.widget.NineGridView;

import java.util.ArrayList;
import java.util.List;

public class NineGridViewBindingAdapters {

    public static void setImageUrl(final NineGridView nineGridView, final List<String> list, Double imageSize, final ImageWatcherHelper imageWatcher, final String fishId) {
        // With a null or empty list, no listener or adapter is set and the grid is left as it was.
        if (list == null || list.size() == 0) {
            return;
        }

        boolean isImageCenterCrop = true;
        nineGridView.setOnImageClickListener((position, view) -> {
            if (imageWatcher != null) {
                SparseArray<ImageView> sparseArray = new SparseArray<>();
                sparseArray.put(position, view);
                // Only the clicked position is put in the view map, while the watcher gets every
                // URL.
                imageWatcher.show(view, sparseArray, convert(list));

                // The history mark is made only when a watcher exists, so a click without one
                // records nothing.
                FishModel model = new FishModel();
                model.markFishHistory(nineGridView.getContext(), fishId);
            }

        });

        // A non-zero size turns off center-crop; null or 0.0 keeps the grid's own sizing.
        if (imageSize != null && imageSize != 0.0) {
            isImageCenterCrop = false;
            nineGridView.setImageSize(imageSize);
        }

        nineGridView.setAdapter(new NineImageAdapter(nineGridView.getContext(), new RequestOptions().centerCrop(), DrawableTransitionOptions.withCrossFade(), list, isImageCenterCrop));
    }

    /**
     * Turns each string into a Uri in the same order, so watcher indexes match grid positions.
     */
    private static List<Uri> convert(List<String> strings){
        List<Uri> uris = new ArrayList<>();
        for (String s : strings) {
            uris.add(Uri.parse(s));
        }

        return uris;
    }
}
