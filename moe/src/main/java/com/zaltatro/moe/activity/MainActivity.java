package com.zaltatro.moe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.base.adapter.TabSwitcher;
import com.zaltatro.moe.community.CommunityMainFragment;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.login.entity.LoginErrorEntity;
import com.zaltatro.moe.me.logic.UserProfileLogic;
import com.zaltatro.moe.me.ui.MyHomeFragment;
import com.zaltatro.moe.news.ui.AllMessageFragment;
import com.zaltatro.moe.polling.PollingManager;
import com.zaltatro.moe.push.PushHelper;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.push.entity.PushEntity;
import com.zaltatro.moe.ratingguide.RatingGuideManager;
import com.zaltatro.moe.self.ui.SelfMoeFragment;
import com.zaltatro.moe.user.MoeUserDao;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: four tabs switched by TabSwitcher (home, community, messages, me). Reached from
 * the splash and the login steps, from a push, from the polling service (action "poll_action") and
 * from a web page's jump to the community's hot circles ("jump_hot_tab", "hot_tab_id"). Its logic fetches
 * the splash covers and the server's settings for the app.
 */
public class MainActivity extends SingBaseCompatActivity<StartupLogic> implements TabSwitcher.TabCheckedListener {
    private static final int TAB_COMMUNITY = 1;
    private static final int TAB_MESSAGE = 2;
    private static final int[] TAB_IDS = {R.id.main_tab_one, R.id.main_tab_two, R.id.main_tab_three, R.id.main_tab_four};

    private RadioGroup tabGroup;
    private CommunityMainFragment communityFragment;
    private AllMessageFragment messageFragment;
    private int currentTab = 0;
    /** Hands the counts the polling service saved ("com.moe.update_news") to the message tab's head. */
    private final BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            messageFragment.setNewsInfo(PollingManager.loadNewsInfo());
        }
    };

    @Override
    protected StartupLogic creatLogic() {
        return new StartupLogic(TAG, this);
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
        communityFragment = new CommunityMainFragment();
        // The fragments line up with main_tab_one to main_tab_four; the last is the user's own page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SelfMoeFragment());
        fragments.add(communityFragment);
        messageFragment = AllMessageFragment.newInstance(TAB_MESSAGE);
        fragments.add(messageFragment);
        // The message tab shows the news counts last polled, and each new poll's.
        messageFragment.setNewsInfo(PollingManager.loadNewsInfo());
        registerReceiver(newsReceiver, new IntentFilter("com.moe.update_news"));
        fragments.add(new MyHomeFragment());
        new TabSwitcher(this, fragments, R.id.main_content, tabGroup).setOnTabCheckedListener(this);
    }

    @Override
    protected void addListeners() {
    }

    @Override
    protected void beginAction() {
        // The next start's splash covers and the server's settings are fetched once per start.
        logic.requestCovers();
        logic.requestAppConfig();
        logic.requestHardwareDecodeConfig();
        // The news counts are polled while the app runs.
        PollingManager.start(this);
        // The rating guide reads the signed-in user's record of past prompts.
        RatingGuideManager.INSTANCE.setUserId(MoeUserDao.getUserID());
        // The signed-in user's account is stored from the start on, for the screens that read it (a comment's writer).
        new UserProfileLogic(TAG, this).loadAccount(MoeUserDao.getUserID());
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(newsReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** A push opens its target; the web page's hot-tab jump switches to the community tab. */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        PushEntity entity = (PushEntity) intent.getSerializableExtra("Push");
        if (entity == null) {
            // A push that the login screen kept while the user signed in.
            entity = (PushEntity) MyApplication.getInstance().getTmpPushEntity();
        }
        MyApplication.getInstance().setTmpPushEntity(null);
        if (entity != null) {
            String msgId = intent.getStringExtra("msgId");
            if (!TextUtils.isEmpty(msgId)) {
                PushHelper.getInstance().reportNotificationOpened(getApplicationContext(), msgId);
            }
            entity.onClick(this);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("jump_hot_tab"))) {
            tabGroup.check(TAB_IDS[TAB_COMMUNITY]);
        }
    }

    /**
     * The session ends (signed out or the account deleted in the settings, or refused by the server): the app
     * forgets it, tells why, and the login screen takes the main screen's place.
     */
    public void onEventMainThread(LoginErrorEntity error) {
        MyApplication.getInstance().logout();
        if (!TextUtils.isEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
        MoeLoginActivity.startActivty(this);
        finish();
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int position) {
        currentTab = position;
        // The message tab loads its chats when first shown.
        if (position == TAB_MESSAGE) {
            messageFragment.setVisible(true);
            messageFragment.loadIfEmpty();
        }
    }

    /** Whether the community tab shows its hot (recommended) circles, its page 1. */
    public boolean isRecCircleTab() {
        return currentTab == TAB_COMMUNITY && communityFragment.getCurrentPosition() == 1;
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int type) {
    }
}
