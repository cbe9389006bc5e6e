/*
 * Hosts the cover step of publishing. It builds a PublishCoverViewModel from the fish and first
 * image URI in its arguments, then takes the result of the crop screen that the view model starts.
 * It shows the cropped image and passes its path and the entity field to Helper.compress. On the
 * right-button tap it hands that path and entity to publishFish. Until a crop succeeds filePath
 * stays null, which makes the view model upload the fish's first image instead.
 */
package com.evlevia.moyu.view.fragment.publishcover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentPublishCoverBinding;
import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.entity.PublishFish;
import com.evlevia.moyu.utils.Helper;
import com.lanlalin.common.base.app.TemplateFragment;
import com.lanlalin.common.utils.ToastUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PublishCoverFragment extends TemplateFragment<PublishCoverViewModel, FragmentPublishCoverBinding> {
    /**
     * Shared between the crop result, where Helper.compress receives it, and the publish tap,
     * where it goes to publishFish; one instance is reused across repeated crops.
     */
    private FileEntity entity = new FileEntity();
    private String filePath;

    @Override
    protected void bindViewModel(FragmentPublishCoverBinding binding, PublishCoverViewModel viewModel) {
        binding.setPublishCoverViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_cover;
    }

    @Override
    protected PublishCoverViewModel getViewModel() {
        // Both argument keys must be set by the caller, since getArguments() is dereferenced
        // without a check; a missing URI reaches the view model as null, where CropClick shows a
        // toast instead of opening the cropper.
        PublishFish fish = (PublishFish) getArguments().getSerializable("publish.fish.info");
        String firstUri = getArguments().getString("publish.first.uri");
        return new PublishCoverViewModel(getActivity(), fish, firstUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Decode the cropped file into a drawable and close the stream right after; a
                    // missing file skips the rest of this branch, so the image and filePath stay
                    // unchanged.
                    InputStream inputStream = context.getContentResolver().openInputStream(result.getUri());
                    Drawable drawable = Drawable.createFromStream(inputStream, "crop");
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Clear any Glide request on the view first so a pending load cannot later
                    // replace the cropped drawable.
                    Glide.with(context).clear(binding.ivCrop);
                    binding.ivCrop.setImageDrawable(drawable);
                    // Kept for onRightButtonClick; a non-null value tells publishFish to upload
                    // the compressed entity rather than the fish's first image.
                    filePath = result.getUri().getPath();

                    Helper.compress(context, filePath, entity);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                // 204: crop activity error result
                Exception error = result.getError();
                ToastUtils.showToast(context, "Cropping failed: " + error);
            }

        }
    }

    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        viewModel.publishFish(filePath, entity);
    }
}
