/*
 * Hosts the profile-setup view model and runs the avatar flow: uploadIconClick hands off to
 * IconCrop, the picked image returns to onActivityResult and is sent on for cropping, and the crop
 * result is kept in tmpKey and tmpDir before the view model uploads it.
 */
package com.evlevia.moyu.view.fragment.setuserinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.evlevia.moyu.R;
import com.evlevia.moyu.config.IntConstant;
import com.evlevia.moyu.databinding.FragmentSetUserInfoBinding;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.utils.IconCrop;
import com.lanlalin.common.base.app.TemplateFragment;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

public class SetUserInfoFragment extends TemplateFragment<SetUserInfoViewModel, FragmentSetUserInfoBinding> {

    //用于接收图片
    public String tmpKey;
    public File tmpDir;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_user_info;
    }

    @Override
    protected SetUserInfoViewModel getViewModel() {

        // A RegisterEntity under "third.part.info" selects the constructor that prefills name and
        // picture; no arguments or no entity give an empty form.
        if (getArguments() != null) {
            RegisterEntity registerEntity = (RegisterEntity) getArguments().getSerializable("third.part.info");

            if (registerEntity == null) {
                return new SetUserInfoViewModel(context, this);
            } else {
                return new SetUserInfoViewModel(context, this, registerEntity);
            }
        }


        return new SetUserInfoViewModel(context, this);
    }

    @Override
    protected void bindViewModel(FragmentSetUserInfoBinding binding, SetUserInfoViewModel viewModel) {

        // Logs an analytics event each time the binding is set up.
        TCAgent.onEvent(context, "FIRST.REGISTER");
        binding.setSetUserInfoViewModel(viewModel);
    }

    //回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntConstant.UPLOAD_ICON_SELECT_ICON) {
            if (data == null) return;
            //得到图片的uri
            Uri imgUri = data.getData();

            if (imgUri == null) return;
            Uri imgUrlAndroidN = imgUri;
            // Below Android N the picked Uri is converted by IconCrop.getRealPathFromURI before
            // cropping; from N on the original Uri is used as is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUrlAndroidN = IconCrop.newInstance().getRealPathFromURI(context, imgUri);
            }

            //使用uri便是裁剪
            IconCrop.newInstance().cutIcon(imgUrlAndroidN, this);

        } else if (requestCode == IntConstant.UPLOAD_ICON_CROP_ICON) {

            //把图片显示到imageView上
            tmpKey = IconCrop.newInstance().cutIconResult(context, binding.ivIcon);
            // Both values must be set before updateUserIcon, which reads them through the getters
            // and skips the upload when tmpKey is null.
            tmpDir = IconCrop.newInstance().cutIconReturnFile();

            viewModel.updateUserIcon();

        }
    }

    //上传头像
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
