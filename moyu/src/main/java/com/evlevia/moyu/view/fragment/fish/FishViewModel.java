/*
 * Drives the fish tab. Two child fragments share one container and only one is shown at a time,
 * chosen by the radio group through onCheck. The constructor must create or restore the children
 * before the first onCheck, because selecting shows a fragment. A red-point flag comes from the
 * server, once at construction and again on each "refresh.red.point" message. The flag is cleared
 * when the follow tab opens.
 */
package com.evlevia.moyu.view.fragment.fish;

import android.content.Context;
import android.databinding.ObservableField;
import android.support.v4.app.FragmentTransaction;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.RedPoint;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.fragment.find.FindFragment;
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowFragment;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.app.BaseFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;

public class FishViewModel extends ViewModel {
    private Context context;
    private FishFragment fragment;

    private FindFragment findFragment;
    private HomeFollowFragment homeFollowFragment;
    /**
     * The child that is currently visible. It is null until the first selection and is hidden by
     * the next switch.
     */
    private BaseFragment currentFragment;
    /**
     * Starts out holding null, and a failed red-point request leaves it that way.
     */
    public ObservableField<Boolean> isShowRedPoint = new ObservableField<>();
    /**
     * Makes the first-open refresh message go out only once in the life of this view model, not on
     * every switch to the follow tab.
     */
    private boolean isFirst = true;
    public ReplyCommand onSearchCommand = new ReplyCommand(() -> onSearch());
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand<>(data -> onCheck(data.getCheckedId()));

    public FishViewModel(Context context, FishFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        initFragments();
        // Shows the find page first; initFragments has already hidden both children, so this
        // leaves only find visible.
        onCheck(R.id.rbFind);
        redPoint();
        initMessenger();
    }

    /**
     * Both children are added, or reused when restored, and hidden in one transaction, so switching only hides and shows them
     * and each keeps its state.
     */
    private void initFragments() {
        findFragment = (FindFragment) fragment.getChildFragmentManager().findFragmentByTag("findFragment");
        homeFollowFragment = (HomeFollowFragment) fragment.getChildFragmentManager().findFragmentByTag("homeFollowFragment");
        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
        if (findFragment == null) {
            findFragment = new FindFragment();
            ft.add(R.id.flFish, findFragment, "findFragment");
        }
        ft.hide(findFragment);
        if (homeFollowFragment == null) {
            homeFollowFragment = new HomeFollowFragment();
            ft.add(R.id.flFish, homeFollowFragment, "homeFollowFragment");
        }
        ft.hide(homeFollowFragment);
        ft.commitAllowingStateLoss();
    }

    private void initMessenger() {
        Messenger.getDefault().register(this, "refresh.red.point", () -> redPoint());
    }

    private void onCheck(int checkedId) {
        switch (checkedId) {
            case R.id.rbFind:
                selectFragment(findFragment);
                break;
            case R.id.rbFollow:
                selectFragment(homeFollowFragment);
                if (isFirst) {
                    // The follow page gets its first load signal only when it is first shown, not
                    // when it is created in initFragments.
                    Messenger.getDefault().send(RefreshMsg.create(), "first.time.open.home.follow");
                    isFirst = false;
                }
                // The red point is cleared locally without a server call; a later
                // "refresh.red.point" message can set it again.
                isShowRedPoint.set(false);
                break;
            default:
                break;
        }
    }

    private void onSearch() {
        IntentUtil.startSearchActivity(context);
    }


    private void redPoint() {
        FishApi.redPoint(context, new OnResponseListener<RedPoint>() {
            @Override
            public void onSuccess(RedPoint redPoint) {
                // For example, a post count of 0 hides the point and 1 or more shows it.
                isShowRedPoint.set(redPoint.getPostCount() > 0);
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onServerError(int serverCode) {

            }
        });
    }


    private void selectFragment(BaseFragment fragment) {
        FragmentTransaction ft = this.fragment.getChildFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        // On the first call there is nothing to hide. If the same child is chosen again, it is
        // hidden and shown in one transaction and stays visible.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        // Commits even if the host has already saved its state, so a switch after
        // onSaveInstanceState does not throw.
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the "refresh.red.point" registration so later messages do not reach this
        // destroyed view model.
        Messenger.getDefault().unregister(this);
    }
}
