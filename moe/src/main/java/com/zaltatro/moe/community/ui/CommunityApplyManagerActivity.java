/*
 * Collects a written reason from the user to apply for a moderator role in one community block,
 * then submits it through a CommunityRankLoader. The launch intent must carry a manager type and a
 * non-empty block id, or the screen closes at once. Submitting is reachable from the submit view
 * and from the Enter key, and both paths go through submitApply. submitApply shows a loading
 * dialog that only a logic callback dismisses. Result code 1 closes the screen, while codes 32501
 * to 32504 only show the server message so the user can edit and resend.
 */
package com.zaltatro.moe.community.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.community.LimitTextWatcher;
import com.zaltatro.moe.community.logic.CommunityRankLoader;
import com.zaltatro.moe.community.widget.NestedScrollView;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

public class CommunityApplyManagerActivity extends SingBaseCompatActivity implements TextWatcher {

    /**
     * Intent extra keys used by toCommunityApplyManagerActivity and read back in getCreateData.
     */
    public static final String KEY_BLOCK_ID = "key_block_id";
    public static final String KEY_MANAGER_TYPE = "key_manager_type";
    public static final String KEY_TIPS = "key_tips";

    /**
     * Values of KEY_MANAGER_TYPE; initViews picks the title and default tips from them, and any
     * other value leaves those views as the layout sets them.
     */
    public static final int MANAGER_TYPE_B = 1;
    public static final int MANAGER_TYPE_S = 2;


    private BoldTextView titleTv;
    private TextView tipsTv;
    private EditText editText;
    private TextView hintTv;
    private TextView subTv;
    private NestedScrollView nestedScrollView;

    private IndicatorLoadingDialog loadingDialog;

    /**
     * -1 marks "not supplied", which getCreateData rejects.
     */
    private int managerType = -1;
    private String blockId = "";
    private String tips;

    @Override
    protected BaseLogic creatLogic() {
        return createManagerLogic();
    }

    /**
     * Starts this screen with the block id, manager type and optional tips text; an empty tips
     * value makes initViews fall back to a built-in text for the type.
     */
    public static void toCommunityApplyManagerActivity(Context context, String block_id, int manager_type, String key_tips) {
        Intent intent = new Intent(context, CommunityApplyManagerActivity.class);
        intent.putExtra(KEY_BLOCK_ID, block_id);
        intent.putExtra(KEY_TIPS, key_tips);
        intent.putExtra(KEY_MANAGER_TYPE, manager_type);
        context.startActivity(intent);
    }

    /**
     * Factory for the logic object; submitApply casts the base-class logic field to
     * CommunityRankLoader, so an override must still return that type.
     */
    protected CommunityRankLoader createManagerLogic() {
        return new CommunityRankLoader(TAG, this);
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
        managerType = data.getIntExtra(KEY_MANAGER_TYPE, -1);
        blockId = data.getStringExtra(KEY_BLOCK_ID);
        tips = data.getStringExtra(KEY_TIPS);
        // Both the block id and the type are needed by submitManagerContent, so missing either
        // shows an error toast and closes the screen.
        if (managerType == -1 || TextUtils.isEmpty(blockId)) {
            showToast("参数错误");
            finish();
        }

    }


    @Override
    protected int createContetntView() {
        return R.layout.activity_community_apply_manager;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        bindTitleBar();
        titleTv = (BoldTextView) findViewById(R.id.titleTv);
        tipsTv = (TextView) findViewById(R.id.tipsTv1);
        editText = (EditText) findViewById(R.id.mEditText);
        hintTv = (TextView) findViewById(R.id.hintTv);
        subTv = (TextView) findViewById(R.id.subTv);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
    }

    @Override
    protected void initViews() {
        titleText.setText("申请管理员");
        // Two watchers run on the same field: LimitTextWatcher enforces the 500-character cap with
        // its toast, and this activity toggles the hint in afterTextChanged.
        editText.addTextChangedListener(new LimitTextWatcher(editText,500,"客官，只能输入500个字哦"));
        editText.addTextChangedListener(this);
        // Routed through DebouncedClickListener so a fast double tap does not send the same
        // application twice.
        subTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                submitApply();
            }
        });
        switch (managerType) {
            case MANAGER_TYPE_B:
                titleTv.setText("申请大版主");
                tipsTv.setText(TextUtils.isEmpty(tips) ? "大版主可是圈子的掌舵人，从圈子规划到资料审核，都需要你的运筹决策哦！" : tips);
                break;
            case MANAGER_TYPE_S:
                titleTv.setText("申请小版主");
                tipsTv.setText(TextUtils.isEmpty(tips) ? "小版主就是圈子的风纪委员，可辅助大版主，做好圈子规划、资料审核哦！" : tips);
                break;
        }
    }

    @Override
    protected void addListeners() {

        // Enter submits instead of inserting a line break; returning true consumes the key so the
        // text is left unchanged.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // performClick goes through the debounced listener, so the keyboard path gets
                    // the same throttling and empty-text check as a tap.
                    subTv.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void beginAction() {
        // Runs 100 ms later rather than immediately, so the reset to the top comes after the first
        // layout has been laid out.
        subTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, 0);
            }
        }, 100);

    }


    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Any code not listed here leaves the loading dialog showing.
        switch (callbackCode) {
            case 1:
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(geter.getMessage()))
                    showToast(geter.getMessage());
                finish();
                break;
            // These codes are treated as failures: the dialog closes and the message is shown, but
            // the screen stays open so the text can be corrected and resent.
            case 32501:
            case 32502:
            case 32503:
            case 32504:
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(geter.getMessage()))
                    showToast(geter.getMessage());
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The hint view is visible only while the field is empty and is hidden from the first
        // character on.
        if (s.length() == 0) {
            hintTv.setVisibility(View.VISIBLE);
        } else {
            hintTv.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created lazily; the dismiss listener clears the field so the next call builds
     * a fresh instance. The isShowing check stops a second show when submit fires twice.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new IndicatorLoadingDialog(this);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * cancel also dismisses the dialog, and the field is cleared here as well so a later
     * showLoadingDialog builds a new one.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
    private void submitApply() {
        String content = editText.getText().toString();

        // isEmpty does not trim, so text made only of spaces still counts as a reason and is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写申请原因");

        } else {
            showLoadingDialog();
            ((CommunityRankLoader) logic).submitManagerContent(blockId, managerType, content);
        }
    }


}
