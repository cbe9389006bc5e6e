/*
 * Lists results page by page, filtered by a city and a level picked from popups. Picking a value
 * updates two copies of the label, one on the pinned bar in this layout and one in the adapter
 * header. reloadData then resets paging, calls fetchData with the current filters and opens a
 * loading dialog that the next logic callback closes. Callbacks 100 and 102 fill the city and
 * level lists and take the first entry as a default. Callback 32500 ends the adapter's loading
 * state and attaches a scroll listener that shows the pinned bar only while the header is scrolled
 * away.
 */
package com.zaltatro.moe.promise_shoot.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.promise_shoot.adapter.ShootPhotoListAdapter;
import com.zaltatro.moe.promise_shoot.model.ItemViewWrapper;
import com.zaltatro.moe.promise_shoot.model.ViewWrapper;
import com.zaltatro.moe.promise_shoot.logic.CoserListLoader;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.dalrevan.recyclerview.headfoot.RefreshView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ShootPhotoListFragment extends TDataListFragment2 {
    /**
     * These are the pinned-bar labels from the fragment layout. The adapter header has its own
     * labels with the same ids, and the popup handlers update those separately.
     */
    private TextView cityChooseView;
    private TextView levelChooseView;
    /**
     * This is the pinned filter bar, which the listener added in attachScrollListener hides or
     * shows.
     */
    private ViewGroup coserListLayout;
    /**
     * These are filled by callbacks 100 and 102. Until then they are empty, so a popup opened
     * earlier lists no items.
     */
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> levelList = new ArrayList<>();
    /**
     * An empty value means nothing is chosen yet. The callbacks set a default only in that case,
     * so a user's pick survives a later list reload.
     */
    private String selectedCity = "";
    private String selectedLevel = "";
    /**
     * This is sent as the first argument of loadByLevel. onRefresh sets it to 1, and callbacks 100
     * and 102 set it back to 0.
     */
    private int pageMode = 1;
    /**
     * This flag stops attachScrollListener from adding a second listener when callback 32500
     * arrives again.
     */
    private boolean scrollListenerAttached = false;
    /**
     * The field is non-null only while a dialog exists. Both the dismiss listener and
     * dismissLoadingDialog clear it, so showLoadingDialog builds a fresh dialog each time.
     */
    private IndicatorLoadingDialog loadingDialog;

    /**
     * Each factory builds its own CoserListLoader. fetchData casts logic2 to that type, so the
     * field has to hold one of these loaders or the cast throws.
     */
    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPresenter();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return buildAdapter();
    }

    public static ShootPhotoListFragment newInstance() {
        ShootPhotoListFragment listFragment = new ShootPhotoListFragment();
        return listFragment;
    }

    protected CoserListLoader createPresenter() {
        return new CoserListLoader(pageName, this);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        coserListLayout = contentView.findViewById(R.id.coser_list_layout);
        cityChooseView = contentView.findViewById(R.id.city_choose_tv);
        levelChooseView = contentView.findViewById(R.id.level_choose_tv);
    }

    @Override
    protected void beginAction() {
        super.beginAction();
        coserListLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });
        // Each selector label opens its popup by calling the matching event handler directly. The
        // city label is wrapped in a ViewWrapper and the level label in an ItemViewWrapper, which
        // picks the overload and makes the label the popup anchor.
        cityChooseView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onEventMainThread(new ViewWrapper(cityChooseView));
            }
        });

        levelChooseView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onEventMainThread(new ItemViewWrapper(levelChooseView));
            }
        });
    }

    @Override
    protected void initClass() {
        super.initClass();
        HomeTrack.trackHome1031();
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoot_photo_list;
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // This runs for every callback code, so any response, even a code not handled below,
        // closes the dialog opened by reloadData.
        dismissLoadingDialog();
        super.onLogicCallback(geter, callbackCode);
        switch (callbackCode) {
            case 100:
                pageMode = 0;
                // The unchecked cast assumes the loader returns an ArrayList of strings.
                // applyDefaultCity checks for null and empty before using it.
                cityList = (ArrayList<String>) geter.getReturnObject();

                if (TextUtils.isEmpty(selectedCity)) {
                    applyDefaultCity();
                }
                break;

            // Code 101 hands the adapter its top list as a raw ArrayList.
            case 101:
                ((ShootPhotoListAdapter) adapter).setTopCoserList((ArrayList) geter.getReturnObject());
                break;

            case 102:
                pageMode = 0;
                levelList = (ArrayList<String>) geter.getReturnObject();

                if (TextUtils.isEmpty(selectedLevel)) {
                    applyDefaultLevel();
                }
                break;
            // This clears the adapter's loading flag, which onEmptyData checks, then attaches the
            // scroll listener at most once.
            case 32500:
                ((ShootPhotoListAdapter) adapter).setLoading(false);
                attachScrollListener();
                break;

        }

    }

    /**
     * Takes the first level as the default and passes it to the pinned label and the adapter. With
     * the list [A, B] the label reads "A " because the format adds a trailing space. A null or
     * empty list changes nothing. The header copy of the label is not set here.
     */
    private void applyDefaultLevel() {
        if (levelList != null && levelList.size() > 0) {
            selectedLevel = levelList.get(0);
            levelChooseView.setText(String.format("%s ", selectedLevel));
            ((ShootPhotoListAdapter) adapter).setLevelKey(levelList.get(0));
        }
    }

    /**
     * Works like applyDefaultLevel, but for the city list and the adapter's city key.
     */
    private void applyDefaultCity() {
        if (cityList != null && cityList.size() > 0) {
            selectedCity = cityList.get(0);
            cityChooseView.setText(String.format("%s ", selectedCity));
            ((ShootPhotoListAdapter) adapter).setCityKey(cityList.get(0));
        }
    }


    // Shows the pinned filter bar once the list header has scrolled out of view
    private void attachScrollListener() {
        if (!scrollListenerAttached) {
            scrollListenerAttached = true;
            recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A header top of 0 or more means the header has not moved above the list's
                    // top edge, so its own filter bar is in view and the pinned bar stays hidden.
                    // Once the header scrolls up, its top goes negative and the pinned bar
                    // appears. The visibility checks skip setVisibility calls that would change
                    // nothing on each scroll frame.
                    if (((ShootPhotoListAdapter) adapter).getHeaderView().getTop() >= 0) {
                        if (coserListLayout.getVisibility() == View.VISIBLE) {
                            coserListLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (coserListLayout.getVisibility() != View.VISIBLE) {
                            coserListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Requests page pageIndex + 1 with the current mode and filters. After reloadData sets
     * pageIndex to 0, this asks for page 1.
     */
    @Override
    protected void fetchData() {
        ((CoserListLoader) logic2).loadByLevel(pageMode, pageIndex + 1, pageSize, selectedCity, selectedLevel);
    }

    protected ShootPhotoListAdapter buildAdapter() {
        return new ShootPhotoListAdapter(this, dataList);
    }

    /**
     * When the adapter is not loading, an empty page ends the list. The data is cleared only if
     * nothing has been loaded yet, load-more is set to NO_MORE and the list redraws. While
     * loading, the base handling runs instead.
     */
    @Override
    protected void onEmptyData() {
        if (!((ShootPhotoListAdapter) adapter).isLoading()) {
            if (loadedCount == 0) {
                dataList.clear();
            }
            if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
            ((ShootPhotoListAdapter) adapter).notifyDataSetChanged();
        } else {
            super.onEmptyData();
        }
    }

    /**
     * The dialog is created lazily. Its dismiss listener nulls the field, so the next call builds
     * a new dialog instead of reshowing one that was dismissed.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new IndicatorLoadingDialog(getContext());
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Nulling the field right after cancel clears it at once, without waiting for the dismiss
     * listener.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * pageMode is set to 1 before the base refresh runs, so any fetchData call made during that
     * refresh sends mode 1.
     */
    @Override
    protected void onRefresh() {

        pageMode = 1;
        super.onRefresh();
    }

    /**
     * Restarts paging after a filter change. Offline with an empty list, it shows the network
     * error view. Offline with data, it keeps the current rows, sets loadedCount to their number,
     * shows a toast and returns the refresh view to NORMAL. Online, it requests page 1 and shows
     * the loading dialog.
     */
    private void reloadData() {
        loadedCount = 0;
        pageIndex = 0;
        if (!ScreenUtils.isNetworkAvailable(getActivity())) {
            if (dataList.size() == 0) {
                showNetworkError();
            } else {
                // Restores the count that was zeroed above, so the rows still on screen count as
                // loaded.
                loadedCount = dataList.size();
                showToast(R.string.err_no_net);
                if (recyclerView.getRefreshView() != null) {
                    recyclerView.getRefreshView().setState(RefreshView.STATE.NORMAL);
                }
            }
        } else {
            fetchData();
            showLoadingDialog();
        }
    }

    /**
     * Builds a new popup on each tap that lists every city in order. Each item's tag holds its
     * index, which the click handler reads back to choose the city.
     */
    public void onEventMainThread(ViewWrapper event) {
        if (event.getView() != null) {
            final View currentView = LinearLayout.inflate(getContext(), R.layout.pop_shoot_coser_list_city_more, null);
            final LinearLayout itemLayout = currentView.findViewById(R.id.item_layout);
            final ShootPopupWindow popUtil = new ShootPopupWindow(getActivity(), currentView, event.getView());
            for (int i = 0; i < cityList.size(); i++) {
                TextView cityTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.pop_shoot_coser_list_city_more_item, itemLayout, false);
                cityTv.setText(cityList.get(i));
                cityTv.setTag(i);
                cityTv.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        selectedCity = cityList.get((int) v.getTag());
                        cityChooseView.setText(String.format("%s ", selectedCity));
                        // The header holds a second label with the same id. Both copies are set so
                        // they agree whichever bar is showing.
                        TextView headerCityText = ((ShootPhotoListAdapter) adapter).getHeaderView().findViewById(R.id.city_choose_tv);
                        headerCityText.setText(String.format("%s ", selectedCity));

                        // The popup closes before the reload. When online, the loading dialog
                        // opens last and closes on the next logic callback.
                        popUtil.dismiss();

                        //刷新列表
                        reloadData();
                    }
                });
                itemLayout.addView(cityTv);
            }
            // The popup is shifted 45 dp to the left of the anchor.
            popUtil.showWithOffset(-DensityUtils.dp2px(MyApplication.getContext(), 45.0F), 0);
        }
    }

    /**
     * Mirrors the city popup for levels, using the same popup layouts and the variable name cityTv
     * for the level items.
     */
    public void onEventMainThread(ItemViewWrapper event) {
        if (event.getView() != null) {
            final View currentView = LinearLayout.inflate(getContext(), R.layout.pop_shoot_coser_list_city_more, null);
            final LinearLayout itemLayout = currentView.findViewById(R.id.item_layout);
            final ShootPopupWindow popUtil = new ShootPopupWindow(getActivity(), currentView, event.getView());
            for (int i = 0; i < levelList.size(); i++) {
                TextView cityTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.pop_shoot_coser_list_city_more_item, itemLayout, false);
                cityTv.setText(levelList.get(i));
                cityTv.setTag(i);
                cityTv.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        selectedLevel = levelList.get((int) v.getTag());
                        levelChooseView.setText(String.format("%s ", selectedLevel));
                        TextView headerLevelText = ((ShootPhotoListAdapter) adapter).getHeaderView().findViewById(R.id.level_choose_tv);
                        headerLevelText.setText(String.format("%s ", selectedLevel));

                        popUtil.dismiss();

                        //刷新列表
                        reloadData();
                    }
                });
                itemLayout.addView(cityTv);
            }
            // Unlike the city popup, this one is shown directly below the anchor with no offset.
            popUtil.show();
        }
    }
}
