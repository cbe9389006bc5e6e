/*
 * Drives the profile screen. The constructor requests the user's info, builds one grid manager per
 * list, creates the fish and project list models around a single User object, and listens for the
 * change token to switch lists. The scroll listener fades in the top bar name as the list moves
 * and changes the status bar style. onDestroy unregisters from Messenger.
 */
package com.evlevia.moyu.view.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityUserInfoBinding;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.listener.RecyclerViewDataScrollListener;
import com.lanlalin.common.messenger.Messenger;

public class UserInfoViewModel extends ViewModel {
    /**
     * Created once and never reassigned; the list models and their header items hold this same
     * object, which getUserInfo later passes to notifyData.
     */
    public User user = new User();
    private Context context;
    private ActivityUserInfoBinding binding;
    public UserCollectionFundingListModel collectionFundingListModel;
    public UserCollectionFishListModel collectionFishListModel;
    public ObservableField<Boolean> isShowFish = new ObservableField<>(true);
    public GridLayoutManager fundingGridLayoutManager, fishGridLayoutManager;
    public RecyclerViewDataScrollListener scrollListener = new RecyclerViewDataScrollListener() {
        private int scrollY = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // For example, three scrolls of 30 give 90, so alpha becomes 0.9 and the second status
            // bar branch runs.
            scrollY += dy;
            // canScrollVertically(-1) returns false at the top of the list, so the total resets
            // there and cannot drift.
            if (!recyclerView.canScrollVertically(-1)) {
                scrollY = 0;
            }
            setTopBarAlpha(scrollY / 100f);
            // At 70 or less the layout stays full screen and stable. Above 70, light status bar
            // icons are requested only on API 23 and up, and on older versions the flags stay as
            // they were.
            if (scrollY <= 70) {
                ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            setY(dy);
        }
    };

    public UserInfoViewModel(Context context, String userId, ActivityUserInfoBinding activityBinding) {
        this.context = context;
        this.binding = activityBinding;
        getUserInfo(userId);
        initView();

        collectionFundingListModel = new UserCollectionFundingListModel(context, R.string.no_fish_data, user, userId);
        collectionFishListModel = new UserCollectionFishListModel(context, R.string.no_fish_data, user, userId);
        initMessenger();
    }

    private void getUserInfo(String userId) {
        UserApi.getUserInfo(context, userId, new OnResponseListener<User>() {
            @Override
            public void onSuccess(User entity) {
                user.notifyData(entity);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onServerError(int code) {
            }
        });
    }

    private void initMessenger() {
        // true shows the fish list and false the project list; the scroll offset and the name's
        // alpha go back to their top-of-list values.
        Messenger.getDefault().register(this, "token.change.fish.project", Boolean.class, aBoolean -> {
            isShowFish.set(aBoolean);
            scrollListener.setY(0);
            setTopBarAlpha(0);
        });
    }

    private void initView() {
        fishGridLayoutManager = new GridLayoutManager(context, 3);
        fishGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Three columns: the header at position 0 takes all three, and other rows take one
                // each.
                return position == 0 ? 3 : 1;
            }
        });

        fundingGridLayoutManager = new GridLayoutManager(context, 2);
        fundingGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Two columns, with the header at position 0 spanning both.
                return position == 0 ? 2 : 1;
            }
        });
    }

    private void setTopBarAlpha(float alpha) {
        binding.tvName.setAlpha(alpha);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the change token from reaching this object after the screen is gone.
        Messenger.getDefault().unregister(this);
    }
}
