/*
 * Lists photographers who take shoot orders, with a search box: a list fragment is shown by
 * default, and a search fragment replaces it when a query is submitted. beginAction creates both
 * fragments and shows the list. The editor listener trims the input and calls search, which
 * switches to the search fragment and passes it the keyword. The text watcher hides the static
 * header while text is present and returns to the list once the box is empty. Back presses are not
 * overridden here.
 */
package com.zaltatro.moe.promise_shoot.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.zaltatro.moe.promise_shoot.fragment.ShootPhotoListFragment;
import com.zaltatro.moe.promise_shoot.fragment.ShootPhotoListSearchFragment;
import com.pixiv.dfghsa.R;

/**
 * 摄影接单
 */
public class ShootPhotoListActivity extends SingBaseCompatActivity {

    private ShootPhotoListFragment photoListFragment;

    private ViewGroup staticLayout;
    private EditText searchEdit;

    private ShootPhotoListSearchFragment searchFragment;
    /**
     * Holds -1 before the first switch, so showFragment(1) in beginAction runs; 1 means the list,
     * 2 the search fragment.
     */
    private int currentType = -1;

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }

    public static void toStartActivity(Context context) {
        Intent intent = new Intent(context, ShootPhotoListActivity.class);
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
        return R.layout.activity_shoot_photo_list;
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
        titleText.setText("摄影接单");
    }

    @Override
    protected void addListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming first means whitespace-only input gets the toast, not a search.
                    String content = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        hideKeyboard(v.getContext());
                        search(content);
                    } else {
                        showToast("请输入搜索内容");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // also runs.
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
                if (s.length() > 0) {
                    // INVISIBLE keeps the header's space, so the fragment area does not move while
                    // typing.
                    staticLayout.setVisibility(View.INVISIBLE);
                } else {
                    staticLayout.setVisibility(View.VISIBLE);
                    // Emptying the box always asks for the list; showFragment ignores the call
                    // when the list is already visible.
                    showFragment(1);
                }
            }
        });
    }

    /**
     * Each fragment is added once, then toggled with hide and show so its list and paging survive
     * switching, as on the coser list. Asking for the type already shown does nothing.
     */
    private void showFragment(int type) {
        if (currentType != type) {
            //切换界面
            Fragment shown = type == 2 ? searchFragment : photoListFragment;
            // With type 2 the list is hidden and search is shown; any other value shows the list
            // and hides search.
            Fragment other = type == 2 ? photoListFragment : searchFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Hide and show go into one transaction, so the two fragments swap in a single commit;
            // a fragment not yet added is not hidden.
            if (other.isAdded()) {
                transaction.hide(other);
            }
            if (shown.isAdded()) {
                transaction.show(shown);
            } else {
                // A fragment is added the first time it is shown, with no tag, since isAdded takes
                // the place of tag lookups.
                transaction.add(R.id.content_fragment, shown);
            }
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // at the cost that the change may be lost on restore.
            transaction.commitAllowingStateLoss();
            currentType = type;
        }
    }

    @Override
    protected void beginAction() {
        // Both fragments must exist before showFragment runs, which needs non-null instances.
        photoListFragment = ShootPhotoListFragment.newInstance();
        searchFragment = ShootPhotoListSearchFragment.newInstance();
        showFragment(1);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    private void search(String key) {
        if (!TextUtils.isEmpty(key)) {
            showFragment(2);
            // The search fragment is made visible before it receives the keyword.
            searchFragment.search(key);
        } else {
            showToast("请输入搜索内容");
        }
    }
}
