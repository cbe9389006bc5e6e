/*
 * Backs the profile editing screen: the public ReplyCommand fields are bound from the layout, and
 * all but one open a TemplateUtils template that hosts an editing fragment under a title. The
 * address command also passes a mipmap resource as a fourth argument. The picture command hands
 * control back to the owning SetInfoFragment. updateUserIcon reads the temporary directory and key
 * from that same fragment and uploads them through SetUserInfoModel; a successful upload stores
 * the returned picture in AccountCenter.
 */
package com.evlevia.moyu.view.fragment.setinfo;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.fragment.address.AddressFragment;
import com.evlevia.moyu.view.fragment.setdescription.SetDescriptionFragment;
import com.evlevia.moyu.view.fragment.setname.SetNameFragment;
import com.evlevia.moyu.view.fragment.setphone.SetPhoneFragment;
import com.evlevia.moyu.view.fragment.setqq.SetQqFragment;
import com.evlevia.moyu.view.fragment.setsex.SetSexFragment;
import com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoModel;
import com.evlevia.moyu.view.fragment.setwechat.SetWeChatFragment;
import com.evlevia.moyu.view.fragment.setweibo.SetWeiboFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

/**
 * 修改信息ViewModel
 */
public class SetInfoViewModel extends ViewModel{

    /**
     * Owning fragment; it supplies the upload click handler and the temporary image location read
     * by updateUserIcon.
     */
    private SetInfoFragment fragment;
    private Context context;

    /**
     * The command fields are initialized before this body runs, but their lambdas read context and
     * fragment only when invoked, so they see the values assigned here.
     */
    public SetInfoViewModel(Context context, SetInfoFragment fragment){
        this.fragment = fragment;
        this.context = context;
    }

    /*修改头像*/
    void updateUserIcon() {
        // With no temporary key there is nothing to upload, so the method returns silently without
        // a toast or a request.
        if (fragment.tmpKey == null){
            return;
        }
        // Directory and key are read from the fragment at call time; exactly one of the three
        // listener callbacks reports the outcome.
        new SetUserInfoModel().uploadIcon(context,fragment.getTmpDir() ,fragment.getTmpKey(), new OnResponseListener<User>() {
            @Override
            public void onError(int code, String message) {
                // Client-side errors and server errors show the same toast and leave AccountCenter
                // untouched.
                AppToastUtils.showShortNegativeTipToast(context,"头像上传失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "头像上传失败");
            }

            @Override
            public void onSuccess(User user) {
                // The shared picture field is set before putAccountInfo is called, so the saved
                // account data includes the new picture.
                AccountCenter.newInstance().pic.set(user.getPic());
                AccountCenter.putAccountInfo();
                AppToastUtils.showShortPositiveTipToast(context, "头像上传成功");
            }
        });
    }

    //上传头像
    public ReplyCommand onUploadPic = new ReplyCommand(() -> fragment.uploadIconClick());

    //修改昵称
    public ReplyCommand onChangeName = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, SetNameFragment.class, "修改昵称"));

    //修改微信
    public ReplyCommand onChangeWeChat = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, SetWeChatFragment.class, "修改微信"));

    //修改微博
    public ReplyCommand onChangeWeibo = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, SetWeiboFragment.class, "修改微博"));

    //修改QQ
    public ReplyCommand onChangeQq = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, SetQqFragment.class, "修改QQ"));

    //修改手机
    public ReplyCommand onSetPhone = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, SetPhoneFragment.class, "修改手机"));

    //修改性别
    public ReplyCommand onChangeSex = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, SetSexFragment.class, "修改性别"));


    //修改个人简介
    public ReplyCommand onChangeDescription = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, SetDescriptionFragment.class, "修改个人简介"));

    //管理地址
    public ReplyCommand onAddressCommand = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, AddressFragment.class, "管理地址", R.mipmap.btn_nav_add));
}
