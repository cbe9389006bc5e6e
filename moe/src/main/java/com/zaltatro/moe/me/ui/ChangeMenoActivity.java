/*
 * Edits the user's profile memo, capped at 30 characters, and hands the result to other screens
 * over EventBus. The starting text comes from the "memo" extra and is placed in the editor with
 * the cursor at the end. A text watcher keeps the remaining-count label current and cuts longer
 * input. Save posts an UpdateUserInfo with the trimmed text and closes the screen; onLogicCallback
 * does the same on code 100002, so either path publishes the memo.
 */
package com.zaltatro.moe.me.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.me.entity.UpdateUserInfo;
import com.zaltatro.moe.me.logic.UserProfileLogic;
import com.zaltatro.moe.widget.dialog.LoadingDialog;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

public class ChangeMenoActivity extends SingBaseCompatActivity {
    private EditText memoEdit;
    /**
     * Null when the activity is started without extras; beginAction then leaves the editor empty.
     */
    private String memo;
    private TextView countText;
    /**
     * Assigned in bindTitleBar from the title bar's help button and reused as the save action.
     */
    protected TextView saveButton;
    private LoadingDialog loadingDialog;

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected BaseLogic creatLogic() {
        return createMemoLogic();
    }

    protected UserProfileLogic createMemoLogic(){
        return new UserProfileLogic(TAG,this);
    }
    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        if(data!=null&&data.getExtras()!=null){
            // Falls back to "" when the extra is absent.
            memo = data.getExtras().getString("memo","");

        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activty_change_meno;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        bindTitleBar();
        memoEdit = (EditText) findViewById(R.id.meno_et);
        countText = (TextView) findViewById(R.id.num_tv);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Overrides the base title-bar binding so the right-hand button is also kept, as saveButton;
     * the back button just finishes.
     */
    @Override
    protected void bindTitleBar() {
        titleText = (TextView) findViewById(R.id.client_layer_title_text);
        backButton = (ImageView) findViewById(R.id.client_layer_back_button);
        saveButton = (TextView) findViewById(R.id.client_layer_help_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        titleText.setText("修改简介");
        saveButton.setText("保存");
        saveButton.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_c33));
    }

    @Override
    protected void addListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               UpdateUserInfo userInfo = new UpdateUserInfo();
               userInfo.setMemo(memoEdit.getText().toString().trim());
               // The memo is not sent through the logic here. It is posted as an UpdateUserInfo
               // for subscribers, and the screen closes at once.
               EventBus.getDefault().post(userInfo);
                finish();
            }
        });

        memoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, pasting 35 characters shows a toast and cuts the text to its first
                // 30. That setText runs this watcher again with length 30, so the label ends at 30
                // - 30 = "0".
                if(s.length()>30){
                    showToast("输入字符不能超过30个");
                    memoEdit.setText(s.subSequence(0,30));
                    countText.setText("0");
                }else{
                    // Shows the characters left; for example, 12 typed gives "18".
                    countText.setText(String.format("%s",30-s.length()));
                }
            }
        });
    }

    @Override
    protected void beginAction() {
        if(!TextUtils.isEmpty(memo)){
            memoEdit.setText(memo);
            // Puts the cursor after the prefilled text.
            memoEdit.setSelection(memoEdit.getText().toString().length());
        }
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

        // Dismissed only if it is showing, so a callback with no dialog open does nothing here.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        switch (callbackCode){
            case 100002:

                ToastUtils.showToast(this,geter.getMessage());
                UpdateUserInfo userInfo = new UpdateUserInfo();
                // Builds the event from the editor's current trimmed text, the same value the save
                // button posts.
                userInfo.setMemo(memoEdit.getText().toString().trim());
                EventBus.getDefault().post(userInfo);
                finish();
                break;
            case 40002:
                ToastUtils.showToast(this,geter.getMessage());
                break;
        }
    }
}
