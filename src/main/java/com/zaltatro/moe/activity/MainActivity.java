package com.zaltatro.moe.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.adapter.TabSwitcher;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: four tabs switched by TabSwitcher (home, community, messages, me). Reached from
 * the splash and the login steps, from a push, from the polling service (action "poll_action") and
 * from a web page's jump to the community's hot circles ("jump_hot_tab", "hot_tab_id").
 */
public class MainActivity extends SingBaseCompatActivity<EmptyListTemplate> implements TabSwitcher.TabCheckedListener {
    public static final int TAB_HOME = 0;
    public static final int TAB_COMMUNITY = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_ME = 3;
    /** The tabs' screens, in the order of main_tab_one to main_tab_four. */
    static final String[] TAB_FRAGMENTS = {
            "com.zaltatro.moe.self.ui.SelfMoeFragment",
            "com.zaltatro.moe.community.CommunityMainFragment",
            "com.zaltatro.moe.news.ui.AllMessageFragment",
            "com.zaltatro.moe.me.ui.MoeVisitorFragment"};
    private static final int[] TAB_IDS = {R.id.main_tab_one, R.id.main_tab_two, R.id.main_tab_three, R.id.main_tab_four};

    private RadioGroup tabGroup;
    private int currentTab = TAB_HOME;

    @Override
    protected EmptyListTemplate creatLogic() {
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected void getCreateData(Intent intent) {
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
    }

    @Override
    protected void initViews() {
        List<Fragment> fragments = new ArrayList<>();
        for (String name : TAB_FRAGMENTS) {
            fragments.add(createTab(name));
        }
        new TabSwitcher(this, fragments, R.id.main_content, tabGroup).setOnTabCheckedListener(this);
    }

    /** A tab whose screen is not in the build yet gets an empty page. */
    private Fragment createTab(String name) {
        try {
            return Fragment.instantiate(this, name);
        } catch (Fragment.InstantiationException e) {
            return new Fragment();
        }
    }

    @Override
    protected void addListeners() {
    }

    @Override
    protected void beginAction() {
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("jump_hot_tab"))) {
            tabGroup.check(TAB_IDS[TAB_COMMUNITY]);
        }
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int position) {
        currentTab = position;
    }

    /** Whether the community tab, with its recommended circles, is the one shown. */
    public boolean isRecCircleTab() {
        return currentTab == TAB_COMMUNITY;
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int type) {
    }
}
