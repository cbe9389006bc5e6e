/*
 * Builds a title text view and a modal popup list anchored to it, and both share one
 * CursorAdapter. setAdapter must be called before a tap can open the list. Choosing a row closes
 * the popup, writes that row's album name into the title through updateTitle, and then passes the
 * choice to the listener. currentPosition keeps the last row asked for, so resetTitle can restore
 * it after setTitle has shown other text.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;

/**
 * The picker's title: the current album's name; a tap opens the list of albums, and choosing one
 * shows its name and tells the listener. A place group's name may stand in for a while
 * (setTitle) until resetTitle puts the album's name back.
 */
public class AlbumTopBar {
    private final TextView titleView;
    private final ListPopupWindow popup;
    private CursorAdapter adapter;
    private AdapterView.OnItemSelectedListener listener;
    private int currentPosition;

    public AlbumTopBar(Context context) {
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setAnchorView(titleView);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // The title is set before the listener runs, so a listener that calls setTitle has
                // the last word.
                updateTitle(parent.getContext(), position);
                if (listener != null) {
                    listener.onItemSelected(parent, view, position, id);
                }
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter or an empty cursor, a tap does nothing, so no empty popup
                // appears.
                if (adapter != null && adapter.getCount() > 0) {
                    popup.show();
                }
            }
        });
    }

    public void setListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setAdapter(CursorAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    public void attachTo(ViewGroup container) {
        container.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the album at the position of the adapter's rows. */
    public void updateTitle(Context context, int position) {
        // Stored even when the cursor can't reach the row, so a later resetTitle tries the same
        // row again, for example once a cursor has been loaded.
        currentPosition = position;
        Cursor cursor = adapter != null ? adapter.getCursor() : null;
        // moveToPosition fails for a row out of range; the title then keeps its old text.
        if (cursor != null && cursor.moveToPosition(position)) {
            titleView.setText(Album.valueOf(cursor).getDisplayName(context));
        }
    }

    public void resetTitle() {
        updateTitle(titleView.getContext(), currentPosition);
    }
}
