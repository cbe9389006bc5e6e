/*
 * Drives the home fragment. It owns the paged feed model and layout, and fades the top bar and
 * status-bar background as the list scrolls. It switches status-bar icon colour past a scroll
 * threshold. On the first scroll it registers a messenger handler that jumps the list to a
 * section. At construction it may open the follow list and show a new-user or ad dialog. onDestroy
 * unregisters the messenger handler.
 */
package com.evlevia.moyu.view.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentHomeBinding;
import com.evlevia.moyu.entity.AdResponse;
import com.evlevia.moyu.utils.AppSharedUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.dialog.AdDialog;
import com.evlevia.moyu.view.dialog.NewUserDialog;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.listener.RecyclerViewDataScrollListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.CommonHelper;
import com.lanlalin.common.utils.SharedUtils;

public class HomeViewModel extends ViewModel {

    private Context context;

    private FragmentHomeBinding binding;

    public static int currPageIndex;
    public static int nextPageIndex;

    public HomeListModel homeListModel;
    public HomePageListLayout listLayout = new HomePageListLayout();

    public ReplyCommand onClickSearch = new ReplyCommand(() -> onSearch());
    /**
     * Tracks the vertical offset by summing deltas, because RecyclerView reports only per-event dy
     * here.
     */
    public RecyclerViewDataScrollListener scrollListener = new RecyclerViewDataScrollListener() {

        /**
         * 累计的纵向滚动距离（dy）
         */
        private int scrollY = 0;

        private boolean messengerRegistered = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollY = scrollY + dy;
            // Resets to 0 once the list can no longer scroll up. Accumulated rounding cannot then
            // leave a nonzero offset at the top.
            if (!recyclerView.canScrollVertically(-1)) {
                scrollY = 0;
            }
            // Alpha grows by 0.01 per pixel. At scrollY 50 the top bar is at 0.5 and the status
            // background at 0.5.
            setTopBarAlpha(scrollY / 100f);

            // 70 高度时，把状态切换黑色
            if (scrollY <= 70) {
                ((Activity)context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                // The light-status-bar flag exists only from API 23. Older devices keep the
                // previous flags once scrolled past 70.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity)context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  //增加状态的黑色大字
                }
            }
            // Registration waits for the first scroll, because only then is the RecyclerView
            // reference at hand. The flag makes it happen once.
            if (!messengerRegistered) {
                initMessenger(recyclerView);
                messengerRegistered = true;
            }
            setY(dy);
        }
    };

    /**
     * The binding must be set before setTopBarAlpha(0), which writes to its views; at 0 the top
     * bar is hidden and the status background fully shown.
     */
    public HomeViewModel(Context context, FragmentHomeBinding binding) {
        this.context = context;
        this.binding = binding;
        homeListModel = new HomeListModel(context, R.string.no_data);
        setTopBarAlpha(0);


        // A one-time flag: when set, the follow list opens and the flag is cleared so it does not
        // open again.
        if (SharedUtils.getBoolean(context, "is.show.follow.all")) {
            IntentUtil.startFollowListActivity(context);
            SharedUtils.putBoolean(context, "is.show.follow.all", false);
        }

        getAdInfo();
    }

    /**
     * 广告弹窗
     */
    private void getAdInfo() {
        // On the first launch the new-user dialog is shown, the flag is set, and no ad is
        // requested. Ads start from the next construction.
        if (!SharedUtils.getBoolean(context, "is.new.user")) {
            NewUserDialog mNewUserDialog = new NewUserDialog(context);
            mNewUserDialog.show();
            SharedUtils.putBoolean(context, "is.new.user", true);
            return;
        } else {
            AdResponse response = AppSharedUtils.newInstance().getAdInfo();
            // A cached ad whose end time is still in the future stops the request, and no dialog
            // is shown for it.
            if (response != null && response.getEndDate() > System.currentTimeMillis()) return;
        }

        // A fresh ad is cached before its dialog shows. Failures are ignored, so nothing appears
        // on error.
        UserApi.getAdInfo(context, new OnResponseListener<AdResponse>() {
            @Override
            public void onSuccess(AdResponse result) {
                AppSharedUtils.newInstance().putAdInfo(result);
                AdDialog mAdDialog = new AdDialog(context, result);
                mAdDialog.show();
            }

            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onServerError(int err) {
            }
        });
    }

    /**
     * The screen height is read once, at registration, and reused for every later section jump.
     */
    private void initMessenger(RecyclerView recyclerView) {
        int screenH = CommonHelper.getScreenHeight(context);
        // The section number sets a relative scroll. Children are the ones attached now, so
        // indexes count visible rows, not adapter positions.
        Messenger.getDefault().register(this, "token.move.to.somewhere", Integer.class, (Integer section) -> {
            int dy = 0;
            View firstChild = recyclerView.getChildAt(0);
            View secondChild = recyclerView.getChildAt(1);
            View thirdChild = recyclerView.getChildAt(2);

            switch (section) {
                case 1:
                    if (firstChild != null && secondChild != null && thirdChild != null)
                        dy = (int) (firstChild.getHeight() + secondChild.getHeight() + thirdChild.getHeight() - screenH * 0.06);
                    break;
                case 2:
                    if (thirdChild != null)
                        dy = (int) (thirdChild.getHeight() - screenH * 0.17);
                    break;
                case 3:
                    // Section 3 is a small fixed nudge upward, −16px on a 2000px screen. Section 4
                    // moves down 110px.
                    dy = (int) (-screenH * 0.008);
                    break;
                case 4:
                    dy = (int) (screenH * 0.055);
                    break;
                default:
                    // Unknown sections return before scrollBy, so the list does not move.
                    return;
            }
            recyclerView.scrollBy(0, dy);
        });
    }


    /**
     * The two backgrounds fade in opposite directions, so their alphas always sum to 1.
     */
    private void setTopBarAlpha(float alpha) {
        binding.llTopBarBg.setAlpha(alpha);
        binding.llStatusBg.setAlpha(1 - alpha);
    }


    private void onIntrduce() {
        IntentUtil.startHtmlActivity(context, "玩转摸鱼塘", "http://static.fishpond.example/works/activity/play/index.html", null, false);
    }


    private void onSearch() {
        IntentUtil.startSearchActivity(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every registration made for this object, so the messenger no longer holds the
        // RecyclerView closure after destruction.
        Messenger.getDefault().unregister(this);
    }
}
