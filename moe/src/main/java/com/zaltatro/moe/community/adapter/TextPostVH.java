/*
 * Holder for text posts. It keeps BasePostVH's views and binding as they are, and on construction
 * only sets the callback and the source page.
 */
package com.zaltatro.moe.community.adapter;

import android.view.View;

import com.zaltatro.moe.base.path.FilePathProvider;

public class TextPostVH extends BasePostVH {

    public TextPostVH(View itemView, VhCallback vhCallback, String fromPage,FilePathProvider filePathProvider) {
        super(itemView,filePathProvider);
        setVhCallback(vhCallback);
        setFromPage(fromPage);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
    }
}
