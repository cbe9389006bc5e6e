/*
 * Search screen with an input box and two fragments kept in a list: index 0 is search history and
 * index 1 is the results fragment. switchTab swaps between them by hiding and showing, and
 * currentState records the shown index. The intent extras "subject" and FROM_TAG choose the start.
 * With the default tag and a subject, it goes straight to a search for that subject. With the home
 * tag and a subject, the subject becomes the hint and is searched when the box is empty. search
 * picks the key, then doSearch waits until the results fragment is loaded, logs the key to
 * SearchHistory, runs the search and hides the keyboard.
 */
package com.zaltatro.moe.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.search.event.SearchEvent;
import com.zaltatro.moe.search.history.SearchHistory;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SearchActivity extends SingBaseCompatActivity {

    /**
     * Key of the int extra that tells where the screen was opened from. FROM_HOME_SEARCH_LIST has
     * no branch of its own here, so it acts like any tag other than the two tested.
     */
    public static final String FROM_TAG = "FROM_TAG";
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_HOME = 1;
    public static final int FROM_HOME_SEARCH_LIST = 2;

    private FrameLayout contentLayout;

    private ImageView searchBackButton;

    private ImageView searchIcon;

    private ImageView clearButton;

    private EditText searchEdit;

    private TextView searchButton;

    private ArrayList<Fragment> fragments;

    private SearchTransferFragment transferFragment;

    /**
     * Index into fragments of the fragment on screen. It starts at 0, which matches the history
     * fragment added first.
     */
    private int currentState;

    /**
     * Read from the "subject" extra. It stays null when the intent has no extras.
     */
    private String subject;

    private int fromTag;

    private LinearLayout topLayout;


    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event){
            // Only key-down is handled. Enter is consumed even when the box is empty, so nothing
            // else reacts to it.
            if( keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.getAction() == event.ACTION_DOWN){
                if(!searchEdit.getText().toString().equals("")){
                    search();
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected BaseLogic creatLogic() {
        return createSearchLogic();
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected EmptyListTemplate createSearchLogic() {
        return null;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {
        // Extras are read only when present. Otherwise subject stays null and fromTag stays 0
        // (FROM_DEFAULT).
        if(intent != null){
            if(intent.getExtras() != null){
                subject = intent.getStringExtra("subject");
                fromTag = intent.getIntExtra(FROM_TAG, FROM_DEFAULT);
            }
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fragments is still null if the activity is destroyed before initFragments has run.
        if(fragments != null)
            fragments.clear();

    }

    @Override
    protected void findViews() {
        topLayout = findViewById(R.id.ll_top);
        searchBackButton = findViewById(R.id.iv_back);
        searchIcon = findViewById(R.id.icon_search);
        clearButton = findViewById(R.id.iv_clear_et);
        searchEdit = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.tv_search);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    protected void initViews() {
        // The search button stays disabled and the clear icon hidden until the text watcher sees
        // input.
        searchButton.setEnabled(false);
        clearButton.setVisibility(View.INVISIBLE);
        initFragments();
        // Has no effect on the first call, because currentState is already 0. initFragments has
        // already added the starting fragment itself.
        switchTab(0);
    }

    private void initFragments(){
        fragments = new ArrayList<>();
        SearchHistoryFragment historyFragment = SearchHistoryFragment.newInstance();
        // The results fragment is built with the subject and the from tag before either fragment
        // is added.
        transferFragment = SearchTransferFragment.newInstance(subject);
        transferFragment.setFrom(fromTag);
        fragments.add(historyFragment);
        fragments.add(transferFragment);
        searchEdit.setHint("搜索用户，贴子");
        // With a subject and the default tag, only the results fragment is added. Posting the
        // remaining steps lets them run after the current setup returns. performClick then goes
        // through search and doSearch, which switch to index 1.
        if(!TextUtils.isEmpty(subject) && fromTag == FROM_DEFAULT){//进入搜索帖子界面
            searchEdit.setHint("搜索贴子");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.layout_content, transferFragment)
                    .show(transferFragment).commit();
            clearButton.post(new Runnable() {
                @Override
                public void run() {
                    transferFragment.setSubjectAndSearch(subject);
                    searchEdit.setText(subject);
                    searchButton.performClick();
                }
            });
            // Returning here skips adding the history fragment.
            return;
        }else if(fromTag == FROM_HOME && !TextUtils.isEmpty(subject)){//主页搜索框传入subject
            // The subject is shown as a hint, not as text. The button is enabled so a tap with an
            // empty box searches the subject, because search substitutes it.
            searchEdit.setHint(subject);
            searchButton.setEnabled(true);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layout_content, historyFragment)
                .show(historyFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
    }

    @Override
    protected void addListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trailing newline is removed. The delete fires this watcher again with the
                // shorter text before the length check below runs.
                if (s.length() > 0) {
                    int pos = s.length() - 1;
                    char c = s.charAt(pos);
                    if (c == '\n') {
                        s.delete(pos, pos + 1);
                    }
                }
                // Empty text returns to history and disables the button. In the home case it also
                // restores the generic hint, since the subject hint was set only at start.
                if (s.length() == 0) {
                    switchTab(0);
                    searchButton.setEnabled(false);
                    if (!TextUtils.isEmpty(subject) && fromTag == FROM_HOME) {
                        searchEdit.setHint("搜索用户，贴子");
                    }
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    searchButton.setEnabled(true);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared at once, which through the watcher already switches to
                // history. After 500 ms the box regains focus and the keyboard is shown. The
                // second switchTab(0) has no effect if history is already shown.
                clearButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusEditText(searchEdit);
                        switchTab(0);
                    }
                }, 500);
                searchEdit.setText("");
            }
        });
        searchEdit.setOnKeyListener(keyListener);
    }

    private void search(){
        // For example, with fromTag 1, subject "cats" and an empty box, the key becomes "cats" and
        // the box is filled with it. With the default tag, an empty box gives an empty key.
        String key = searchEdit.getText().toString().trim();
        if(TextUtils.isEmpty(key) && (!TextUtils.isEmpty(subject) && fromTag == FROM_HOME)){
            key = subject;
            searchEdit.setText(subject);
        }
        doSearch(key);
    }

    private void doSearch(final String key){
        // An empty key only shows a toast. The tab and the history stay unchanged.
        if(TextUtils.isEmpty(key)){
            showToast("搜索关键字不能为空");
        }else{
            // Moves the cursor to the end of the key.
            searchEdit.setSelection(key.length());
            switchTab(1);
            // While the results fragment is not loaded, the same key is retried every 200 ms with
            // no limit. The key is logged and searched only once the fragment is loaded, so the
            // retries don't add duplicate history entries.
            if(!transferFragment.isLoaded()){
                searchEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doSearch(key);
                    }
                }, 200);
            }else{
                SearchHistory.getInstance().addLog(key);
                transferFragment.search(key);
                hideKeyboard(SearchActivity.this);
            }
        }
    }

    private void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    protected void beginAction() {

    }

    @Override
    public void onLogicCallback(UIGeter getter, int callbackCode) {

    }

    private void switchTab(int index) {
        // Asking for the index already shown does nothing, so no transaction is opened.
        if (currentState == index) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        showFragment(ft, index);
    }

    private void showFragment(FragmentTransaction ft, int state) {
        // An index outside the list is ignored and leaves currentState unchanged.
        if (fragments.size() > state) {
            // The first time, the fragment is added with its class name as tag. Later calls only
            // toggle visibility. The previous fragment is hidden, never removed.
            if (!fragments.get(state).isAdded()) {
                ft.hide(fragments.get(currentState))
                        .add(R.id.layout_content, fragments.get(state), fragments.get(state).getClass().getName())
                        .show(fragments.get(state)).commit();
            }else {
                ft.hide(fragments.get(currentState)).show(fragments.get(state)).commit();
            }
            currentState = state;
        }
    }

    public void onEventMainThread(SearchEvent event){
        // setText also fires the text watcher before search runs. The watcher enables the button,
        // or returns to history when the keyword is empty.
        String key = event.getKeyword();
        searchEdit.setText(key);
        search();
    }


}
