/*
 * Drives the main screen. It builds four tab fragments once, stacks them hidden in one container,
 * and switches tabs by hiding the current fragment and showing the chosen one, so each fragment
 * keeps its state. Radio group checks arrive through onCheckCommand and go to onCheck, which also
 * records the checked id and position and posts refresh messages for some tabs. The constructor
 * picks the first tab, checks the app version, binds the push alias and then follows an optional
 * deep-link Uri. Messenger handlers registered at construction are released in onDestroy.
 */
package com.evlevia.moyu.view.activity.main;

import android.databinding.ObservableField;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.utils.JPushHelper;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.evlevia.moyu.view.dialog.FeedDialog;
import com.evlevia.moyu.view.fragment.coupon.CouponFragment;
import com.evlevia.moyu.view.fragment.couponget.CouponGetFragment;
import com.evlevia.moyu.view.fragment.fish.FishFragment;
import com.evlevia.moyu.view.fragment.funding.FundingFragment;
import com.evlevia.moyu.view.fragment.home.HomeFragment;
import com.evlevia.moyu.view.fragment.me.MeFragment;
import com.evlevia.moyu.view.fragment.message.MessageFragment;
import com.lanlalin.common.base.app.BaseFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.tendcloud.tenddata.TCAgent;

public class MainViewModel extends ViewModel {
    private MainActivity activity;
    private BaseFragment currentFragment;
    private HomeFragment homeFragment;
    private FishFragment fishFragment;
    private MessageFragment messageFragment;
    private MeFragment meFragment;

    /**
     * Every fish-button click sets this and replaceFragment clears it, so it stays true only while
     * clicks repeat with no page switch in between.
     */
    public boolean isSelectSamePage = false;
    public static int currPageIndex = 0;
    /**
     * Static, so all instances share the position last chosen by selectFragment: 0 home, 1 fish, 3
     * message, 4 me.
     */
    public static int nextPageIndex = 0;
    /**
     * Holds the radio button id last passed to onCheck, including the one the constructor sets at
     * start.
     */
    public ObservableField<Integer> checkId = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<Boolean> isShowMessageCircle = new ObservableField<>(false);
    public ObservableField<Boolean> isShowRightButton = new ObservableField<>();


    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand =
            new ReplyCommand<>(checkedDataWrapper -> onCheck(checkedDataWrapper.getCheckedId()));

    public ReplyCommand onFeedClick = new ReplyCommand<>(() -> {
        FeedDialog dialog = new FeedDialog(activity);
        dialog.show();
    });

    /**
     * A second click on the fish tab with no switch since the first sends the scroll-to-top
     * refresh. The first click after a switch only arms the flag, because replaceFragment has just
     * cleared it.
     */
    public ReplyCommand onClickFish = new ReplyCommand<>(() -> {
        if (nextPageIndex == 1) {
            if (isSelectSamePage) {
                Messenger.getDefault().send(RefreshMsg.create(), "token.click.to.top");
            }
        }
        isSelectSamePage = true;
    });

    public MainViewModel(MainActivity activity, Uri uri, boolean noticesEntry) {
        this.activity = activity;
        // The fragments must exist before onCheck below, which hands one of them to
        // selectFragment.
        initFragments();
        initMessenger();
        // Entering from a notice opens the message tab; any other entry opens home.
        if (noticesEntry) {
            onCheck(R.id.rb_4);
        } else {
            onCheck(R.id.rb_1);
        }
        checkAppVersion();
        bindJPush();
        // The deep link runs after the default tab is chosen, so a postList link switches to the
        // fish tab on top of it.
        if (uri != null) {
            htmlGo(uri);
        }
    }

    private void bindJPush() {
        // Only a logged-in user is bound. The alias is the user id as a decimal string, so 42
        // becomes "42".
        if (AccountCenter.newInstance().isLogin.get()) {
            JPushHelper.newInstance().bindJPushAlisa(String.valueOf(AccountCenter.newInstance().userId.get()));
        }
    }

    private void checkAppVersion() {
        MainModel model = new MainModel();
        model.checkAppVersion(activity, false);
    }

    private void htmlGo(Uri uri) {
        String type = uri.getQueryParameter("type");
        String id;
        // A missing type becomes the empty string, which matches no case, so such links and
        // unknown types do nothing. The Share variants call the same loaders as their plain forms,
        // with an extra true flag.
        switch (type == null ? "" : type) {
            case "postShare":
                id = uri.getQueryParameter("id");
                FishModel fishModel = new FishModel();
                fishModel.getDetail(activity, id, true);
                break;
            case "post":
                id = uri.getQueryParameter("id");
                FishModel model = new FishModel();
                model.getDetail(activity, id);
                break;
            case "projectShare":
                id = uri.getQueryParameter("id");
                ProjectModel projectModel = new ProjectModel();
                projectModel.projectDetail(activity, id, true);
                break;
            case "project":
                id = uri.getQueryParameter("id");
                new ProjectModel().projectDetail(activity, id);
                break;
            case "projectList":
                TemplateUtils.startTemplate(activity, FundingFragment.class, activity.getString(R.string.food_region));
                break;
            case "couponAdd":
                TemplateUtils.startTemplate(activity, CouponGetFragment.class, "我的优惠券");
                break;
            case "coupon":
                TemplateUtils.startTemplate(activity, CouponFragment.class, activity.getString(R.string.coupon));
                break;
            case "activity":
                id = uri.getQueryParameter("id");
                MainModel mainModel = new MainModel();
                mainModel.getActivityById(activity, id);
                break;
            case "postList":
                onCheck(R.id.rb_2);
                break;
            case "htmlShare":
                // Uri.getQueryParameter gives null for an absent key, so either value may reach
                // startHtmlActivity as null.
                String htmlUrl = uri.getQueryParameter("htmlUrl");
                String htmlTitle = uri.getQueryParameter("htmlTitle");
                IntentUtil.startHtmlActivity(activity, htmlTitle, htmlUrl, null, false);
                break;
        }
    }

    private void initFragments() {
        homeFragment = new HomeFragment();
        fishFragment = new FishFragment();
        messageFragment = new MessageFragment();
        meFragment = new MeFragment();

        // All four fragments go into the same container, flHomePage, under their class-name tags
        // and start hidden; onCheck then shows one. Later tab switches only hide and show them and
        // never add them again.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.flHomePage, homeFragment, "HomeFragment");
        fragmentTransaction.hide(homeFragment);

        fragmentTransaction.add(R.id.flHomePage, fishFragment, "FishFragment");
        fragmentTransaction.hide(fishFragment);

        fragmentTransaction.add(R.id.flHomePage, messageFragment, "MessageFragment");
        fragmentTransaction.hide(messageFragment);

        fragmentTransaction.add(R.id.flHomePage, meFragment, "MeFragment");
        fragmentTransaction.hide(meFragment);

        // commitAllowingStateLoss does not throw if it runs after the activity has saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initMessenger() {
        // Each handler is registered with this as the receiver, and onDestroy unregisters by that
        // same object. A successful login returns to the home tab.
        Messenger.getDefault().register(this, "token.repeat.login", () -> IntentUtil.startRepeatLoginDialog(activity));
        Messenger.getDefault().register(this, "token.repeat.login.click", () -> activity.finish());
        Messenger.getDefault().register(this, "token.app.check.update", () -> checkAppVersion());
        Messenger.getDefault().register(this, "token.update.message.circle.hint", Long.class, this::onMessagesChange);
        Messenger.getDefault().register(this, "token.login.success", () -> onCheck(R.id.rb_1));
    }


    private void onCheck(int checkId) {
        // The id is stored even when no case below matches it, and in that case the shown fragment
        // stays as it is.
        this.checkId.set(checkId);
        switch (checkId) {
            case R.id.rb_1:
                selectFragment("", true, true, 0, homeFragment);
                break;
            case R.id.rb_2:
                selectFragment("", true, true, 1, fishFragment);
                Messenger.getDefault().sendNoMsg("refresh.red.point");
                TCAgent.onEvent(activity, "ENTER.FISH");
                break;
            case R.id.rb_4:
                selectFragment("", true, true, 3, messageFragment);
                Messenger.getDefault().sendNoMsg("token.refresh.message.unread.count");
                break;
            case R.id.rb_5:
                selectFragment("", true, true, 4, meFragment);
                break;
            default:
                break;
        }
        // These flags are set again on every tab change, so content keeps laying out behind the
        // status bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //推送被关闭时，主动检查是否有新通知
        if (JPushHelper.newInstance().isPushStopped()) {
            MainModel model = new MainModel();
            model.checkHasNewNotice(activity);
        }
    }

    private void onMessagesChange(Long count) {
        // Any positive unread count shows the dot; zero or a negative count hides it.
        if (count > 0) {
            isShowMessageCircle.set(true);
        } else {
            isShowMessageCircle.set(false);
        }
    }

    private void replaceFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // currentFragment is null only on the first switch, made from the constructor, when every
        // fragment is still hidden.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Clearing the flag here makes the next fish-button click only arm isSelectSamePage
        // instead of sending a refresh.
        isSelectSamePage = false;
    }

    private void selectFragment(String tag, boolean singleTask,
                                boolean clearTop, int position,
                                BaseFragment fragment) {
        // replaceFragment must run before currentFragment is reassigned, because it hides the old
        // fragment held there.
        nextPageIndex = position;
        replaceFragment(fragment);
        currentFragment = fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with initMessenger, whose handlers all use this view model as the receiver
        // and capture activity.
        Messenger.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
