/*
 * Lets the user edit either their nickname or their profile sign on one screen, with the mode
 * chosen by a type integer read from the fragment arguments. Callers fill an Intent through
 * putNickNameExtras or putSignExtras, and onCreate reads the same keys back. onViewCreated builds
 * the editor and a top-right done button; a tap on that button validates the text and sends it to
 * the server. Nicknames go through UpdateUserInfoRequest with ResultCallback, and signs go through
 * UpdateUserSignRequest with an inline callback. On success both paths post a UserInfoChangedEvent
 * and finish the host activity, while one lazily created loading dialog covers the request and is
 * dismissed by the callbacks and again in onDestroy.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.validate.StringValidate;
import com.zaltatro.fanxing.core.common.validate.ValidateRule;
import com.zaltatro.fanxing.core.modul.user.event.UserInfoChangedEvent;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.user.UpdateUserInfoRequest;
import com.zaltatro.fanxing.core.protocol.user.UpdateUserSignRequest;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;

import de.greenrobot.event.EventBus;

public class UpdateNickNameFragment extends BaseFragment {
    private int from = 0;

    /**
     * Either TYPE_NICKNAME or TYPE_SIGN. Any other value, including the default 0 when no type
     * extra is present, makes the done button do nothing and leaves the field empty.
     */
    private int type = 0;

    /**
     * Text shown when the editor opens, never null because onCreate falls back to an empty string.
     */
    private String initialValue = "";

    private EditText editText;
    private Dialog loadingDialog;
    public static int TYPE_NICKNAME = 1;
    public static int TYPE_SIGN = 2;

    /**
     * Writes the extras that onCreate reads under the same keys; a null intent is silently
     * ignored.
     */
    public static void putNickNameExtras(Intent intent, int from, String nickname){
        if(intent != null){
            intent.putExtra("KEY_EXTRA_FROM", from);
            intent.putExtra("KEY_EXTRA_VALUE", nickname);
            intent.putExtra("KEY_EXTRA_TYPE", TYPE_NICKNAME);
        }
    }
    public static void putSignExtras(Intent intent, int from, String signName){
        if(intent != null){
            intent.putExtra("KEY_EXTRA_FROM", from);
            intent.putExtra("KEY_EXTRA_VALUE", signName);
            intent.putExtra("KEY_EXTRA_TYPE", TYPE_SIGN);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getArguments().getInt("KEY_EXTRA_FROM",0);
        type = getArguments().getInt("KEY_EXTRA_TYPE",0);
        initialValue = getArguments().getString("KEY_EXTRA_VALUE","");

        // In sign mode the passed value is kept only when the session's home entity exists and
        // holds a non-empty sign; otherwise the editor starts empty.
        if (type==TYPE_SIGN){
            SVMineHomeEntity mineHome = UserSession.getMineHome();
            if (mineHome!=null&&!TextUtils.isEmpty(mineHome.sign)){

            }else {
                initialValue = "";
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.sv_update_nickname_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();

        editText = (EditText) findView(view, AppResources.IdRes.sv_nickname_edit_view);
        // The clear button only empties the field and does not touch initialValue.
        findViewAndClick(view, AppResources.IdRes.sv_text_clear_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // The filter and enter-key handling are installed before fillEditText runs, so the initial
        // sign text is already subject to the 25-character limit.
        if (type==TYPE_SIGN){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25){
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // This checks the length before the edit, so the toast fires when text is
                    // inserted into a field that is already full. The length filter below still
                    // truncates to 25.
                    if(editText.length() == 25 && end > start) {
                        CustomToast.makeToast(getContext(),"请保持字数在25以内");
                    }
                    return super.filter(source, start, end, dest, dstart, dend);
                }
            }});
            // Swallow the enter key so the sign stays on a single line
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Soft-keyboard editor actions may arrive with a null event; returning false
                    // for them keeps the default action handling.
                    if (event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
                        return true;
                    }
                        return false;
                }
            });
        }
        fillEditText();
        // The keyboard opens right away so the user can start typing without first tapping the
        // field.
        DisplayUtils.showSoftKeyboard(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if a request is still pending when the fragment is
        // destroyed, so the dialog does not outlive the fragment.
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type==TYPE_SIGN){
            EventReporter.onEventWithParam("dk_sv_info_sign_edit_page_exp","1");
        }
    }

    private void fillEditText(){
            if(type == TYPE_NICKNAME){
                editText.setText(initialValue);
            }else if(type == TYPE_SIGN){
                editText.setText(initialValue);
                editText.setHint("字数小于25个字");
            }
        // TextView.setText applies the installed filters, so a sign longer than 25 characters is
        // cut to 25 in the field. For example, 30 characters become 25, and the cursor goes to 25
        // rather than 30, which would lie past the end and throw.
        int len = Math.min(initialValue.length(), 25);
        if (type==TYPE_SIGN){
            editText.setSelection(len);
        }else{
            // Nicknames get no length filter here, so the full initial length is a valid cursor
            // position.
            editText.setSelection(initialValue.length());
        }
    }

    /**
     * The cast requires the host activity to be a BaseUIActivity; any other host throws a
     * ClassCastException.
     */
    public void initTitleBar(){
        TextView textView = new TextView(getContext());
        textView.setText("完成");
        textView.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.dk_c_666666));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DisplayUtils.dip2px(getContext(),10.0F),0,DisplayUtils.dip2px(getContext(),15.0F),0);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((BaseUIActivity)getActivity()).setTopRightView(textView, (LinearLayout.LayoutParams) params);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at tap time, so the button always submits the field's current
                // contents.
                String text = editText.getText().toString();
                if(type == TYPE_NICKNAME){
                    submitNickName(text);
                }else if(type == TYPE_SIGN){
                    submitSign(text);
                    // Reported on every tap in sign mode, whether or not validation later passes.
                    EventReporter.onEventWithParam("dk_sv_info_sign_edit_done","1");
                }

            }
        });
    }

    private void submitNickName(String nickname){
        boolean valiResult = validateNickName(nickname);
        if(valiResult){
            updateNickNameRemote(TYPE_NICKNAME,nickname);
        }

    }
    private void submitSign(String motto){
        boolean valiResult = validateSign(motto);
        if(valiResult){
            // The loading dialog is shown only after validation passes, so a rejected sign never
            // leaves a spinner behind.
            showLoading();
            UpdateUserSignRequest request = new UpdateUserSignRequest(getContext());
            request.updateSign(motto, new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String result) {
                    // Results arriving after the fragment is inactive are dropped, so the cached
                    // sign, the event and finish() only happen while the screen is live.
                    if (isActive){
                        if (LogUtils.enableLog){
                            LogUtils.debug("UpdateNickNameFragment","result: "+result);
                        }

                        // Updating the cached home entity in place lets screens that read
                        // UserSession see the new sign without refetching.
                        SVMineHomeEntity entity = UserSession.getMineHome();
                        if (entity!=null){
                            entity.sign = motto;
                        }

                        EventBus.getDefault().post(new UserInfoChangedEvent(TYPE_SIGN, motto));
                        hideLoading();

                        CustomToast.makeToast(getContext(),"更新成功");
                        EventReporter.onEventWithParam("dk_sv_info_sign_edit_done_ok","1");
                        getActivity().finish();
                    }
                }

                @Override
                public void onNoNetwork() {
                    // Routes the no-network case through onError so it shows the same toast and
                    // dismisses the dialog.
                    onError(600001,"当前没有网络,请检查网络设置");
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (!TextUtils.isEmpty(errorMessage)){
                        CustomToast.makeToast(getContext(),errorMessage);
                    }
                    hideLoading();
                }
            });
        }
    }

    private boolean validateNickName(String nickname){
        boolean valid = true;
        int invalidMsgRid = 0;
        // Rules are checked in array order: empty, then a length of 3 to 15, then the allowed
        // character classes. Only the first failing rule's message is toasted, so for empty input
        // the first rule's message is the one shown.
        ValidateRule<Integer>[] validates = new ValidateRule[]{
                new ValidateRule("isEmpty", AppResources.StringRes.fx_reg_tip_nickname, new Object[]{nickname}),
                new ValidateRule(false, "validateLength", AppResources.StringRes.fx_reg_tip_nickname_length, new Object[]{nickname, 3, 15}),
                new ValidateRule(false, "chineseAndLetterAndNumber", AppResources.StringRes.fx_reg_tip_not_nickname, new Object[]{nickname})
        };
        for (ValidateRule<Integer> v : validates) {
            // Stopping at the first failure keeps later rules from overwriting the message id.
            if (StringValidate.failsRule(v)) {
                valid = false;
                invalidMsgRid = v.messageResId;
                break;
            }
        }
        if(!valid){
            CustomToast.makeResToast(getActivity(), invalidMsgRid);
        }
        return valid;
    }
    private boolean validateSign(String motto){
        boolean valid = true;
        int invalidMsgRid = 0;

        ValidateRule<Integer>[] validates = new ValidateRule[]{
                new ValidateRule(false, "validateLength", AppResources.StringRes.dk_toast_user_motto_length, new Object[]{motto, 0, 100}),
        };
        for (ValidateRule<Integer> v : validates) {
            if (StringValidate.failsRule(v)) {
                valid = false;
                invalidMsgRid = v.messageResId;
                break;
            }
        }
        if(!valid){
            CustomToast.makeResToast(getActivity(), invalidMsgRid);
        }
        return valid;
    }

    private void updateNickNameRemote(int type, String paramValue){
        showLoading();
        UpdateUserInfoRequest request = new UpdateUserInfoRequest(getContext());
        // The callback keeps the type and value so that, on success, it knows which session field
        // to update and what to publish.
        ResultCallback response = new ResultCallback(type, paramValue);
        request.updateUserInfo(paramValue,null,Integer.valueOf(-1),null,response);
    }
    private void showLoading(){
        // The dialog is created once and reused. The isShowing check keeps repeated taps from
        // calling show() on an already visible dialog.
        if(loadingDialog == null){
            loadingDialog = DialogUtils.showLoading(getContext());
        }
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    private void hideLoading(){
        // Does nothing when no request has created the dialog yet.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
    /**
     * Inner, non-static class, so it reaches the fragment's hideLoading, getActivity and toast
     * field. Every callback first checks isHostInvalid and ignores results for a host that is no
     * longer usable.
     */
    class ResultCallback extends CacheableProtocol.ResponseCallback{

        private int type;
        private String value;
        public ResultCallback(int type, String value){
            this.type = type;
            this.value = value;
        }
        @Override
        public void onSuccess3(String result) {
            if(!isHostInvalid()){
                hideLoading();
                toast = CustomToast.makeLongToast(getActivity(), "修改成功");
                if(type == TYPE_NICKNAME){
                    // the session's user takes the new name, which the screens the event tells read again
                    UserSession.getUserInfo().setNickName(value);
                    EventBus.getDefault().post(new UserInfoChangedEvent(TYPE_NICKNAME, value));
                }else if(type == TYPE_SIGN){
                    EventBus.getDefault().post(new UserInfoChangedEvent(TYPE_SIGN, value));
                }
                // The activity is finished only on success; on failure the user stays on the
                // screen to correct the text and retry.
                getActivity().finish();
            }
        }

        @Override
        public void onNoNetwork() {
            if(!isHostInvalid()){
                hideLoading();
                toast = CustomToast.makeLongResToast(getActivity(), AppResources.StringRes.fx_common_no_network);
            }
        }

        @Override
        public void onError(Integer errorCode, String errorMessage) {
            if(!isHostInvalid()){
                hideLoading();
                // Falls back to a fixed failure message when the server sends none, so the user
                // always sees a toast.
                errorMessage = TextUtils.isEmpty(errorMessage)?"修改失败":errorMessage;
                toast = CustomToast.makeLongToast(getActivity(),errorMessage );
            }
        }
    }
}
