/*
 * Shows a three-column staggered grid of picked photos and keeps two parallel lists: the photo
 * paths that the adapter displays, and the FileEntity list that Helper.compressWithLs fills from
 * those paths. A picker result replaces both lists. The adapter's removal callback trims the file
 * list. When the title bar's right button is pressed, submission passes to the view model, which
 * reads the file list through getSelectedFiles.
 */
package com.evlevia.moyu.view.fragment.becomedesignerbyself;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.PhotoAdapter;
import com.evlevia.moyu.databinding.FragmentBecomeDesignerBySelfBinding;
import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.utils.Helper;
import com.lanlalin.common.base.app.TemplateFragment;
import com.tendcloud.tenddata.TCAgent;

import me.iwf.photopicker.PhotoPicker;

import java.util.ArrayList;

public class BecomeDesignerBySelfFragment extends TemplateFragment<BecomeDesignerBySelfViewModel, FragmentBecomeDesignerBySelfBinding> implements PhotoAdapter.UpdatePhotoList {

    private PhotoAdapter photoAdapter;
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private ArrayList<FileEntity> selectedFiles = new ArrayList<>();

    private void initRecycleView() {
        RecyclerView recycleView = binding.recycleView;
        // The adapter receives selectedPhotos and this fragment as its UpdatePhotoList callback,
        // so a removal it reports arrives in removeFiles and trims selectedFiles.
        photoAdapter = new PhotoAdapter(context, selectedPhotos, this);
        recycleView.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        recycleView.setAdapter(photoAdapter);
    }

    @Override
    protected void bindViewModel(FragmentBecomeDesignerBySelfBinding binding, BecomeDesignerBySelfViewModel viewModel) {
        binding.setBecomeDesignerBySelfViewModel(viewModel);
        TCAgent.onEvent(context, "ENTER.BECOME.DESIGNER.BY.MYSELF");
        initRecycleView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_become_designer_by_self;
    }

    @Override
    protected BecomeDesignerBySelfViewModel getViewModel() {
        return new BecomeDesignerBySelfViewModel(context,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> photos = null;
        // Only a successful result for PhotoPicker.REQUEST_CODE or 666 is handled; any other
        // result leaves both lists as they were.
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            // Both lists are cleared before data is checked for null, so an OK result with no data
            // or no SELECTED_PHOTOS extra empties the whole selection.
            selectedPhotos.clear();
            selectedFiles.clear();
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                selectedPhotos.addAll(photos);
                Helper.compressWithLs(context, photos,selectedFiles);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<FileEntity> getSelectedFiles() {
        return selectedFiles;
    }

    @Override
    public void removeFiles(int position) {
        // Removes by the adapter's position, so it relies on selectedFiles being indexed the same
        // way as the photo list the adapter shows.
        selectedFiles.remove(position);
    }

    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // The view model does the validation and upload; it reads the files through
        // getSelectedFiles.
        viewModel.onBecomeDesigner();
    }
}
