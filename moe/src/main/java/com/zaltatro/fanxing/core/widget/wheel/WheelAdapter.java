package com.zaltatro.fanxing.core.widget.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a WheelView: each item is the given layout (a plain TextView when 0) whose text view
 * shows getItemText(index).
 */
public abstract class WheelAdapter {

    private final Context context;
    private final int itemResourceId;
    private int itemTextResourceId;
    private int textSize;
    private final DataSetObservable observers = new DataSetObservable();

    protected WheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** In sp; applies to items bound from now on. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public Context getContext() {
        return context;
    }

    /** The view of item index (reusing convertView when given), or null for an index out of range. */
    public View getView(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResourceId == 0) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, 12, 0, 12);
                view = textView;
            } else {
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            }
        }
        View textView = itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(getItemText(index));
            if (textSize > 0) {
                ((TextView) textView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        return view;
    }

    /** Tells the wheels showing this adapter to bind their items again. */
    public void notifyDataChanged() {
        observers.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
