/*
 * Lets the user pick a topic. A hot-topics fragment is shown until text is typed; the
 * search-results fragment then replaces it, and a search runs 2 seconds after typing stops, or at
 * once on Enter. Both fragments are built once in initClass and swapped by showFragment, which
 * records in fragmentType which one is on screen. The fragments themselves return the chosen topic
 * through setResult under CALLBACK_KEY and finish the activity. Input is limited twice: an
 * InputFilter rejects unsupported characters, and the text watcher cuts the text to 24 as measured
 * by PhoneUtils.getTextLength.
 */
package com.zaltatro.moe.subject.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.stats.ChatTrack;
import com.pixiv.dfghsa.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectListActivity extends SingBaseCompatActivity {

    private FragmentManager fragmentManager;
    private SubjectRecHotFragment recHotFragment;
    private SubjectSearchResultFragment searchResultFragment;

    /**
     * Intent extra key under which both fragments put the selected SubjectEntity in the result
     * intent.
     */
    public static final String CALLBACK_KEY = "data_kk";

    private int fragmentType = 0; // 0代表热门 1代表搜索
    private EditText searchEditText;
    private ImageView clearButton;
    private View contentLayout;
    private ImageView searchIcon;
    protected TextView helpTextButton;

    @Override
    protected BaseLogic creatLogic() {
        return createSubjectLogic();
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected EmptyListTemplate createSubjectLogic() {
        return null;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_subject_search;
    }

    @Override
    protected void initClass() {
        fragmentManager = getSupportFragmentManager();
        recHotFragment = SubjectRecHotFragment.newInstance();
        // The same two instances are reused on every switch, so fields such as the search
        // fragment's last key survive going back to the hot list.
        searchResultFragment = SubjectSearchResultFragment.newInstance();
    }

    @Override
    protected void findViews() {
        bindTitleBar();

        searchIcon = findViewById(R.id.icon_search);
        clearButton = findViewById(R.id.iv_clear_et);
        searchEditText = findViewById(R.id.et_search);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    protected void bindTitleBar() {
        titleText = findViewById(R.id.client_layer_title_text);
        backButton = findViewById(R.id.client_layer_back_button);
        helpTextButton = findViewById(R.id.client_layer_help_button);
        active = true;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initViews() {
        titleText.setText("添加话题");

        helpTextButton.setText("确定");
        helpTextButton.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_c8));
        helpTextButton.setVisibility(View.INVISIBLE);

        showFragment(recHotFragment);

        // 只允许字母、数字、下划线、汉字和空白
        InputFilter filter = new InputFilter() {
            // The pattern is anchored at both ends, so the whole inserted chunk must match:
            // pasting "ab!" is rejected entirely, not just the "!".
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5\\s]*$");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    ToastUtils.show(MyApplication.getContext(), "不支持该字符！");
                    // Returning "" drops the inserted text, while null keeps it. A deletion passes
                    // an empty source, which the * quantifier matches, so deleting is never
                    // blocked.
                    return "";
                }
                return null;
            }
        };

        InputFilter[] inputFilters = new InputFilter[] {filter};
        searchEditText.setFilters(inputFilters);
    }

    @Override
    protected void addListeners() {
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ChatTrack.trackChat1220();
                }
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter searches, so one press searches once.
                // performSearch returns true, so the event is consumed.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    return performSearch();
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    searchEditText.removeCallbacks(delayedSearchTask);
                    showFragment(recHotFragment);
                    clearButton.setVisibility(View.INVISIBLE);

                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Every edit cancels the previously scheduled search, so it runs 2000 ms after
                    // the last change: edits at 0 s and 1.5 s give one search at 3.5 s.
                    searchEditText.removeCallbacks(delayedSearchTask);
                    if (PhoneUtils.getTextLength(s) > 24) {
                        // Replacing the text re-enters afterTextChanged with the shortened text.
                        // That text is now within the limit, so the else branch schedules the
                        // delayed search. Moving the cursor to the end lets typing continue after
                        // the cut.
                        searchEditText.setText(truncateToLimit(s));
                        searchEditText.setSelection(searchEditText.length());
                        showToast("已超过话题长度限制");
                    } else {
                        // Whitespace-only text, which the filter allows, never schedules a search.
                        if (s.toString().trim().length() > 0) {
                            searchEditText.postDelayed(delayedSearchTask, 2000L);
                        }
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
    }

    Runnable delayedSearchTask = new Runnable() {
        @Override
        public void run() {
            SubjectListActivity.this.hideKeyboard(SubjectListActivity.this);
            performSearch();
        }
    };

    /**
     * Shared by the Enter key and the delayed task. Blank input only shows a toast. Otherwise the
     * results fragment is put on screen if it is not already there, and a search for the trimmed
     * text starts unless the fragment reports one in progress. Always returns true.
     */
    private boolean performSearch() {
        ChatTrack.trackChat1220();
        if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            ToastUtils.show(this, "请输入话题");
        } else {
            if (fragmentType != 1) {
                showFragment(searchResultFragment);
            }
            if (!searchResultFragment.searchInProgress && (!TextUtils.isEmpty(searchEditText.getText().toString().trim()))) {
                searchResultFragment.startSearch(searchEditText.getText().toString().trim());
            }
        }
        return true;
    }

    /**
     * Drops trailing characters one at a time. It returns the first prefix, counting down from the
     * full length, that PhoneUtils.getTextLength measures at 24 or less.
     */
    private String truncateToLimit(Editable s) {
        String text = String.valueOf(s);
        int tmpCount = s.length();
        while (PhoneUtils.getTextLength(text) > 24) {
            text = text.substring(0, tmpCount);
            tmpCount--;
        }
        return text;
    }

    @Override
    protected void beginAction() {

    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int requestCode) {

    }


    /**
     * fragmentType must be kept in step here, since performSearch relies on it to avoid replacing
     * the results fragment with itself. commitAllowingStateLoss lets the swap go through even
     * after the activity state is saved, as when the delayed search fires late. The commit runs
     * asynchronously, so the fragment is not yet added when this returns.
     */
    private void showFragment(Fragment fragment) {
        if (fragment instanceof SubjectRecHotFragment) {
            fragmentType = 0;
        }
        if (fragment instanceof SubjectSearchResultFragment) {
            fragmentType = 1;
        }
        fragmentManager.beginTransaction().replace(R.id.layout_content, fragment).commitAllowingStateLoss();
    }

}
