package com.lanlalin.common.widget.rv;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.lanlalin.common.BR;

/**
 * The state a list's layout shows besides its rows: the text while it has none, and the refresh
 * indicator.
 */
public class ListViewStyle extends BaseObservable {
    private String emptyText;
    private boolean refreshing;

    @Bindable
    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        notifyPropertyChanged(BR.emptyText);
    }

    @Bindable
    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        notifyPropertyChanged(BR.refreshing);
    }
}
