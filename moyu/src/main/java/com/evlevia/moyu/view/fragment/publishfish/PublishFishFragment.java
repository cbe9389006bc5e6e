/*
 * Runs the publish screen. It keeps the picked photo paths and their compressed files, shows them
 * in a three-column staggered grid, and takes the cropped cover image. Picker and crop results
 * arrive through onActivityResult, which refills selectedPhotos and selectedFiles or sets filePath
 * and entity. The view model reads these through the getters. The right toolbar button passes the
 * first selected file's URI to PublishFishViewModel.publishFish, which starts the upload chain.
 */
package com.evlevia.moyu.view.fragment.publishfish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.PhotoAdapter;
import com.evlevia.moyu.databinding.FragmentPublishFishBinding;
import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.lanlalin.common.base.app.TemplateFragment;
import com.lanlalin.common.utils.ToastUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import me.iwf.photopicker.PhotoPicker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PublishFishFragment extends TemplateFragment<PublishFishViewModel,FragmentPublishFishBinding>
        implements PhotoAdapter.UpdatePhotoList{

    /**
     * Holds the picked photo paths that photoAdapter shows. The adapter is built over this same
     * list, so the list is cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> selectedPhotos= new ArrayList<>();
    /**
     * Holds the compressed files to upload. Index 0 is also the image the view model offers for
     * cropping, and removeFiles drops entries by their grid position.
     */
    private ArrayList<FileEntity> selectedFiles= new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * Holds the cover made from the cropped image by Helper.compress. publishFish(path, entity)
     * uploads it when filePath is set.
     */
    private FileEntity entity=new FileEntity();
    /**
     * Holds the path of the cropped image. While it is null, the view model uploads the first
     * selected file as the cover instead.
     */
    private String filePath;

    private void initRecycleView(){
        RecyclerView recyclerView = binding.recycleView;
        photoAdapter= new PhotoAdapter(context, selectedPhotos,this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);
    }

    @Override
    protected void bindViewModel(FragmentPublishFishBinding binding, PublishFishViewModel viewModel) {
        binding.setPublishFishViewModel(viewModel);
        initRecycleView();
    }

    public FileEntity getEntity() {
        return entity;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_fish;
    }

    public ArrayList<FileEntity> getSelectedFiles() {
        return selectedFiles;
    }

    @Override
    protected PublishFishViewModel getViewModel() {
        // An "activity.tag" argument selects the constructor that adds that string as a tag from
        // the start.
        if (getArguments() != null && getArguments().getString("activity.tag") != null) {
            return new PublishFishViewModel(getActivity(), this, binding, getArguments().getString("activity.tag"));
        }
        return new PublishFishViewModel(getActivity(), this, binding);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way. Both lists are cleared first, so a new pick
        // replaces the old selection instead of adding to it.
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            selectedPhotos.clear();
            selectedFiles.clear();
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if(photos!=null){
                selectedPhotos.addAll(photos);
                // Compression is given selectedFiles, which the publish and crop steps later read
                // as the upload set.
                Helper.compressWithLs(context,photos,selectedFiles);
            }
            photoAdapter.notifyDataSetChanged();
        }
        // crop activity result
        if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            // The crop result is read before the result code is checked, so the error branch can
            // report result.getError().
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    InputStream is = context.getContentResolver().openInputStream(result.getUri());
                    Drawable drawable = Drawable.createFromStream(is,"crop");
                    if (is != null) is.close();
                    // Clearing any Glide request on the view first stops a pending load from
                    // replacing the cropped drawable.
                    Glide.with(context).clear(binding.ivCrop);
                    binding.ivCrop.setImageDrawable(drawable);
                    filePath=result.getUri().getPath();
                    // The cropped file's path is kept for the view model, and Helper.compress is
                    // given entity to fill for the cover upload.
                    Helper.compress(context,filePath,entity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                ToastUtils.showToast(context,"Cropping failed: " + result.getError());
            }
        }
    }

    @Override
    public void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // Only index 0's URI is passed, but the view model still uploads every entry in
        // selectedFiles.
        if(selectedFiles.size()!=0){
            viewModel.publishFish(Uri.fromFile(selectedFiles.get(0).getFile()).toString());
        }else {
            AppToastUtils.showShortNegativeTipToast(context,"至少提交一张作品");
        }
    }

    @Override
    public void removeFiles(int position) {
        try {
            // PhotoAdapter calls this when a photo is removed. An out-of-range position is
            // swallowed by the empty catch, and the list is left unchanged.
            selectedFiles.remove(position);
        }catch (Exception e){
        }
    }

    public void setEntity(FileEntity entity) {
        this.entity = entity;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
