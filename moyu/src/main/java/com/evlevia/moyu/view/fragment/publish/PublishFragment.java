/*
 * Lets the user pick photos for a publish form, shows them in a three-column grid, and hands the
 * compressed files to PublishViewModel for upload. The view model is built from the "isPublish"
 * argument and bound to the layout, and then the grid is created. Picker results arrive through
 * onActivityResult, which refills both lists. The adapter's removal callback trims selectedFiles.
 */
package com.evlevia.moyu.view.fragment.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.PhotoAdapter;
import com.evlevia.moyu.databinding.FragmentPublishBinding;
import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.utils.Helper;
import com.lanlalin.common.base.app.TemplateFragment;

import me.iwf.photopicker.PhotoPicker;

import java.util.ArrayList;

public class PublishFragment extends TemplateFragment<PublishViewModel, FragmentPublishBinding>
        implements PhotoAdapter.UpdatePhotoList {
    private PhotoAdapter photoAdapter;
    /** 选择的图片 */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Compressed files kept in step with selectedPhotos; the view model counts and uploads this
     * list, not the paths.
     */
    private ArrayList<FileEntity> selectedFiles = new ArrayList<>();

    public ArrayList<FileEntity> getSelectedFiles() {
        return selectedFiles;
    }

    @Override
    protected PublishViewModel getViewModel() {
        // If arguments exist but hold no "isPublish" key, the flag defaults to false; with no
        // arguments at all, the two-argument constructor sets it to true.
        if (getArguments() != null) {
            boolean isPublish = getArguments().getBoolean("isPublish", false);
            return new PublishViewModel(context, this, isPublish);
        } else {
            return new PublishViewModel(context, this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish;
    }

    @Override
    protected void bindViewModel(FragmentPublishBinding binding, PublishViewModel viewModel) {
        binding.setPublishViewModel(viewModel);
        initRecycleView();
    }

    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // This is the same entry point as the layout's commit command, so the toolbar button runs
        // the same validation and upload path.
        viewModel.clickCommit();
        Helper.hideSoftInput(context, binding.etDesc);
    }

    private void initRecycleView() {
        RecyclerView recycleView = binding.recycleView;
        // The adapter gets this fragment as its UpdatePhotoList callback, which is how removals
        // reach removeFiles.
        photoAdapter = new PhotoAdapter(context, selectedPhotos, this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(photoAdapter);
    }

    @Override
    public void removeFiles(int position) {
        // Removes by index, so selectedFiles must be in the same order as the adapter's photos; a
        // position out of range throws IndexOutOfBoundsException.
        selectedFiles.remove(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            // Both lists are cleared on every accepted result, so a new pick replaces the earlier
            // selection instead of adding to it; a result with no extra leaves them empty.
            selectedPhotos.clear();
            selectedFiles.clear();
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                selectedPhotos.addAll(photos);
                Helper.compressWithLs(context, photos, selectedFiles);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

}
