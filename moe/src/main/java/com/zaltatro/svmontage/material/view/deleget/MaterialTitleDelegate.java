/*
 * Runs the title bar of the material picker: a back button, a search entry and a merge button
 * showing progress. It listens to the shared MaterialSelectionModel, and each check change redraws
 * the merge count. Back either leaves search or closes the activity, depending on the search
 * presenter, and merge hands off to presenter.confirm. setSelectedCollection must run before
 * attachView, which reads the collection's counts right away.
 */
package com.zaltatro.svmontage.material.view.deleget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialSearchContract;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;
import com.zaltatro.svmontage.material.provider.select.MaterialCheckStateListener;
import com.zaltatro.svmontage.material.provider.select.VideoSelectionSpec;

public class MaterialTitleDelegate extends BaseView
        implements MaterialSearchContract.MaterialSearchView,MaterialCheckStateListener,View.OnClickListener {

    private View titleLayout;
    private ImageView backButton;
    private View titleView;
    private View searchButton;
    private TextView mergeButton;
    private MaterialSearchContract.MaterialSearchPresenter presenter;
    private MaterialSelectionModel selectedCollection;

    public MaterialTitleDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        titleLayout = view.findViewById(SMResource.Id.material_title_layout);
        backButton = (ImageView) view.findViewById(SMResource.Id.iv_back);
        titleView = view.findViewById(SMResource.Id.tv_title);
        searchButton = view.findViewById(SMResource.Id.iv_search);
        mergeButton = (TextView) view.findViewById(SMResource.Id.tv_merge);
        mergeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // In single-select mode the merge button is hidden, but its text and enabled state are
        // still updated below and on each check change.
        if(VideoSelectionSpec.getInstance().selectMode== VideoSelectionSpec.SelectMode.SINGLE){
            mergeButton.setVisibility(View.GONE);
        }
        updateMergeButton();
    }

    @Override
    public void setSelectedCollection(MaterialSelectionModel dataProvider) {
        selectedCollection = dataProvider;
        selectedCollection.addCheckStateListener(this);
    }

    @Override
    public void onItemChecked(VideoMaterialItem materialItem, boolean isSelect) {

    }

    @Override
    public void setContentVisible(boolean isShow) {
        // The back icon switches between two drawables depending on isShow.
        backButton.setImageResource(isShow ? SMResource.Drawable2.dk_pub_topbat_icon_return_white_40x40 : SMResource.Drawable2.dk_edit_icon_close);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (MaterialSearchContract.MaterialSearchPresenter) presenter;
    }

    @Override
    public void onCheckChanged() {
        updateMergeButton();
    }

    /**
     * The button shows selected/total and enables only once the selection reaches the total.
     * Example: 2 of 5 gives "2/5", disabled at alpha 0.3; 5 of 5 enables it at full alpha.
     */
    private void updateMergeButton() {
        int curSelectedCount = selectedCollection.getSelectedCount();
        int maxSelectedCount = selectedCollection.getTotalCount();
        mergeButton.setText(String.format("拼接 %d/%d", curSelectedCount, maxSelectedCount));
        if(curSelectedCount<maxSelectedCount){
            mergeButton.setEnabled(false);
            mergeButton.setAlpha(0.3f);
        }else{
            mergeButton.setEnabled(true);
            mergeButton.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        // Back first exits an active search, so one tap leaves search and a second tap finishes
        // the activity; setPresenter must have run before any click.
        if (v == backButton) {
            if (presenter.isSearching()) {
                presenter.onSearchExit();
            } else {
                getActivity().finish();
            }
        } else if (v == mergeButton) {
            presenter.confirm();
        }
    }
}
