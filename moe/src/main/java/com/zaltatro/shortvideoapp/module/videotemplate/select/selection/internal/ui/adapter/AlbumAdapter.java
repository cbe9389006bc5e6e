/*
 * A list adapter for media albums, one cursor row per album. Each row is turned into an Album,
 * whose name and item count are shown, and its cover file is loaded through the selection's shared
 * image engine at grid size with rounded corners.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;

import java.io.File;

public class AlbumAdapter extends CursorAdapter {


    /**
     * The corner radius, 4 dp converted to pixels using the application context, is computed once
     * per adapter.
     */
    int thumbnailRadius = DisplayUtils.dip2px(AppFacade.getApplication(), 4.0F);

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(AppResources.LayoutRes2.sv_album_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Parses the current cursor row; CursorAdapter has already moved the cursor to this item's
        // position.
        Album album = Album.valueOf(cursor);
        ((TextView) view.findViewById(AppResources.IdRes2.album_name)).setText(album.getDisplayName(context));
        ((TextView) view.findViewById(AppResources.IdRes2.album_media_count)).setText(String.valueOf(album.getCount()));

        // The cover is loaded as a file URI built from the album's cover path, using the spec's
        // placeholder while loading.
        SelectionSpec.getInstance().imageEngine.load(context, context.getResources().getDimensionPixelSize(
                AppResources.DimenRes.media_grid_size), SelectionSpec.getInstance().placeholder
                , (ImageView) view.findViewById(AppResources.IdRes2.album_cover), Uri.fromFile(new File(album.getCoverPath())),thumbnailRadius);
    }
}
