package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter.SelectionFilter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;

import java.io.IOException;
import java.io.InputStream;

/**
 * The picker's checks of one item: the open picker's filters, and a picture's size on screen.
 */
public final class SelectionChecker {

    private SelectionChecker() {
    }

    /**
     * The first refusal of the picker's filters, in the order they were added; null when every
     * filter lets the item through. selectedCount is the number of items already picked.
     */
    public static IncapableCause getIncapableCause(Context context, MaterialItem item, int selectedCount) {
        if (SelectionSpec.getInstance().filters == null) {
            return null;
        }
        for (SelectionFilter filter : SelectionSpec.getInstance().filters) {
            IncapableCause cause = filter.filter(context, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    /**
     * The picture's size, shrunk to the screen's width when it is wider; 0 x 0 when it can't be
     * read.
     */
    public static Point getBitmapSize(Uri uri, Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return new Point(0, 0);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        int width = Math.max(options.outWidth, 0);
        int height = Math.max(options.outHeight, 0);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (width > screenWidth && width > 0) {
            height = (int) ((long) height * screenWidth / width);
            width = screenWidth;
        }
        return new Point(width, height);
    }
}
