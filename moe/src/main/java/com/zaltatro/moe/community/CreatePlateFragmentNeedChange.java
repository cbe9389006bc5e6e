/*
 * Edits a pending community-creation application. It prefills cover, name, description, member
 * name and category from the BlockApply in its arguments, lets the user replace the cover by
 * picking, cropping and uploading, and resubmits through BlockApplyLogic. Categories come from the
 * arguments or, when those are empty, from loadApplyTypes, and show in a paged ChoicePartAdapter
 * grid. imageUrl is shared state: it starts as the existing cover, each successful upload replaces
 * it, and save submits it. A successful resubmit posts ActionEvent(1) so the host activity reloads
 * the application.
 */
package com.zaltatro.moe.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.community.adapter.ChoicePartAdapter;
import com.zaltatro.moe.community.event.ActionEvent;
import com.zaltatro.moe.community.entity.BlockApply;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.utils.ImageUploader;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.pixiv.dfghsa.R;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 修改圈子创建申请的资料
 *
 */

public class CreatePlateFragmentNeedChange extends SingBaseSupportFragment implements ImageUploader.UploadCallback{
    private ImageView addPhotoView;
    private FrescoDraweeView photoView;
    /**
     * Container for the cover preview. It is made visible once the existing cover is shown.
     */
    private View photoLayout;
    private FrescoDraweeView photoBgView;
    private TextView changePhotoView;

    private EditText nameEdit;
    private EditText memoEdit;
    private EditText reasonEdit;

    /**
     * Categories from the arguments, with negative group ids removed in getCreateData.
     */
    private ArrayList<Part> parts;

    private RecyclerView partsView;
    private ChoicePartAdapter partAdapter;
    private TextView saveNextButton;
    /**
     * Visible while a cover upload runs. Save refuses to submit until onSuccess or onFailure hides
     * it.
     */
    private TextView uploadingView;

    /**
     * Cover URL to submit. An empty value means no cover and blocks save.
     */
    private String imageUrl;

    /**
     * The application being edited. Save's change check and the resubmit read it without a null
     * check, so the arguments must carry it.
     */
    private BlockApply blockApply;

    @Override
    protected BaseLogic createLogic() {
        return createPlateLogic();
    }

    protected BlockApplyLogic createPlateLogic() {
        return new BlockApplyLogic(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle bundle) {

        // Uses the same filter as the host activity: entries whose group id parses negative are
        // dropped, and a non-numeric id throws NumberFormatException.
        parts = (ArrayList<Part>) bundle.getSerializable("parts");
        blockApply= (BlockApply) bundle.getSerializable("apply");
        if(parts!=null) {
            ArrayList<Part> needRemove = new ArrayList<>();
            for (Part part : parts) {
                if (Integer.parseInt(part.getGroup_id())<0) {
                    needRemove.add(part);
                }
            }
            parts.removeAll(needRemove);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_community_change,null);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View view) {
        bindViews2(view);
    }

    private void bindViews2(View view) {
        addPhotoView=view.findViewById(R.id.add_photo);

        photoView=view.findViewById(R.id.photo);
        photoLayout=view.findViewById(R.id.layout_photo);
        photoBgView = view.findViewById(R.id.photo_bg);
        changePhotoView=view.findViewById(R.id.change_photo);

        nameEdit=view.findViewById(R.id.name);
        memoEdit=view.findViewById(R.id.memo);
        reasonEdit=view.findViewById(R.id.reason);
        partsView=view.findViewById(R.id.parts);
        saveNextButton=view.findViewById(R.id.save_next);
        uploadingView=view.findViewById(R.id.uploading);
    }

    @Override
    protected void addListeners() {
        // Seeding imageUrl from the stored cover lets save pass the cover check without a new
        // upload.
        if(blockApply!=null) {

            photoLayout.setVisibility(View.VISIBLE);
            photoBgView.loadBlurredImage(blockApply.getImg_url(),25);
            photoView.setImageUrlInDp(blockApply.getImg_url(),86,86);

            nameEdit.setText(blockApply.getName());
            memoEdit.setText(blockApply.getDescription());
            reasonEdit.setText(blockApply.getMember_name());
            imageUrl = blockApply.getImg_url();
        }
        // Returning an empty string rejects an insertion that equals a lone newline or space.
        // Returning null keeps the insertion as typed.
        InputFilter filter  = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("\n") || source.equals(" ")) {
                    return "";
                }
                return null; // 这里当output为null时，Android会调用source的原始值
            }
        };

        // The member-name field is capped at 4 characters. The name field has no length filter;
        // the watcher below limits it instead.
        reasonEdit.setFilters(new InputFilter[] {filter, new InputFilter.LengthFilter(4)});
        nameEdit.setFilters(new InputFilter[] {filter});
    }

    @Override
    protected void beginAction() {
        addPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cover buttons open the picker with request code 99, which onActivityResult
                // handles.
                Navigator.pickImageFromFragment(CreatePlateFragmentNeedChange.this,false,1,99,null);
            }
        });
        changePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.pickImageFromFragment(CreatePlateFragmentNeedChange.this,false,1,99,null);
            }
        });

        saveNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible uploading view means an upload is still running; otherwise an empty
                // imageUrl means no cover was picked.
                if(uploadingView.getVisibility()==View.VISIBLE){
                    showToast("等待图片上传完成");
                    return;
                }
                if(TextUtils.isEmpty(imageUrl)){
                    showToast("请添加封面");
                    return;
                }

                String pName=nameEdit.getText().toString();
                String pMemo=memoEdit.getText().toString();
                String pReason=reasonEdit.getText().toString();
                // Checks run in order and stop at the first failure, each with its own toast. The
                // member-name field may be left empty.
                if(TextUtils.isEmpty(pName)){
                    showToast("请填写圈子名称");
                    return;
                }
                if(TextUtils.isEmpty(pMemo)){
                    showToast("请填写简介");
                    return;
                }
                if(partAdapter==null || partAdapter.getSelectedPart()==null){
                    showToast("请选择圈子所属");
                    return;
                }

                //下面是否有变化的判断
                if(imageUrl.equals(blockApply.getImg_url()) &&
                        pName.equals(blockApply.getName())&&
                        pMemo.equals(blockApply.getDescription())&&
                        pReason.equals(blockApply.getMember_name())&&
                        partAdapter.getSelectedPart().getGroup_id().equals(String.valueOf(blockApply.getGroup_id())) ){

                    // All five values match the stored application, so a single-button dialog
                    // appears and nothing is sent. Example: if only the cover changed after an
                    // upload, imageUrl differs and the request goes out.
                    new ConfirmDialog(getActivity())
                            .setTitle("你还没有做任何修改")
                            .setSingleButton(true)
                            .setExitText("我再改改")
                            .show();
                    return;
                }

                ProfileTrack.trackProfile1122();

                ((BlockApplyLogic)logic).resubmitBlockApply(pName,imageUrl,pReason,pMemo,partAdapter.getSelectedPart().getGroup_id(),String.valueOf(blockApply.getApply_id()));
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            private int selStart;
            private int selEnd;
            // A budget in countLength units. 20 allows ten wide characters or twenty ASCII ones,
            // which matches the toast's limit of ten.
            private int maxLength =  20;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deletes the character before the cursor repeatedly until the text fits, stepping
                // the cursor back and toasting on each pass. Example: at 18 units, pasting two
                // wide characters at the end gives 22; one deletion brings it to 20 and the loop
                // stops.
                selStart =  nameEdit.getSelectionStart();
                selEnd =  nameEdit.getSelectionEnd();
                if (!TextUtils.isEmpty( nameEdit.getText())) {
                    while (countLength( s.toString()) >  maxLength){
                        s.delete(selStart-1, selEnd);
                        showToast("最多输入10个字哦~");
                        selStart--;
                        selEnd--;
                    }
                }
                 // The cursor then moves to the end, wherever the edit happened.
                 nameEdit.setSelection(s.length());
            }
            //一个中文为2个字符 英文为一个
            private int countLength(String etstring){
                char[] ch = etstring.toCharArray();
                int varlength = 0;
                for(int i = 0; i < ch.length; i++) {
                    //查看Unicode编码表得知\u2e80-\ufe4f为中文的范围
                    if(((ch[i] >= '\u2e80' && ch[i] <= '\ufe4f')||(ch[i]>='\ua13f'&&ch[i]<='\uaa40')) || (ch[i] >= '\u0080'))
                        varlength = varlength + 2;
                    else
                        varlength++;
                }
                return varlength;
            }
        });


    }

    @Override
    protected void initClass() {
        // Types are fetched only when none were passed in; the list then arrives as callback 1.
        if(parts==null || parts.isEmpty()) {
            ((BlockApplyLogic) logic).loadApplyTypes();
        }else {
            showParts(parts);
        }
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Code 1 delivers the category list. Code 2 toasts and posts ActionEvent(1), which the
        // host handles by calling loadApplyInfo. Code 3 toasts a message.
        switch (callbackCode){
            case 1:

                // This local list shadows the field, so the field keeps what the arguments held.
                ArrayList<Part> parts = (ArrayList<Part>) geter.getReturnObject();
                showParts(parts);
                break;

            case 2:
                showToast(geter.getMessage());
                ActionEvent event = new ActionEvent(1);//重新加载
                event.label= String.valueOf(blockApply.getApply_id());
                EventBus.getDefault().post(event);
                break;
            case 3:
                showToast(geter.getMessage());
                break;
        }
    }

    private void showParts(ArrayList<Part> parts) {
        // Each call builds a new layout manager, snap helper and adapter. The stored group id is
        // preselected so the current category shows as chosen.
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2,3,1);
        partsView.setLayoutManager(layoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(partsView);
        partAdapter  = new ChoicePartAdapter(getActivity(),parts,pageName);
        if(blockApply!=null){
            partAdapter.selectGroup(String.valueOf(blockApply.getGroup_id()));
        }
        partsView.setAdapter(partAdapter);
    }

    //修改资料 开始
    //图片上传
    public String imageFileName = "community.png";
    /**
     * The picked source image, used as the input to the crop step.
     */
    private File photoFile;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A crop error is reported through resultCode and is checked before the RESULT_OK branch
        // below.
        if(resultCode==UCrop.RESULT_ERROR){

            showToast("裁剪失败："+"不支持的格式");
        }

        if(resultCode == getActivity().RESULT_OK) {
            switch (requestCode){
                case 99:

                    // A null intent or an empty path list does nothing. Otherwise only the first
                    // path is cropped and the rest are ignored.
                    if (data == null)
                        break;
                    ArrayList<String> returnValue = data.getStringArrayListExtra("RESULT_IMG_PATH");

                    if(returnValue==null || returnValue.size()==0) break;

                    photoFile =new File(returnValue.get(0));

                    ImageUtils.startCrop(this,Uri.fromFile(photoFile),imageFileName,750,750,1,1);//裁剪并压缩

                    break;
                case UCrop.REQUEST_CROP:
                    // The cropped file is uploaded asynchronously and the uploading view shown
                    // until a callback hides it. A missing URI or a path that is not a file toasts
                    // a failure instead.
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        final int imageWidth = data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, -1);
                        final int imageHeight = data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, -1);

                        File file = new File(resultUri.getPath());

                        if(file.isFile()){
                            uploadingView.setVisibility(View.VISIBLE);
                            ImageUploader.getInstance().uploadAsync(file, this);
                        } else {
                            showToast(R.string.modify_userinfo_get_img_fail);
                        }
                    } else {
                        showToast(R.string.modify_userinfo_get_img_fail);
                    }
                    break;

                case UCrop.RESULT_ERROR:
                    showToast(R.string.modify_userinfo_get_img_fail);
                    break;
            }


        }

    }

    @Override
    public void onSuccess(String url) {
        // Success hides the indicator, makes the URL the cover to submit and refreshes both
        // previews.
        uploadingView.setVisibility(View.GONE);
        imageUrl=url;
        photoView.setImageUrlInDp(url,86,86);
        photoBgView.loadBlurredImage(url,25);
    }

    @Override
    public void onFailure(String errMsg) {
        // Failure keeps the previous imageUrl. An empty message falls back to a generic toast.
        uploadingView.setVisibility(View.GONE);
        showToast(TextUtils.isEmpty(errMsg)?"上传失败":errMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ImageUploader is a shared instance, so its uploads are cancelled when this page is
        // destroyed, since its callbacks touch this page's views.
        ImageUploader.getInstance().cancelUploads();
    }
}
