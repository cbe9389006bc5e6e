/*
 * List adapter backed by its own ArrayList: mutators change that list and call
 * notifyDataSetChanged, while getCount and getItem read it with bounds checks.
 */
package com.zaltatro.shortvideo.common.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter {

    protected ArrayList<T> dataList = new ArrayList<T>();

    public boolean hasMoreData = false;

    public BaseDataAdapter() {
    }

    public BaseDataAdapter(List<T> datas) {
        replaceItems(datas);
    }

    /**
     * A null list leaves the adapter empty; items are copied, so later changes to datas are not
     * seen.
     */
    public void replaceItems(List<T> datas) {
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }

        notifyDataSetChanged();
    }

    public void appendItems(List<T> datas) {
        // Null or empty input is ignored without a notification.
        if (datas != null && datas.size() > 0) {
            dataList.addAll(datas);

            notifyDataSetChanged();
        }
    }

    public void insertItem(int index, T data) {
        // index may equal size, which appends; with 3 items, index 3 adds at the end and index 4
        // is ignored.
        if (index >= 0 && index <= dataList.size() && data != null) {
            dataList.add(index, data);

            notifyDataSetChanged();
        }
    }

    public void removeItem(T data) {
        if (data != null) {
            // Removes the first equal element and notifies even when nothing matched.
            dataList.remove(data);

            notifyDataSetChanged();
        }
    }

    public void removeItemAt(int index) {
        if (index >= 0 && index < dataList.size()) {
            dataList.remove(index);

            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        dataList.clear();

        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it do not notify observers.
     */
    public ArrayList<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
