/*
 * Builds a numeric keypad from a layout, pins it to the bottom of a RelativeLayout root and
 * forwards presses to a KeyBoardListener. The ten digit keys and the cancel button share
 * keyListener, which sends the pressed view's text to addWord, while the delete key calls
 * deleteWord. With no listener set, presses are ignored. show and hide switch the inflated view
 * between VISIBLE and GONE.
 */
package com.zaltatro.fanxing.modul.keyboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.R;

public class NumericKeyboard {
    private Context context;
    private View rootLayout;
    private KeyBoardListener listener;

    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private TextView key0;
    private TextView cancelButton;
    private View deleteKey;
    private View keyboardView;

    /**
     * rootLayout must be a RelativeLayout, because initViews casts it and adds the keypad to it
     * during construction.
     */
    public NumericKeyboard(@NonNull View rootLayout, @NonNull Context context) {
        this.rootLayout = rootLayout;
        this.context = context;
        initViews();
    }

    private void initViews() {
        View keyboard = View.inflate(context, R.layout.fx_starbeans_keyboard_layout, null);
        bindViews(this.keyboardView = keyboard);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the keypad spans the root's
        // width at its own height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,-2);
        // 添加到底部
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
        keyboard.setLayoutParams(params);
        ((RelativeLayout) rootLayout).addView(keyboard);
    }

    private void bindViews(View keyboard) {
        // The four rows reuse the same three item ids, so each key is looked up inside its own row
        // rather than from the keyboard root.
        View layout1 = keyboard.findViewById(R.id.fx_starbeans_keyboard_layout1);
        View layout2 = keyboard.findViewById(R.id.fx_starbeans_keyboard_layout2);
        View layout3 = keyboard.findViewById(R.id.fx_starbeans_keyboard_layout3);
        View layout4 = keyboard.findViewById(R.id.fx_starbeans_keyboard_layout4);

        this.key1 = (TextView) layout1.findViewById(R.id.fx_keyboard_item1);
        this.key2 = (TextView) layout1.findViewById(R.id.fx_keyboard_item2);
        this.key3 = (TextView) layout1.findViewById(R.id.fx_keyboard_item3);

        this.key4 = (TextView) layout2.findViewById(R.id.fx_keyboard_item1);
        this.key5 = (TextView) layout2.findViewById(R.id.fx_keyboard_item2);
        this.key6 = (TextView) layout2.findViewById(R.id.fx_keyboard_item3);

        this.key7= (TextView) layout3.findViewById(R.id.fx_keyboard_item1);
        this.key8 = (TextView) layout3.findViewById(R.id.fx_keyboard_item2);
        this.key9 = (TextView) layout3.findViewById(R.id.fx_keyboard_item3);

        // Bottom row: cancel on the left, 0 in the middle and delete on the right.
        this.key0 = (TextView) layout4.findViewById(R.id.fx_keyboard_item2);
        this.deleteKey = layout4.findViewById(R.id.fx_keyboard_item3);
        this.cancelButton = (TextView) layout4.findViewById(R.id.fx_keyboard_item1);

        // keyListener reads these labels back, so each label is also the text its key sends; for
        // example, the middle key of the first row sends "2".
        this.key0.setText("0");
        this.key1.setText("1");
        this.key2.setText("2");
        this.key3.setText("3");
        this.key4.setText("4");
        this.key5.setText("5");
        this.key6.setText("6");
        this.key7.setText("7");
        this.key8.setText("8");
        this.key9.setText("9");

        this.key1.setOnClickListener(keyListener);
        this.key2.setOnClickListener(keyListener);
        this.key3.setOnClickListener(keyListener);
        this.key4.setOnClickListener(keyListener);
        this.key5.setOnClickListener(keyListener);
        this.key6.setOnClickListener(keyListener);
        this.key7.setOnClickListener(keyListener);
        this.key8.setOnClickListener(keyListener);
        this.key9.setOnClickListener(keyListener);
        this.key0.setOnClickListener(keyListener);
        this.cancelButton.setOnClickListener(keyListener);
        // The delete key has its own listener because keyListener casts the clicked view to
        // TextView, and deleteKey is held only as a View.
        this.deleteKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWord();
            }
        });

    }

    public View.OnClickListener keyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cancel button also comes through here, so its current text reaches addWord just
            // as a digit would.
            String textStr = ((TextView) v).getText().toString();
            inputWord(textStr);
        }
    };

    public void inputWord(String word) {
        if (listener != null) {
            listener.addWord(word);
        }
    }

    public void deleteWord() {
        if (listener != null) {
            listener.deleteWord();
        }
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (this.keyboardView != null) {
            this.keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (this.keyboardView != null) {
            this.keyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the cancel button a white background and a string-resource label, and that label is
     * what addWord receives when the button is tapped.
     */
    public void showCancelButton()
    {
        if (this.cancelButton != null) {
            this.cancelButton.setBackgroundResource(R.color.fx_white);
            this.cancelButton.setText(R.string.fx_fastlogin_mobile_code_cancel);
        }
    }

}
