/*
 * Pairs a playable view with its list position. equals and hashCode both use the position and the
 * view, so the list lookups in ListGifPlayController treat items with the same position and an
 * equal view as one.
 */
package com.zaltatro.fanxing.modul.listplaygif;

public class GifItem {

    private GifPlayable itemView;
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public GifPlayable getItemView() {
        return itemView;
    }

    public void setItemView(GifPlayable itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GifItem)) return false;

        GifItem gifItem = (GifItem) o;

        // itemView must not be null here or in hashCode, or these methods throw a
        // NullPointerException.
        return position == gifItem.position && itemView.equals(gifItem.itemView);
    }

    @Override
    public int hashCode() {
        int result = position;
        result = 31 * result + itemView.hashCode();
        return result;
    }
}
