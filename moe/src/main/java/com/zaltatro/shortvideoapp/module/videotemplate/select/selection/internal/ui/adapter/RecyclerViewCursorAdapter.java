/*
 * Adapts a database cursor to a RecyclerView list. The cursor is moved to a row before each bind
 * and each view type lookup, and subclasses read that row through two abstract hooks. Ids come
 * from the _id column, whose index is looked up once each time the cursor changes. A null or
 * closed cursor counts as no rows. For id lookup it also counts as no id, while binding and view
 * type lookups fail on it.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

/**
 * A list over a cursor's rows: each row is bound at its position, item ids are the rows' _id, and
 * changeCursor swaps the rows (closing the old cursor).
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;
    /**
     * -1 while there is no cursor; getItemId reads it only after the cursor is found valid.
     */
    private int rowIdColumn = -1;

    protected RecyclerViewCursorAdapter(Cursor cursor) {
        // Stable ids are turned on before any rows exist, so the list can keep views tied to _id
        // values across changes.
        setHasStableIds(true);
        swap(cursor);
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor);

    protected abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isDataValid(cursor) || !cursor.moveToPosition(position)) {
            // A closed cursor or an out-of-range position fails loudly instead of binding a view
            // with stale data.
            throw new IllegalStateException("Cannot bind view holder at position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    @Override
    public int getItemViewType(int position) {
        if (!isDataValid(cursor) || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("Cannot get item view type at position " + position);
        }
        return getItemViewType(position, cursor);
    }

    @Override
    public int getItemCount() {
        return isDataValid(cursor) ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (!isDataValid(cursor) || !cursor.moveToPosition(position)) {
            // Unlike binding, an id lookup on a missing row returns no id instead of failing.
            return RecyclerView.NO_ID;
        }
        return cursor.getLong(rowIdColumn);
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void changeCursor(Cursor newCursor) {
        // Passing the cursor already held does nothing. Continuing would close the cursor the
        // adapter still reads from.
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        swap(newCursor);
        notifyDataSetChanged();
        // The old cursor is closed only after the list has switched to the new one, so the adapter
        // never holds a closed cursor.
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }

    private void swap(Cursor newCursor) {
        cursor = newCursor;
        // A cursor without an _id column makes this throw, so every cursor passed in needs that
        // column.
        rowIdColumn = newCursor != null ? newCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID) : -1;
    }

    private static boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
