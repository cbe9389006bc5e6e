/*
 * Sets up the search EditText, with its hint, cursor drawable, search key, clear icon, cancel
 * button, and delayed focus and keyboard. It reports edits and submissions to the InputPresenter.
 * onViewClick has to run before fetchHints, because it assigns editText. The suppressTextChange
 * flag lets fetchHints write text into the box without the change listener requesting tips for it.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;

import java.lang.reflect.Field;

public class SearchInputView implements SearchContract2.InputView {
    private Activity activity;
    private SearchContract2.InputPresenter presenter;

    private EditText editText;
    private FXInputEditText searchEdit;

    /**
     * While true, user edits with text request tips. fetchHints sets it false only around its own
     * setText.
     */
    private boolean suppressTextChange = true;

    public SearchInputView(Activity context, SearchContract2.InputPresenter presenter) {
        this.presenter = presenter;
        this.activity = context;
    }

    @Override
    public void onViewClick(View view) {
        searchEdit = (FXInputEditText) view.findViewById(R.id.search_edit);
        editText = searchEdit.getEditText();
        editText.setHint("请输入音乐/话题/用户");
        editText.setCursorVisible(true);
        searchEdit.getClearIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the clear icon and an emptied box end with the presenter dispatching event
                // 2502, which reopens the hint panel with hot words and history.
                editText.setText("");
                presenter.clearHistory();
            }
        });
        searchEdit.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String text) {
                // Empty text is always reported, whatever the flag says. Non-empty text requests
                // tips only while the flag is true.
                if (TextUtils.isEmpty(text)) {
                    presenter.removeAllHistory();
                } else if (suppressTextChange) {
                    presenter.fetchHints(text);
                }
            }
        });
        // Reflection sets TextView's private cursor drawable field. If the field is missing on a
        // platform version, the exception is logged and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.bg_edittext_cursor_ffaa00);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Either the IME search action or a hardware Enter submits. For Enter, only
                // ACTION_DOWN counts, so the matching ACTION_UP doesn't submit a second time. For
                // IME actions the event may be null.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        submitSearch();
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // Focus and keyboard wait 200 ms, and they are skipped if the activity has gone in the
        // meantime.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!presenter.isActivityGone()) {
                    editText.requestFocus();
                    DisplayUtils.showKeyboard(activity, editText);
                }
            }
        }, 200);
        View cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public void fetchHints(String text) {
        if (presenter == null || presenter.isActivityGone()) {
            return;
        }
        // Turning the flag off around setText stops the change listener from requesting tips for
        // text set in code.
        suppressTextChange = false;
        editText.setText(text);
        suppressTextChange = true;
        // For non-empty text, the cursor moves to the end and the keyboard hides. Empty text
        // leaves both alone.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(editText.getText().length());
            DisplayUtils.hideKeyboard(activity);
        }
    }

    private void submitSearch() {
        // The keyword is trimmed, so input of only spaces counts as empty and shows a toast.
        // Otherwise fetchAudioHints stores the keyword and dispatches 2501.
        String keyword = editText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            CustomToast.makeResToast(activity, R.string.fx_search_empty_tips);
        } else {
            DisplayUtils.hideKeyboard(activity);
            presenter.fetchAudioHints(keyword);
        }
    }
}
