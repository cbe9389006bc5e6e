/*
 * Lists cosers with a search box on top: a list fragment is shown by default, and a search
 * fragment takes its place when the user submits a query. Both fragments are created in
 * beginAction and swapped by showFragment, which adds each one under a tag the first time and
 * afterwards hides and shows them, with currentType recording which one is visible. Typing hides
 * the static header area, and clearing the box brings back the header and the list. On the search
 * fragment the back key clears the box; on the list it leaves the screen.
 */
package com.zaltatro.moe.promise_shoot.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.promise_shoot.fragment.ShootCoserListFragment;
import com.zaltatro.moe.promise_shoot.fragment.ShootCoserListSearchFragment;
import com.pixiv.dfghsa.R;

/**
 * 入驻coser
 */
public class ShootCoserListActivity extends SingBaseCompatActivity {

    private ShootCoserListFragment coserListFragment;

    private ViewGroup staticLayout;
    private EditText searchEdit;

    private ShootCoserListSearchFragment searchFragment;
    /**
     * Records which fragment is visible: -1 before the first showFragment, 1 for the list, 2 for
     * search. Starting at -1 lets the first showFragment(1) pass its inequality check.
     */
    private int currentType = -1;

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }

    public static void toStartActivity(Context context) {
        Intent intent = new Intent(context, ShootCoserListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected EmptyListTemplate buildLogic() {
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_shoot_coser_list;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        bindTitleBar();
        staticLayout = (ViewGroup) findViewById(R.id.static_layout);
        searchEdit = (EditText) findViewById(R.id.search_edit);
    }

    @Override
    protected void initViews() {
        titleText.setText("入驻coser");
    }

    @Override
    protected void addListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions fall through with no
                // effect here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming first means whitespace-only input gets the toast instead of a
                    // search.
                    String content = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        hideKeyboard(v.getContext());
                        search(content);
                    } else {
                        showToast("请输入搜索内容");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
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
                // INVISIBLE hides the header but keeps its space, so the content below does not
                // shift while typing.
                if (s.length() > 0) {
                    staticLayout.setVisibility(View.INVISIBLE);
                } else {
                    staticLayout.setVisibility(View.VISIBLE);
                    // Emptying the box, by hand or from onBackPressed, returns to the list
                    // fragment.
                    showFragment(1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the list, back leaves the screen; on search it clears the box, and the text watcher
        // then switches back to the list.
        if (currentType == 1) {
            exit();
        } else {
            searchEdit.setText("");
        }
    }

    private void showFragment(int type) {
        if (currentType != type) {
            if (type == 2) {
                // The tag lookup tells whether the search fragment was added before. The first
                // time, it is added under that tag; later it is only shown again, keeping its
                // state.
                if (getSupportFragmentManager().findFragmentByTag("searchFragment") != null) {
                    if (getSupportFragmentManager().findFragmentByTag("shootCoserListFragment") != null) {
                        getSupportFragmentManager().beginTransaction().hide(coserListFragment).commitAllowingStateLoss();
                    }
                    getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, searchFragment, "searchFragment").commitAllowingStateLoss();
                }
            } else {
                if (getSupportFragmentManager().findFragmentByTag("shootCoserListFragment") != null) {
                    if (getSupportFragmentManager().findFragmentByTag("searchFragment") != null) {
                        getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
                    }
                    getSupportFragmentManager().beginTransaction().show(coserListFragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, coserListFragment, "shootCoserListFragment").commitAllowingStateLoss();
                }
            }
            // Recorded only after a real switch, so repeated calls for the visible type do
            // nothing.
            currentType = type;
        }
    }

    @Override
    protected void beginAction() {
        // Both instances exist before the first showFragment, which uses them in either branch.
        coserListFragment = ShootCoserListFragment.newInstance();
        searchFragment = ShootCoserListSearchFragment.newInstance();
        showFragment(1);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    private void search(String key) {
        if (!TextUtils.isEmpty(key)) {
            showFragment(2);
            // The fragment is made visible first, then given the keyword to load.
            searchFragment.search(key);
        } else {
            showToast("请输入搜索内容");
        }
    }
}
