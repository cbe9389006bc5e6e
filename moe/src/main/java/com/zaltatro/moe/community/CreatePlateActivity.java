/*
 * Runs the flow for applying to create a community. On start it loads any existing application for
 * the apply_id in the intent, then swaps either the step-one creation form or an H5 invite page
 * for that application into R.id.content. Results come back from BlockApplyLogic through
 * onLogicCallback. ActionEvents from the child pages arrive through onEventMainThread, which can
 * retitle the page, reload the application or open the edit form. The inStepOne flag and
 * stepOneFragment together decide whether leaving the page first asks the user to discard typed
 * input.
 */
package com.zaltatro.moe.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.event.ActionEvent;
import com.zaltatro.moe.community.entity.BlockApply;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.h5.H5Entity;
import com.zaltatro.moe.h5.H5Fragment;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CreatePlateActivity  extends SingBaseCompatActivity{
    /**
     * Reuses the title bar's help button. It is hidden while the creation form shows and visible
     * on the invite and edit pages.
     */
    private TextView withdrawButton;

    /**
     * Categories passed in by the caller. getCreateData drops entries with a negative group id,
     * and the list is then handed to each form page.
     */
    private ArrayList<Part> parts = new ArrayList<>();
    /**
     * True only while the step-one form is showing. showCreateStep assigns stepOneFragment in the
     * same call that sets this flag, so back handling can read both together.
     */
    private boolean inStepOne = false;

    private CreatePlateFragmentStep1 stepOneFragment;
    /**
     * Id of the application to reopen. It is 0 when the intent has no apply_id, and loadApplyInfo
     * is still called with that value.
     */
    private int applyId;
    /**
     * Latest application returned by the logic. Null, or an apply id of 0, means no application
     * exists yet.
     */
    private BlockApply blockApply;
    /**
     * Shows error or network-error tips. Its retry callback reruns beginAction to reload the
     * application.
     */
    private TipsViewHelper loadingHelper;


    @Override
    protected BaseLogic creatLogic() {
        return createPlateLogic();
    }

    protected BlockApplyLogic createPlateLogic() {
        return new BlockApplyLogic(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        parts = (ArrayList<Part>) data.getSerializableExtra("parts");
        applyId = data.getIntExtra("apply_id",0);
        if(parts!=null) {
            // Integer.parseInt throws for a non-numeric group id. Example: for group ids "3", "-1"
            // and "7", only the "-1" entry is removed.
            ArrayList<Part> needRemove = new ArrayList<>();
            for (Part part : parts) {
                if (Integer.parseInt(part.getGroup_id())<0) {
                    needRemove.add(part);
                }
            }
            parts.removeAll(needRemove);
        }

    }
    @Override
    protected int createContetntView() {
        return R.layout.activity_community_create;
    }


    @Override
    protected void initClass() {
        ProfileTrack.trackProfile1121("0");
    }

    @Override
    protected void findViews() {
        titleText =findViewById(R.id.client_layer_title_text);
        backButton =findViewById(R.id.client_layer_back_button);
        withdrawButton =findViewById(R.id.client_layer_help_button);
        loadingHelper=new TipsViewHelper(getDelegate(), new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                beginAction();
            }
        });
    }

    @Override
    protected void initViews() {
        titleText.setText("创建圈子");
        withdrawButton.setText("撤回");
        withdrawButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before leaving only when step one shows and its form has input; otherwise
                // the page finishes at once. The dialog is built once and reused by onBackPressed.
                if(inStepOne && stepOneFragment.hasInput()){
                    if (exitDialog == null) {
                        exitDialog = new ConfirmDialog(CreatePlateActivity.this)
                                .setTitle("是否放弃已填内容 ?")
                                .setConfirmText("确定")
                                .setCancelText("取消")
                                .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        finish();
                                    }
                                });
                    }
                    exitDialog.show();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void addListeners() {
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved application there is nothing to withdraw, so the button just
                // closes the page.
                if(blockApply==null || blockApply.getApply_id()==0){
                    finish();
                    return;
                }
                if (withdrawDialog == null) {
                    withdrawDialog = new ConfirmDialog(CreatePlateActivity.this)
                            .setTitle("你确定要撤回本次圈子的创建申请吗?")
                            .setConfirmText("确定")
                            .setCancelText("取消")
                            .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                @Override
                                public void onRightClick() {
                                    ((BlockApplyLogic)logic).loadApplyUsers(blockApply.getApply_id());
                                }
                            });
                }
                withdrawDialog.show();
            }
        });
    }


    @Override
    protected void beginAction() {
        //加载原来的邀请
        ((BlockApplyLogic)logic).loadApplyInfo(applyId);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Code 4 carries the loaded application. Code 8 follows a withdrawal and returns to the
        // creation form. Code 9 toasts the message. The 325xx codes drive the loading tips view.
        switch (callbackCode){
            case 4:
                blockApply = (BlockApply) geter.getReturnObject();
                // The redirect needs applyId > 0, so a fresh create with no apply_id never
                // redirects, whatever status is loaded.
                if(applyId>0 && blockApply!=null && blockApply.getStatus()==4){//通过则直接来圈子
                    showToast("该圈子已通过审核,来圈子看看吧!");
                    Navigator.openCommunityInfoList(this,"",blockApply.getBlock_id(),"",this);
                    finish();
                    return ;
                }
                // No application, or one with id 0, starts the form. Any other application,
                // whatever its status, goes to the invite page.
                if(blockApply==null || blockApply.getApply_id()==0){
                    showCreateStep();
                }else {
                    int status=  blockApply.getStatus();
                    showInviteFragment();
                }
                break;
            case 8:
                showToast("撤回成功");
                showCreateStep();
                break;

            case 9:
                showToast(geter.getMessage());
                break;
            case 32501:
                loadingHelper.showError(geter.getMessage());
                break;

            case 32504:
                loadingHelper.showError(geter.getMessage());
                break;

            case 32502:
                loadingHelper.showNetworkError();
                break;
        }
    }

    private void showCreateStep() {
        // Clears each part's check flag so the new form starts with no category preselected.
        inStepOne = true;
        if(parts!=null) {
            for (int i = 0; i < parts.size(); i++) {
                parts.get(i).setCheck(false);
            }
        }
        withdrawButton.setVisibility(View.GONE);
        titleText.setText("创建圈子");
        stepOneFragment = new CreatePlateFragmentStep1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("parts", parts);
        stepOneFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();

        // A previous step-one page is removed before the new one is added under the same tag.
        // commitAllowingStateLoss lets these commits run even after state is saved, for example
        // when a callback arrives late, at the cost of the change not being restored.
        Fragment removeFragment = manager.findFragmentByTag("createStep1");
        if(removeFragment!=null) {
            manager.beginTransaction().remove(removeFragment).commitAllowingStateLoss();
        }
        manager.beginTransaction().replace(R.id.content,stepOneFragment,"createStep1").commitAllowingStateLoss();
    }

    private H5Fragment inviteFragment;
    //申请邀请
    private void showInviteFragment() {
        FragmentManager manager = getSupportFragmentManager();

        // Step one is removed explicitly and the keyboard hidden as the form leaves the screen.
        // Clearing inStepOne stops back from asking about discarding input.
        Fragment removeFragment = manager.findFragmentByTag("createStep1");
        if(removeFragment!=null) {
            manager.beginTransaction().remove(removeFragment).commitAllowingStateLoss();
        }
        hideKeyboard(this);
        inStepOne = false;
        withdrawButton.setVisibility(View.VISIBLE);
        titleText.setText("邀请好友");
        inviteFragment= new H5Fragment();
        // The invite page URL is AppConstants.shareInviteUrl formatted with the apply id. The
        // application's image serves as both the page image and the share image.
        H5Entity topic = new H5Entity<>("-1", "邀请好友", String.format(AppConstants.shareInviteUrl, blockApply.getApply_id()), blockApply.getImg_url(), -1L, null);
        topic.setFromType("FROM_TYPE_CREATE_PLATE");
        topic.setShareImageUrl(blockApply.getImg_url());
        Bundle data = new Bundle();
        data.putSerializable("topic", topic);
        inviteFragment.setArguments(data);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, inviteFragment).commitAllowingStateLoss();

    }
    //修改资料
    private void showEditFragment() {
        // The edit page receives both the parts and the current application, so it can prefill
        // fields and preselect the stored group.
        inStepOne = false;
        withdrawButton.setVisibility(View.VISIBLE);
        titleText.setText("修改资料");
        CreatePlateFragmentNeedChange step1 = new CreatePlateFragmentNeedChange();
        Bundle bundle = new Bundle();
        bundle.putSerializable("parts", parts);
        bundle.putSerializable("apply",blockApply);
        step1.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, step1).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 201 are passed on to the invite page, but only if it has been
        // created.
        if(requestCode== 201){
            if(inviteFragment!=null){
                inviteFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * Both dialogs are created lazily on first use and then reused. exitDialog is shared by the
     * title-bar back button and onBackPressed.
     */
    private ConfirmDialog withdrawDialog;

    private ConfirmDialog exitDialog;


    /**
     * Handles ActionEvents from the child pages. Action 0 sets the title from label, 1 reloads the
     * application (the edit page posts it after a resubmit), and 2 opens the edit form.
     */
    public void onEventMainThread(ActionEvent event){
        switch (event.action){
            case 0://改标题
                titleText.setText(event.label);
                break;
            case 1://重新加载申请信息
                // Leaving step one before the reload means back will not prompt while the request
                // is in flight.
                inStepOne = false;
                withdrawButton.setVisibility(View.VISIBLE);
                ((BlockApplyLogic)logic).loadApplyInfo(applyId);
                break;
            case 2://修改资料
                showEditFragment();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title-bar back button: with unsaved step-one input, the exit dialog's
        // confirm finishes the activity; otherwise default back handling runs.
        if(inStepOne && stepOneFragment.hasInput()){
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog(CreatePlateActivity.this)
                        .setTitle("是否放弃已填内容 ?")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                            @Override
                            public void onRightClick() {
                                finish();
                            }
                        });
            }
            exitDialog.show();
        } else {
            super.onBackPressed();
        }
    }
}
