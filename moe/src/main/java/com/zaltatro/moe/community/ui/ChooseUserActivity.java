/*
 * Lets the user pick users from a follow list or a search screen and returns the picks to the
 * caller. Users passed in by the caller seed selectedUsers, and initialCount marks where newly
 * picked users begin. Fragments report taps as UserAction events on the event bus. This activity
 * updates selectedUsers and re-posts the new count and the list as UserChooseResult. Opening the
 * keyboard shows a search fragment on the back stack. The confirm button builds the result, posts
 * it as UserListHolder unless the caller is FROM_OUT_BOUND, and sets it as the activity result.
 */
package com.zaltatro.moe.community.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.common.ext.ViewExtensionsKt;
import com.zaltatro.moe.community.event.NoRepeatUserList;
import com.zaltatro.moe.community.event.UserAction;
import com.zaltatro.moe.community.event.UserChooseResult;
import com.zaltatro.moe.community.event.UserListHolder;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.textview.DrawableIconSpan;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

public class ChooseUserActivity extends SingBaseCompatActivity {

    public static final String KEY_AT_USERS = "source";
    public static final String KEY_FROM = "from";
    public static final String FROM_OUT_BOUND = "FROM_OUT_BOUND";
    public static final String KEY_RESULT = "res";

    /**
     * Static, so all instances share it, and each initViews overwrites it: 5 for FROM_OUT_BOUND
     * callers, 10 otherwise.
     */
    public static int MAX_SELECT_ITEM = 10;
    private TextView titleView;
    private ImageView backView;
    private TextView helpButtonText;
    private FollowListFragment followListFragment;
    /**
     * The first initialCount entries are the caller's users; UserAction events append to it or
     * remove from it.
     */
    private ArrayList<MoeUserEntity> selectedUsers = new ArrayList<>();
    private int initialCount = 0;
    private String from;

    @Override
    protected BaseLogic creatLogic() {
        return createUserLogic();
    }

    /**
     * Does not set KEY_FROM, so from stays null. That gives a limit of 10, and results are also
     * posted on the event bus.
     */
    public static void start(Fragment fragment, ArrayList<MoeUserEntity> atUsers, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), ChooseUserActivity.class);
        starter.putExtra(KEY_AT_USERS, atUsers);

        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    /**
     * creatLogic hands this null to the base class, so the screen has no logic object.
     */
    protected EmptyListTemplate createUserLogic() {
        return null;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent creatIntent) {
    }

    @Override
    protected int createContetntView() {
        return R.layout.acvitiy_release_choose_user;
    }

    @Override
    protected void initClass() {
    }

    @Override
    protected void findViews() {
        backView = (ImageView) findViewById(R.id.client_layer_back_button);
        helpButtonText = (TextView) findViewById(R.id.client_layer_help_button);
        titleView = (TextView) findViewById(R.id.client_layer_title_text);
    }

    @Override
    protected void initViews() {
        titleView.setText("提醒谁看");
        helpButtonText.setText("确定");
        helpButtonText.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_c33));
        // Null when the caller passed no users; ChooseUserFragment.create later receives the same
        // value.
        final ArrayList<MoeUserEntity> data = (ArrayList<MoeUserEntity>) getIntent().getSerializableExtra(KEY_AT_USERS);
        from = getIntent().getStringExtra(KEY_FROM);
        if (TextUtils.equals(from, FROM_OUT_BOUND)) {
            MAX_SELECT_ITEM = 5;
        } else {
            MAX_SELECT_ITEM = 10;
        }
        if (data != null && data.size() > 0) {
            selectedUsers.addAll(data);
            initialCount = selectedUsers.size();
            // Posts the seeded selection once, 500 ms later, on the handler of the thread running
            // initViews.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new NoRepeatUserList(selectedUsers));
                }
            }, 500);

        }
        final FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment the FragmentManager restored after recreation instead of adding a
        // second copy.
        followListFragment = (FollowListFragment) fm.findFragmentById(R.id.content_fragment);
        if (followListFragment == null) {
            followListFragment = FollowListFragment.newInstance(MoeUserDao.getUserID(), from);
            fm.beginTransaction().replace(R.id.content_fragment, followListFragment, "FollowListFragment").commit();
        }

        // The icon span covers the three placeholder characters, so the hint shows the search icon
        // followed by the appended text.
        SpannableStringBuilder hint = new SpannableStringBuilder("img");
        hint.setSpan(new DrawableIconSpan(getApplicationContext(), R.drawable.search_sm_icon), 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hint.append("搜索");
        final EditText searchView = (EditText) findViewById(R.id.et_choose_user);
        searchView.setHint(hint);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search action or an Enter key-down. Any other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(v.getText().toString().trim());
                    return true;
                } else {
                    return false;
                }
            }
        });
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Removes itself on first focus, so the keyboard listener below is installed
                    // only once for the activity's life.
                    searchView.setOnFocusChangeListener(null);
                    ViewExtensionsKt.setKeyboardVisibilityListener(ChooseUserActivity.this, new Function2<Boolean, Integer, Boolean>() {
                        @Override
                        public Boolean invoke(Boolean isOpen, Integer heightDiff) {
                            if (isOpen) {
                                // If the search fragment is already shown, nothing happens.
                                // Otherwise an existing instance is reused or a new one is built,
                                // and it replaces the follow list visually on the back stack, so
                                // Back pops it and reveals the list again.
                                Fragment fragment = fm.findFragmentByTag("search");
                                if (fragment != null && fragment.isAdded()) {
                                    return false;
                                }
                                if (fragment == null) {
                                    fragment = ChooseUserFragment.create(data, from);
                                }
                                fm.beginTransaction().addToBackStack(null)
                                        .hide(followListFragment)
                                        .add(R.id.content_fragment, fragment, "search").commit();
                            }
                            return false;
                        }
                    });
                }
            }
        });

        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs when the search fragment is popped. It clears the field and keyboard; the
                // keyboard listener stays installed, so reopening the keyboard brings search back.
                if (fm.getBackStackEntryCount() == 0) {
                    searchView.clearFocus();
                    searchView.setText("");
                    hideKeyboard(ChooseUserActivity.this);
                }
            }
        });
    }

    @Override
    protected void addListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        helpButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                // A fragment found under this tag means the search screen was opened at least
                // once.
                ChooseUserFragment fragment = (ChooseUserFragment) fm.findFragmentByTag("search");
                if (fragment != null) {
                    List<MoeUserEntity> result = new ArrayList<>();
                    int size = selectedUsers.size();
                    List<MoeUserEntity> first;
                    // Example: the caller passed 2 users and 3 more were picked, so size is 5, and
                    // subList(2, 5) yields the 3 new ones. The search fragment's own picks are
                    // appended after them.
                    if (size > initialCount) {
                        first = selectedUsers.subList(initialCount, size);
                        if (!first.isEmpty()) {
                            result.addAll(first);
                        }
                    }

                    first = fragment.getSelectedUsers();
                    if (first != null && !first.isEmpty()) {
                        result.addAll(first);
                    }
                    sendResult(result);
                    finish();
                } else {
                    // FROM_OUT_BOUND returns the whole list, seeds included. Otherwise only new
                    // picks are returned, and with none, no result is set, so the caller receives
                    // the default RESULT_CANCELED.
                    if (TextUtils.equals(from, FROM_OUT_BOUND)) {
                        sendResult(selectedUsers);
                    } else {
                        int size = selectedUsers.size();
                        if (size > initialCount) {
                            List<MoeUserEntity> users = selectedUsers.subList(initialCount, size);
                            sendResult(users);
                        }
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Copies into a new ArrayList because the parcelable list extra needs an ArrayList, and
     * subList views are not one.
     */
    private void sendResult(List<MoeUserEntity> users) {
        if (!TextUtils.equals(from, FROM_OUT_BOUND)) {
            EventBus.getDefault().post(new UserListHolder(users));
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(KEY_RESULT, new ArrayList<>(users));
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void beginAction() {

    }

    @Override
    public void onLogicCallback(UIGeter receiver, int callBackTaskId) {
    }


    /**
     * Delivered on the main thread by the event bus's method-name convention. For an action type
     * other than 2 or 1, the list is unchanged but the result is still re-posted.
     */
    public void onEventMainThread(UserAction action) {
        if (action == null || action.user == null) {
            return;
        }
        // 2: 选中, 1: 取消选中
        if (action.actionType == 2) {
            selectedUsers.add(action.user);
        } else if (action.actionType == 1) {
            // Removes the first entry equal to the user, if any.
            selectedUsers.remove(action.user);
        }
        // Counts only picks beyond the seed. For example, 2 seeded users and one add give 3 - 2 =
        // 1.
        int count = selectedUsers.size() - initialCount;
        EventBus.getDefault().post(new UserChooseResult(count, selectedUsers));
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard(this);
    }


    /**
     * FROM_OUT_BOUND callers get the current selection re-posted before each search. If the search
     * fragment has not been added yet, the query is dropped.
     */
    private void search(String key) {
        if (TextUtils.equals(from, FROM_OUT_BOUND)) {
            EventBus.getDefault().post(new NoRepeatUserList(selectedUsers));
        }
        ChooseUserFragment choose = (ChooseUserFragment) getSupportFragmentManager().findFragmentByTag("search");
        if (choose != null) {
            hideKeyboard(this);
            choose.search(key);
        }
    }
}
