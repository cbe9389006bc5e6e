/*
 * Shows share targets in a four-column grid using the common_share_dialog layout. It supplies the
 * layout manager, extra item spacing and layout resource that AbsShareDialog asks for through
 * these overridden methods.
 */
package com.zaltatro.common.share;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.common.share.ui.AbsShareDialog;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.pixiv.dfghsa.R;

public class ShareDialog extends AbsShareDialog {

    public ShareDialog(@NonNull Activity mActivity, ShareContent iShare) {
        super(mActivity, iShare);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The span count of 4 sets how many share items appear in each row before wrapping.
        return new GridLayoutManager(getActivity(), 4);
    }

    @Override
    protected void loadShareItems() {
        super.loadShareItems();

        // Runs after the base class has loaded items into shareList. It adds a SpaceItemDecoration
        // built from the values 1 and 15 passed through DensityUtils.dp2px with the activity.
        shareList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 1), DensityUtils.dp2px(getActivity(), 15)));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_share_dialog;
    }
}
