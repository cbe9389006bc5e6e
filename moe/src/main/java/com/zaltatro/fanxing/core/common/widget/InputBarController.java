/*
 * Drives a chat input bar: it finds the edit box, send button and bottom layout inside the given
 * root view, starts with the bar hidden, and shows or hides the bar together with the soft
 * keyboard. Clicks on the root, the edit box and the send button arrive at onClick. Subclasses
 * supply onSend, which receives trimmed non-empty text, and onHidden, which is called after each
 * hide.
 */
package com.zaltatro.fanxing.core.common.widget;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 
 * 聊天输入栏
 *
 */
public abstract class InputBarController implements View.OnClickListener {

    protected Activity activity;
    protected Handler handler;


    /**
     * 输入栏根布局
     */
    protected View inputView;

    /**
     * 输入框外层的bottomLayout
     */
    protected View bottomLayout;

    /**
     * 输入框
     */
    protected EditText inputEdit;


    /**
     * 当前窗口键盘输入状态
     */
    protected int inputState;

    protected Activity getActivity() {
        return activity;
    }

    public InputBarController(Activity ctx, View inputView, Handler handler) {
        this.activity = ctx;
        this.handler = handler;
        this.inputView = inputView;
        // initViews runs from the constructor, so an override executes before the subclass's own
        // field initializers and constructor body.
        initViews();
    }

    protected void initViews() {
        bottomLayout = findView(AppResources.IdRes2.input_bottom_layout);
        inputEdit = findViewWithListener(AppResources.IdRes2.input_edit, this);
        findViewWithListener(AppResources.IdRes2.send_btn, this);
        inputView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        inputView.setOnClickListener(this);
    }

    protected <T extends View> T findView(int id) {
        // Unchecked cast. A wrong view type surfaces as ClassCastException where the result is
        // assigned.
        return (T) inputView.findViewById(id);
    }

    protected <T extends View> T findViewWithListener(int id, View.OnClickListener listener) {
        T view = findView(id);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.input_root_layout) {// 输入栏根布局
            // In state -3 a root click only dismisses the keyboard and leaves the bar open. In any
            // other state it closes the bar.
            if (inputState == -3) {
                DisplayUtils.hideSoftInput(getActivity());
            } else {
                hideIfShown();
            }

        } else if (id == AppResources.IdRes2.input_edit) {
            inputEdit.requestFocus();
            DisplayUtils.showSoftInput(getActivity(), inputEdit);

        } else if (id == AppResources.IdRes2.send_btn) {// 发送按钮
            sendContent();
        }
    }

    protected abstract void onSend(String content);

    protected void sendContent() {
        // Focus and keyboard are dropped even when the text turns out empty, in which case onSend
        // is not called.
        inputEdit.clearFocus();
        DisplayUtils.hideSoftInput(getActivity());
        String sendContent = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sendContent)) {
            return;
        }
        onSend(sendContent);
    }

    public void show() {
        show("");
    }
    public void show(String hintStr) {
        // isShown also requires every ancestor to be visible, so a bar inside a hidden parent
        // counts as not shown here.
        if (inputView == null || inputView.isShown()) {
            return;
        }
        inputView.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        inputEdit.setHint(Html.fromHtml(hintStr));
        inputEdit.requestFocus();
        DisplayUtils.showSoftInput(getActivity(), inputEdit);
    }

    public void hide() {
        if (inputView == null || !inputView.isShown()) {
            return;
        }
        // Clearing the text makes the next show start with an empty box.
        inputEdit.setText("");
        inputEdit.clearFocus();
        DisplayUtils.hideSoftInput(getActivity());
        inputView.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        onHidden();
    }

    public boolean hideIfShown() {
        if (inputView.isShown()) {
            hide();
            return true;
        }
        return false;
    }

    protected abstract void onHidden();

    public void setInputState(int inputState, int keyboardHeight) {
        // keyboardHeight is ignored. Only the state is kept, for onClick to read.
        this.inputState = inputState;
    }



}
