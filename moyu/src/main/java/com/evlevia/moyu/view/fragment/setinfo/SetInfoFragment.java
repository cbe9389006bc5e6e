/*
 * Runs the avatar change on the profile page. uploadIconClick hands off to IconCrop.
 * onActivityResult sends the chosen picture to the cropper, keeps the crop's key and file in
 * tmpKey and tmpDir, and then calls the view model's updateUserIcon. The view model is built with
 * this fragment, so it can read those fields through the getters.
 */
package com.evlevia.moyu.view.fragment.setinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.evlevia.moyu.R;
import com.evlevia.moyu.config.IntConstant;
import com.evlevia.moyu.databinding.FragmentSetInfoBinding;
import com.evlevia.moyu.utils.IconCrop;
import com.lanlalin.common.base.app.TemplateFragment;

import java.io.File;

/**
 * The profile page. As SetUserInfoFragment does, it takes a picked picture (request 1) to the
 * cropper and keeps the cropped avatar's key and file (request 2) for the view model to upload.
 */
public class SetInfoFragment extends TemplateFragment<SetInfoViewModel, FragmentSetInfoBinding> {

    /**
     * Within this class, these are set only when a crop result arrives; before that they are null.
     */
    public String tmpKey;
    public File tmpDir;

    @Override
    protected void bindViewModel(FragmentSetInfoBinding binding, SetInfoViewModel viewModel) {
        binding.setSetInfoViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_info;
    }

    @Override
    protected SetInfoViewModel getViewModel() {
        return new SetInfoViewModel(context, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntConstant.UPLOAD_ICON_SELECT_ICON) {
            // A result with no intent, or an intent with no Uri, stops here and never reaches the
            // cropper.
            Uri imgUri = data == null ? null : data.getData();
            if (imgUri == null) {
                return;
            }
            // Below Android N, the Uri first goes through IconCrop's real-path lookup before
            // cropping.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUri = IconCrop.newInstance().getRealPathFromURI(context, imgUri);
            }
            IconCrop.newInstance().cutIcon(imgUri, this);
        } else if (requestCode == IntConstant.UPLOAD_ICON_CROP_ICON) {
            // Both fields are set before updateUserIcon runs, so the view model's reads see this
            // crop's key and file.
            tmpKey = IconCrop.newInstance().cutIconResult(context, binding.ivIcon);
            tmpDir = IconCrop.newInstance().cutIconReturnFile();
            viewModel.updateUserIcon();
        }
    }

    public void uploadIconClick() {
        IconCrop.newInstance().uploadIcon(context, this);
    }

    public File getTmpDir() {
        return tmpDir;
    }

    public String getTmpKey() {
        return tmpKey;
    }
}
