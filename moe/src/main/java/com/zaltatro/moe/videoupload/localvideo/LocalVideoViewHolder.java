/*
 * Base holder for the local video grid; subclasses fill their views from a list position in bind.
 */
package com.zaltatro.moe.videoupload.localvideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class LocalVideoViewHolder extends RecyclerView.ViewHolder {

    public LocalVideoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);
}
