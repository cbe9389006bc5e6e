/*
 * Pages through one album's items and opens on the item the caller tapped. onCreate lets the base
 * class build the views and restore the selection, then starts loading the album. It also sets the
 * check mark for the tapped item right away, before any page exists. When rows arrive in
 * onAlbumMediaLoad, they are appended to the pager. On the first non-empty load, the pager jumps
 * to the tapped item, matched by id.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.AlbumMediaCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one album (extra_album), opened at the tapped item (extra_item).
 */
public class AlbumPreviewActivity extends BasePreviewActivity implements AlbumMediaCollection.AlbumCallbacks {
    public static final String EXTRA_ALBUM = "extra_album";
    public static final String EXTRA_ITEM = "extra_item";

    private final AlbumMediaCollection collection = new AlbumMediaCollection();
    private boolean positioned;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collection is set up before load so that the album's rows can come back through this
        // activity's callbacks.
        collection.onCreate(this, this);
        Album album = getIntent().getParcelableExtra(EXTRA_ALBUM);
        collection.load(album, false);
        MaterialItem item = getIntent().getParcelableExtra(EXTRA_ITEM);
        if (item != null && selectedCollection != null) {
            checkView.setChecked(selectedCollection.isSelected(item));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        collection.onDestroy();
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        List<MaterialItem> items = new ArrayList<>();
        // Reading starts from the cursor's current position, so rows it has already passed are
        // skipped.
        while (cursor.moveToNext()) {
            items.add(MaterialItem.valueOf(cursor));
        }
        // An empty load returns before positioned is set, so a later non-empty load can still jump
        // to the tapped item.
        if (items.isEmpty()) {
            return;
        }
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        // The jump happens only once; later loads keep whatever page the user is on. If no id
        // matches, the pager stays where it is, but positioned is still set.
        if (!positioned) {
            positioned = true;
            MaterialItem selected = getIntent().getParcelableExtra(EXTRA_ITEM);
            for (int i = 0; i < items.size(); i++) {
                if (selected != null && items.get(i).id == selected.id) {
                    pager.setCurrentItem(i, false);
                    // The start page is recorded so that the next page change pauses this page and
                    // not page -1.
                    previousPos = i;
                    break;
                }
            }
        }
    }

    @Override
    public void onAlbumMediaReset() {
    }
}
