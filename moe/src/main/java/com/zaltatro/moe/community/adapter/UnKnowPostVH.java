/*
 * Holder for posts whose type the list cannot show. It binds the common post fields, then shows
 * the base class's unsupported-content view. Taps on the root view do nothing.
 */
package com.zaltatro.moe.community.adapter;

import android.view.View;

import com.zaltatro.moe.base.path.FilePathProvider;

public class UnKnowPostVH extends BasePostVH {
    public UnKnowPostVH(View itemView,VhCallback vhCallback, String fromPage,FilePathProvider filePathProvider) {
        super(itemView,filePathProvider);
        setVhCallback(vhCallback);
        setFromPage(fromPage);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Any root click listener that the base bound is replaced by an empty one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onBindItem(int position) {
        super.onBindItem(position);
        showUnsupportedContent();
    }
}
