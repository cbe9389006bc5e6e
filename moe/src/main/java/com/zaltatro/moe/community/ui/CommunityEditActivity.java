/*
 * Edits the description text of a community block that arrives as a serialized
 * CmyInfoListDetailEntity under "key_entity". The text is capped at 250 characters, with a live
 * remaining-characters counter and a done button that is enabled only while the field is
 * non-empty. Done or Enter sends the text through PostSendLogic. Callback 8 writes the new text
 * into the entity, posts a PlateAction on EventBus and closes the screen, while callback 9 only
 * shows the message. Leaving through the back view or the back key asks for confirmation only when
 * contentChanged is set.
 */
package com.zaltatro.moe.community.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.community.LimitTextWatcher;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.logic.PostSendLogic;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

public class CommunityEditActivity extends SingBaseCompatActivity{

    protected TextView titleTv;
    protected ImageView backView;
    protected TextView helpButtonText;
    private EditText editText;
    private ConfirmDialog confirmDialog;
    private IndicatorLoadingDialog loadingDialog;
    private TextView contentCountTv;
    //内容是否改变
    private boolean contentChanged;
    private CmyInfoListDetailEntity entity;

    @Override
    protected BaseLogic creatLogic() {
        return createEditLogic();
    }

    protected PostSendLogic createEditLogic() {
        return new PostSendLogic(TAG,this);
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
        // The entity is required: beginAction reads its description and the done handler reads its
        // id without null checks.
        entity= (CmyInfoListDetailEntity) data.getExtras().getSerializable("key_entity");
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_community_edit;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        titleTv = (TextView)findViewById(R.id.client_layer_title_text);
        backView =  (ImageView)findViewById(R.id.client_layer_back_button);
        helpButtonText = (TextView)findViewById(R.id.client_layer_help_button);
        editText = (EditText) findViewById(R.id.editText);
        contentCountTv = (TextView) findViewById(R.id.tv_content_count);
    }

    @Override
    protected void initViews() {
        titleTv.setText("修改资料");
        helpButtonText.setText("完成");
    }

    @Override
    protected void addListeners() {
        // Two watchers: LimitTextWatcher enforces the 250-character cap, and the inner one updates
        // the counter, the button state and contentChanged.
        editText.addTextChangedListener(new LimitTextWatcher(editText,250,"客官，只能输入250个字哦"));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //内容改变
                contentChanged=true;
                // Remaining characters, clamped to 0..250. For example, 180 characters shows 70,
                // and 260 characters (before the limiter trims them) shows 0 rather than -10.
                int number=250-s.length();
                if (number>250) {
                    contentCountTv.setText(String.valueOf(250));
                } else if (number<0){
                    contentCountTv.setText(String.valueOf(0));
                }else{
                    contentCountTv.setText(String.valueOf(number));
                }

                // The done button is dimmed to half opacity and disabled when the field is empty,
                // so an empty description is not sent by tapping.
                if (s.length()>0){
                    helpButtonText.setAlpha(1.0f);
                    helpButtonText.setEnabled(true);
                }else{
                    helpButtonText.setAlpha(0.5f);
                    helpButtonText.setEnabled(false);
                }

            }
        });
        backView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                confirmExit();
            }
        });
        helpButtonText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {

                // The loading dialog stays up until callback 8 or 9 dismisses it.
                showLoadingDialog();
                ((PostSendLogic)logic).submitBlockDescription(entity.getId(),editText.getText().toString());
            }
        });
        // Enter submits instead of adding a new line; it triggers the done button's debounced
        // listener and consumes the key.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    helpButtonText.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void beginAction() {

        // Posted so the keyboard is toggled once the view is attached and focusable, not while the
        // activity is still starting.
        editText.post(new Runnable() {
            @Override
            public void run() {
                toggleKeyboard();
            }
        });

        // Filling the field fires the watchers, which updates the counter and button for the
        // existing text but also sets contentChanged; the next line clears it so an untouched form
        // exits without a prompt.
        editText.setText(entity.getDescription());
        contentChanged=false;
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode){
            case 8:
            case 9:
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(geter.getMessage()))
                    showToast(geter.getMessage());

                // Only code 8 is a success. The local entity gets the submitted text, and
                // PlateAction with action 1 carries it to EventBus subscribers before the screen
                // closes, while code 9 leaves the screen open.
                if (callbackCode==8){
                    entity.setDescription(editText.getText().toString());
                    EventBus.getDefault().post(new PlateAction(entity, 1));
                    finish();
                }

                break;

        }
    }

    private void confirmExit() {
        // An unedited form closes at once; otherwise a new ConfirmDialog is shown, and only its
        // right button finishes the activity.
        if (!contentChanged) {
            finish();
        } else {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitleMsg("是否确定放弃修改？");
            confirmDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    finish();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Switches on the event's key code; back is consumed so it always goes through confirmExit
        // instead of closing directly.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lazily created; the dismiss listener clears the field so each later call builds a fresh
     * dialog, and isShowing prevents showing it twice.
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
     * cancel dismisses the dialog, and the field is cleared so the next submit creates a new one.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
