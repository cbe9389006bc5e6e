/*
 * Shows the clips chosen so far as a horizontal strip and keeps it in step with the shared
 * MaterialSelectionModel. The delegate registers as a check-state listener on that model:
 * onCheckChanged reloads the adapter's segments, and onItemChecked scrolls to the selected index.
 * Item taps change the model's selected index. Delete taps clear a segment's material through the
 * model, and play taps open a preview screen with the current selection. setSelectedCollection
 * must run before attachView, because building the adapter reads the collection.
 */
package com.zaltatro.svmontage.material.view.deleget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.videoedit.layoutmanager.ScrollSpeedLinearLayoutManger;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialPreviewContract;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;
import com.zaltatro.svmontage.material.provider.select.MaterialCheckStateListener;
import com.zaltatro.svmontage.material.view.adapter.SelectedMaterialAdapter;

import java.util.ArrayList;

public class MaterialSelectDelegate extends BaseView implements
        MaterialPreviewContract.PreviewView,MaterialCheckStateListener {

    private MaterialSelectionModel selectedCollection;
    private View sectionView;
    private RecyclerView recyclerView;
    private SelectedMaterialAdapter adapter;
    private ScrollSpeedLinearLayoutManger layoutManager;

    public MaterialSelectDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        sectionView = view.findViewById(SMResource.Id.sv_video_material_select_layout);
        // The section is made visible whenever this delegate attaches, whatever state the layout
        // declared.
        sectionView.setVisibility(View.VISIBLE);
        initRecycler(view);
    }

    private void initRecycler(View view) {
        recyclerView = (RecyclerView) view.findViewById(SMResource.Id.rv);
        layoutManager = new ScrollSpeedLinearLayoutManger(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same collection instance and is filled with its current segments,
        // so later replaceData calls swap in fresh lists from the model.
        adapter = new SelectedMaterialAdapter(selectedCollection);
        adapter.replaceData(selectedCollection.getSegements());
        adapter.setListener(new SelectedMaterialAdapter.OnSelectedMaterialListener() {
            @Override
            public void onItemClick(AudioSegementEntity data, BaseListAdapter.ItemViewHolder holder) {
                // Selection lives in the collection, not the adapter. After updating it, the whole
                // list is redrawn so the old and new selected items both repaint.
                selectedCollection.setSelectedIndex(holder.position);
                recyclerView.smoothScrollToPosition(holder.position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDeleteClick(AudioSegementEntity data, BaseListAdapter.ItemViewHolder holder) {
                // A segment without material has nothing to delete. Otherwise the segment is found
                // by the material's videoId and its material is cleared, and then the change is
                // announced through notifyDataChanged instead of refreshing the adapter here.
                if (data.mMaterial != null) {
                    selectedCollection.findSegementByVideoId(data.mMaterial.videoId).mMaterial=null;
                    selectedCollection.notifyDataChanged();
                }
            }

            @Override
            public void onPlayClick(AudioSegementEntity data, int position) {
                Bundle bundle = new Bundle();
                // The cast needs getSelectedSegements to return an ArrayList at runtime, otherwise
                // a ClassCastException is thrown. data.mMaterial must be non-null here, since its
                // id marks which clip the preview opens on.
                bundle.putParcelableArrayList("EXTRA_DATA_SELECT", (ArrayList) selectedCollection.getSelectedSegements());
                bundle.putParcelable("EXTRA_DATA_AUDIO",selectedCollection.getAudio());
                bundle.putString("EXTRA_SELECT_ID",data.mMaterial.getId());
                Navigator.getInstance().open(getContext(),"SelectedMaterialPreviewActivity",bundle);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    /**
     * No presenter is kept; this view reacts only to the selection model.
     */
    @Override
    public void setPresenter(Presenter presenter) {
    }

    @Override
    public void setSelectedCollection(MaterialSelectionModel selectedCollection) {
        this.selectedCollection = selectedCollection;
        this.selectedCollection.addCheckStateListener(this);
    }

    @Override
    public void onCheckChanged() {
        adapter.replaceData(selectedCollection.getSegements());
    }

    @Override
    public void onItemChecked(VideoMaterialItem materialItem, boolean isSelect) {
        if(isSelect) {
            // Deselection leaves the scroll position alone; a new selection scrolls to the
            // collection's selected index, not to the item passed in.
            recyclerView.smoothScrollToPosition(selectedCollection.getSelectedIndex());
        }
    }
}
