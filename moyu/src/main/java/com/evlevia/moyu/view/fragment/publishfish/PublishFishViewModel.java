/*
 * Drives the publish form: it collects the title, content and tags from bound commands, offers the
 * first picked photo for cropping, and posts the result through a chain of callbacks.
 * publishFish(String) validates the form and uploads every selected file. Its success calls
 * uploadFish, which re-enters publishFish(String, FileEntity) to check the phone, set the category
 * and upload one cover picture. When uploadPic succeeds, uploadFishSecond posts the fish,
 * broadcasts the refresh and close tokens, deletes the local files and finishes the activity.
 * isLoading blocks a second start, and each failure branch resets it and dismisses loadingDialog.
 */
package com.evlevia.moyu.view.fragment.publishfish;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.AddTagAdapter;
import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.databinding.FragmentPublishFishBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.entity.PublishFish;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.dialog.LoadingDialog;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.applysuccess.ApplySuccessFragment;
import com.evlevia.moyu.view.fragment.becomedesignerintroduce.BecomeDesignerIntroduceFragment;
import com.evlevia.moyu.view.fragment.publish.PublishModel;
import com.evlevia.moyu.view.fragment.publishcover.PublishFishCategoryListModel;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.evlevia.moyu.view.fragment.setphone.SetPhoneFragment;
import com.evlevia.moyu.view.widget.TagLayout;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishFishViewModel extends ViewModel implements AddTagAdapter.AddTagListener{


    public HomeListLayout listLayout=new HomeListLayout();
    public HomeListLayout listLayout2=new HomeListLayout();
    private Activity context;
    private PublishFishFragment fragment;
    private FragmentPublishFishBinding binding;
    public PublishFish fish;
    public AddTagAdapter adapter;
    public TagAdapter popularAdapter ;
    public PublishFishCategoryListModel model;
    private LoadingDialog loadingDialog;
    private String firstUri;

    /**
     * Builds tag adapters over tags and popularTags, shows the phone-binding dialog if needed,
     * requests the hot tags and registers for the close token.
     */
    public PublishFishViewModel(Activity context,PublishFishFragment fragment,FragmentPublishFishBinding binding){
        this.context=context;
        this.fragment=fragment;
        this.binding=binding;
        this.fish =new PublishFish();
        // tags is declared further down, but field initializers run before the constructor body,
        // so tags and popularTags already exist here.
        adapter=new AddTagAdapter(context,tags,this,false);
        popularAdapter=new TagAdapter(context,popularTags);
        model=new PublishFishCategoryListModel(context, R.string.no_data);
        loadingDialog=new LoadingDialog(context);
        checkPhone();
        loadPopularTag();

        initMessenger();
    }

    /**
     * Does the same setup for a screen opened with a category argument, then adds that string as a
     * tag through the adapter.
     */
    public PublishFishViewModel(Activity context,PublishFishFragment fragment,FragmentPublishFishBinding binding,String category){
        this.context=context;
        this.fragment=fragment;
        this.binding=binding;
        this.model=new PublishFishCategoryListModel(context,R.string.no_data);
        this.fish =new PublishFish();
        adapter=new AddTagAdapter(context,tags,this,false);
        popularAdapter=new TagAdapter(context,popularTags);
        loadingDialog=new LoadingDialog(context);
        checkPhone();
        loadPopularTag();
        adapter.addTag(category);
    }

    /**
     * onAddTag is private, so this bound command is how the layout reaches it.
     */
    public ReplyCommand onAddTagCommand =new ReplyCommand(this::onAddTag);

    /**
     * Set at the start of publishFish(String) and cleared on each failure path. While it is true,
     * further publish taps return at once.
     */
    public ObservableField<Boolean> isLoading =new ObservableField<>(false);

    /**
     * Crops the first selected file to a fixed-ratio rectangle. The fragment handles the result
     * under CropImage's request code. With no picked photo, or no local file, it only shows a
     * warning toast.
     */
    private void CropClick(){
        ArrayList<FileEntity> selectedFiles = fragment.getSelectedFiles();
        if(selectedFiles==null||selectedFiles.isEmpty()){
            AppToastUtils.showShortNegativeTipToast(context,"请先选择照片");
            return;
        }
        FileEntity fileEntity = selectedFiles.get(0);
        File f = fileEntity.getFile();
        if (f != null) {
            Uri initUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                initUri =FileProvider.getUriForFile(this.context,this.context.getPackageName()+".fileprovider" , f);
            } else {
                initUri = Uri.fromFile(f);
            }
            CropImage.ActivityBuilder activityBuilder = CropImage.activity(initUri);
            activityBuilder.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
            activityBuilder.setActivityTitle(" ");
            activityBuilder.setCropShape(CropImageView.CropShape.RECTANGLE);
            activityBuilder.setCropMenuCropButtonTitle("Done");
            activityBuilder.setAllowRotation(false);
            activityBuilder.setAllowFlipping(false);
            // The 100:55 ratio fixes the crop frame's shape; for example, a 1000 px wide crop is
            // 550 px tall.
            activityBuilder.setAspectRatio(100,55);
            activityBuilder.setCropMenuCropButtonIcon(R.mipmap.ic_crop);
            activityBuilder.start(context);
        }else {
            AppToastUtils.showShortNegativeTipToast(context,"没有找到照片本地地址");
        }
    }

    public ObservableField<String> currentTag=new ObservableField<>("");

    public ReplyCommand<String> onTagInputCommand =new ReplyCommand<>(s->{
        currentTag.set(s);
    });

    public ObservableField<Boolean> isShowAddEditText=new ObservableField<>(false);

    /**
     * Puts accounts whose type is "normal" or empty behind a dialog. On confirm, the stored
     * "is.init.designer" flag decides which of two pages opens.
     */
    private void checkIsDesigner(){
        if ("normal".equals(AccountCenter.newInstance().type.get())||TextUtils.isEmpty(AccountCenter.newInstance().type.get())){
            new TwoButtonDialog(context)
                    .setDetailText("需要成为设计师才能发帖哦")
                    .setRightButtonText("成为设计师")
                    .setListener(() -> {
                        if (!SharedUtils.getBoolean(context,"is.init.designer"))
                        {
                            TemplateUtils.startTemplate(context, BecomeDesignerIntroduceFragment.class,"成为设计师");
                        }
                        else {
                            TemplateUtils.startTemplate(context, ApplySuccessFragment.class,"提交成功");
                        }
                    })
                    .show();
        }
    }

    /**
     * A null phone is first replaced by the unbound placeholder. That lets this check, and the
     * later ones in checkPublishPhone, call equals without a null test.
     */
    private void checkPhone(){
        if (AccountCenter.newInstance().phone.get()==null){
            AccountCenter.newInstance().phone.set("未绑定");
        }
        if (AccountCenter.newInstance().phone.get().equals("未绑定")|| AccountCenter.newInstance().phone.get().equals("")) {
            new TwoButtonDialog(context)
                    .setDetailText("绑定手机号才能发帖哦~")
                    .setRightButtonText("绑定手机")
                    .setListener(() -> TemplateUtils.startTemplate(context, SetPhoneFragment.class,"绑定手机"))
                    .show();
        }
    }

    /**
     * Runs the same test as checkPhone, but at publish time. It returns false so
     * publishFish(String, FileEntity) can stop and clear isLoading.
     */
    private boolean checkPublishPhone(){
        if (AccountCenter.newInstance().phone.get().equals("未绑定")|| AccountCenter.newInstance().phone.get().equals("")) {
            new TwoButtonDialog(context)
                    .setDetailText("绑定手机号才能发帖哦~")
                    .setRightButtonText("绑定手机")
                    .setListener(() -> TemplateUtils.startTemplate(context, SetPhoneFragment.class,"绑定手机"))
                    .show();
            return false;
        }
        return true;
    }


    @Override
    public void clickDeleteTag(int position) {
        View child = popularAdapter.getChild(tags.get(position));
        if(child!=null){
            child.setSelected(false);
        }
    }

    @Override
    public void clickFirstTag() {
        isShowAddEditText.set(true);
        binding.etAddTag.setFocusable(true);
        binding.etAddTag.setFocusableInTouchMode(true);
        binding.etAddTag.requestFocus();
        Helper.showSoftInputFromWindow(binding.etAddTag);
    }

    /**
     * Shared by the tag adapter and the popular-tag listener. Its first entry is left out when the
     * tags are posted.
     */
    private ArrayList<String> tags=new ArrayList<>();

    public ReplyCommand onClickBlankCommand =new ReplyCommand<>(()->{
        isShowAddEditText.set(false);
        Helper.hideSoftInput(context,binding.etAddTag);
    });

    /**
     * Checks, in order, for empty input, a Helper.countString result above 20, and an adapter
     * count above 5. On any failure, currentTag keeps what was typed.
     */
    private void onAddTag() {
        String tag=currentTag.get();
        if(TextUtils.isEmpty(tag)){
            AppToastUtils.showShortNegativeTipToast(context,"输入标签不能为空");
            return;
        }
        if (Helper.countString(tag)>20){
            AppToastUtils.showShortNegativeTipToast(context,"标签长度不能大于20个字符");
            return;
        }
        if(adapter.getCount()>5){
            AppToastUtils.showShortNegativeTipToast(context,"最多添加5个标签");
            return;
        }
        // On success the input is emptied and hidden, so the next tag starts blank.
        adapter.addTag(tag);
        currentTag.set("");
        isShowAddEditText.set(false);
        Helper.hideSoftInput(context,binding.etAddTag);
    }

    /**
     * Called by the fragment's right button. Each validation failure resets isLoading because it
     * was set just above. For example, an empty title shows a toast and leaves the form ready for
     * another tap.
     */
    public void publishFish(String firstUri){
        this.firstUri=firstUri;
        if(isLoading.get()){
            return;
        }
        isLoading.set(true);
        if(fish.getTitle()==null||fish.getTitle().length()==0){
            AppToastUtils.showShortNegativeTipToast(context,"标题不能为空");
            isLoading.set(false);
            return;
        }
        if(fish.getContent()==null||fish.getContent().length()==0){
            AppToastUtils.showShortNegativeTipToast(context,"内容不能为空");
            isLoading.set(false);
            return;
        }
        if (fragment.getSelectedFiles().size()==0){
            AppToastUtils.showShortNegativeTipToast(context,"请提交作品图片");
            isLoading.set(false);
            return;
        }
        ArrayList<String> postTags=new ArrayList<>(tags);
        if(postTags.size()!=0){
            // This removes from a copy of the shared tags list, so the adapter's list keeps
            // every entry and a retry sends the same tags.
            postTags.remove(0);
        }
        fish.setTags(postTags);
        loadingDialog.show();
        // Keeps the local file list on fish, so deleteFile can remove those files after a
        // successful post.
        fish.setImagesEntity(fragment.getSelectedFiles());
        // Uploads every selected file in one call. A non-empty URL list becomes fish's images and
        // moves the chain on. A null or empty list is treated as a failure.
        new PublishModel().uploadFiles(context, fragment.getSelectedFiles(), new OnResponseListener<List<String>>() {
            @Override
            public void onSuccess(List<String> urls) {
                if (urls!=null&&urls.size()>0){
                    fish.setImages(urls);
                    uploadFish();
                }else {
                    AppToastUtils.showShortNegativeTipToast(context,"提交图片出错");
                    isLoading.set(false);
                    loadingDialog.dismiss();
                }


            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context,"提交出错，请确认后重试（请降低图片大小，或检测网络环境）");
                isLoading.set(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context,"提交出错，请确认后重试（请降低图片大小，或检测网络环境）");
                isLoading.set(false);
                loadingDialog.dismiss();
            }
        });
    }

    public ReplyCommand<String> onTitleInputCommand =new ReplyCommand<>((s)->{
        fish.setTitle(s);
    });

    public ReplyCommand<String> onDetailInputCommand =new ReplyCommand<>((s)->{
        fish.setContent(s);
    });

    /**
     * Second stage, reached from uploadFish with the fragment's crop path and entity. With no crop
     * path, the first uploaded image entity is also used as the cover. With a path but no
     * compressed file, the chain stops: isLoading and the dialog are reset, and no toast is shown.
     */
    public void publishFish(String path,FileEntity entity){
        if (!checkPublishPhone()) {
            isLoading.set(false);
            return;
        }
        // The type key comes from the category currently selected in model.
        fish.setType(model.getSelectFishCategory().getKey());
        loadingDialog.show();
        if(path==null){
            uploadFile(fish.getImagesEntity().get(0));
            return;
        }
        if(entity.getFile()!=null){
            uploadFile(entity);
        }else {
            isLoading.set(false);
            loadingDialog.dismiss();
        }
    }

    /**
     * Uploads one cover picture. Its URL and icon URL become fish's picture and share picture
     * before the final post is sent.
     */
    private void uploadFile(FileEntity entity){
        new PublishModel().uploadPic(context,entity, true, new OnResponseListener<Project>() {
            @Override
            public void onSuccess(Project result) {
                fish.setPicUrl(result.getUrl());
                fish.setSharePicUrl(result.getIconUrl());
                uploadFishSecond();
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context,"提交失败！");
                isLoading.set(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context,"提交失败！");
                isLoading.set(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void uploadFish(){
        // Dismisses the dialog shown by publishFish(String), because the next stage shows it
        // again.
        loadingDialog.dismiss();
        publishFish(fragment.getFilePath(),fragment.getEntity());

    }

    private void uploadFishSecond(){
        // Sends the final post. On success it broadcasts a refresh to the fish list, sends the
        // close token that initMessenger listens for, deletes the local files and finishes the
        // activity unless it is already finishing. isLoading stays true, since the screen is
        // closing.
        FishApi.uploadFish(context, fish, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                AppToastUtils.showShortPositiveTipToast(context,"提交成功！");
                Messenger.getDefault().send(RefreshMsg.create(),"token.refresh.fish.page");
                Messenger.getDefault().sendNoMsg("token.close.publish.fish.page");
                loadingDialog.dismiss();
                deleteFile();
                if (!context.isFinishing()){
                    context.finish();
                }
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context,"提交失败！");
                isLoading.set(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context,"提交失败！");
                isLoading.set(false);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Deletes each local image file attached in publishFish(String). An exception is printed, and
     * the remaining files in the loop are skipped.
     */
    private void deleteFile(){
        try {
            List<FileEntity> files = fish.getImagesEntity();
            if(files==null||files.size()==0){
                return;
            }
            for(FileEntity entity:files){
                File file=entity.getFile();
                if(file!=null&&file.exists()){
                    boolean delete = file.delete();
                    if(delete){
                        Log.i("image---","delete success");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns a content URI into a file URI through the MediaStore DATA column. A null cursor
     * returns the input unchanged. If the cursor is empty or the path is null, a call in the try
     * throws and the catch returns null.
     */
    public Uri getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor result = context.getContentResolver().query(contentUri, proj, null, null, null);
        if(result!=null){
            try {
                int column_index = result.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result.moveToFirst();
                String path = result.getString(column_index);
                File file = new File(path);
                result.close();
                return Uri.fromFile(file);
            }catch (Exception e){
                result.close();
                return null;
            }
        }
        return contentUri;
    }


    /**
     * Mirrors popular-tag selection into tags. Selecting adds the tag text; unselecting removes
     * the first equal entry. The tag adapter then redraws.
     */
    public TagLayout.OnTagItemSelectedListener listener=new TagLayout.OnTagItemSelectedListener() {
        @Override
        public void onSelected(boolean selected, int pos, List<Integer> selectedPos, View view) {
            if (selected) {
                tags.add(popularTags.get(pos));
            } else {
                tags.remove(popularTags.get(pos));
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCanNotSelectMore(boolean canSelectState, int maxCount, List<Integer> selectedPos) {

        }
    };

    private List<String> popularTags=new ArrayList<>();

    /**
     * Fills the popular tags once, at construction. On failure the list stays empty and nothing is
     * shown.
     */
    private void loadPopularTag(){
        FishApi.getHotTags(context, new OnResponseListener<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                popularAdapter.addTags(result);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }

    private void initMessenger(){
        // Lets a successful post close this page through the message bus. onDestroy unregisters,
        // so the handler does not outlive the screen.
        Messenger.getDefault().register(this, "token.close.publish.fish.page", () -> context.finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.getDefault().unregister(this);
    }

    /**
     * Bound crop command; CropClick returns with a warning until a photo has been picked.
     */
    public ReplyCommand onCropClick =new ReplyCommand<>(this::CropClick);

}
