/*
 * Shows a paged list of cosers filtered by city, built on TDataListFragment2 with a
 * CoserListLoader as its logic and a ShootCoserListAdapter for rows. fetchData passes pageIndex2,
 * the next page number, pageSize and selectedCity to the loader. onLogicCallback sorts results by
 * code: 100 brings the city list and picks the first city when none is chosen, 101 the top coser
 * list, and 32500 clears the adapter's loading flag and attaches a scroll listener once. Picking a
 * city in the popup updates both city labels, then reloadData resets paging and refetches behind a
 * loading dialog that the next callback hides. coserListLayout becomes visible only after the
 * adapter's title view scrolls above the list top.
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
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.promise_shoot.adapter.ShootCoserListAdapter;
import com.zaltatro.moe.promise_shoot.model.ViewWrapper;
import com.zaltatro.moe.promise_shoot.logic.CoserListLoader;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.dalrevan.recyclerview.headfoot.RefreshView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ShootCoserListFragment extends TDataListFragment2 {

    private TextView cityChooseView;
    private ArrayList<String> cityList = new ArrayList<>();
    /**
     * An empty string means no city is chosen yet; setDefaultCity fills it only while it is empty.
     */
    private String selectedCity = "";
    private ViewGroup coserListLayout;
    /**
     * Starts at 1, is set back to 1 by onRefresh and to 0 when the city list arrives (code 100),
     * and is passed as the first argument of loadFirstPage.
     */
    private int pageIndex2 = 1;
    /**
     * Guards addScrollListener so that repeated 32500 callbacks don't stack several scroll
     * listeners on the RecyclerView.
     */
    private boolean scrollListenerAdded = false;
    /**
     * It is null whenever no dialog is showing, because both the dismiss listener and
     * hideLoadingDialog clear it.
     */
    private IndicatorLoadingDialog loadingDialog;

    /**
     * Each call to createPresenter builds a new CoserListLoader, so this and createLogic3 return
     * two distinct instances.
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
        return createCoserListAdapter();
    }

    public static ShootCoserListFragment newInstance() {
        ShootCoserListFragment fragment = new ShootCoserListFragment();
        return fragment;
    }

    protected CoserListLoader createPresenter() {
        return new CoserListLoader(pageName, this);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        coserListLayout = (ViewGroup) contentView.findViewById(R.id.coser_list_layout);
        cityChooseView = (TextView) contentView.findViewById(R.id.city_choose_tv);
    }


    @Override
    protected void initClass() {
        super.initClass();
        HomeTrack.trackHome1030();
    }

    @Override
    protected void beginAction() {
        super.beginAction();
        coserListLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // 仅消费点击事件
            }
        });

        // Tapping the city label goes through the same popup path as an incoming ViewWrapper
        // event, with cityChooseView as the anchor.
        cityChooseView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onEventMainThread(new ViewWrapper(cityChooseView));
            }
        });
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoot_coser_list;
    }

    /**
     * hideLoadingDialog runs first for every callback code, so the dialog opened by reloadData
     * closes whether or not the code is handled below.
     */
    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        hideLoadingDialog();
        super.onLogicCallback(geter, callbackCode);
        switch (callbackCode) {
            case 32500:
                ((ShootCoserListAdapter) adapter).setLoading(false);
                addScrollListener();
                break;
            case 100:
                // The city list result sets pageIndex2 to 0, so the next fetchData passes 0 as the
                // loader's first argument until onRefresh sets it back to 1.
                pageIndex2 = 0;
                // This is an unchecked cast, and the new list replaces any earlier one.
                cityList = (ArrayList<String>) geter.getReturnObject();

                // A city the user already picked is kept. With cities ["A","B"] and selectedCity
                // "", the first city "A" is selected and the label shows "A ".
                if (TextUtils.isEmpty(selectedCity)) {
                    setDefaultCity();
                }

                break;
            case 101:
                ((ShootCoserListAdapter) adapter).setTopCoserList((ArrayList) geter.getReturnObject());
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing on a null or empty list, which leaves selectedCity as "" so fetchData sends an
     * empty city. The adapter receives the city only through setCityKey here, not through its
     * header label.
     */
    private void setDefaultCity() {
        if (cityList != null && cityList.size() > 0) {
            selectedCity = cityList.get(0);
            cityChooseView.setText(String.format("%s ", selectedCity));
            ((ShootCoserListAdapter) adapter).setCityKey(cityList.get(0));
        }
    }

    private void addScrollListener() {
        if (!scrollListenerAdded) {
            scrollListenerAdded = true;
            // The listener is attached to the inner RecyclerView obtained from the wrapper, not to
            // the wrapper itself.
            recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // getTop() is relative to the RecyclerView. A value of 0 or more means the
                    // title view's top edge is still in view, while, for example, -50 after
                    // scrolling 50 px past it shows coserListLayout.
                    if (((ShootCoserListAdapter) adapter).getTitleView().getTop() >= 0) {
                        if (coserListLayout.getVisibility() == View.VISIBLE) {
                            // INVISIBLE keeps the layout's space, and the visibility checks skip
                            // redundant setVisibility calls on each scroll event.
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

    @Override
    protected void fetchData() {
        ((CoserListLoader) logic2).loadFirstPage(pageIndex2, 0, pageIndex + 1, pageSize, selectedCity);
    }


    protected ShootCoserListAdapter createCoserListAdapter() {
        return new ShootCoserListAdapter(this, dataList);
    }

    @Override
    protected void onEmptyData() {
        // While the adapter isn't loading, this handles the empty result itself instead of using
        // the base empty handling. It clears rows only when nothing has been loaded yet, marks the
        // footer NO_MORE and refreshes the adapter.
        if (!((ShootCoserListAdapter)adapter).isLoading()){
            if (loadedCount == 0) {
                dataList.clear();
            }
            if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
            ((ShootCoserListAdapter) adapter).notifyDataSetChanged();
        }else {
            super.onEmptyData();
        }
    }

    public void onEventMainThread(ViewWrapper event) {
        // A null anchor view means no popup is built. Otherwise a fresh popup, with one TextView
        // row per current city, is inflated on every call.
        if (event.getView() != null) {
            final View currentView = LinearLayout.inflate(getContext(), R.layout.pop_shoot_coser_list_city_more, null);
            final LinearLayout itemLayout = (LinearLayout) currentView.findViewById(R.id.item_layout);
            final ShootPopupWindow popUtil = new ShootPopupWindow(getActivity(), currentView, event.getView());

            for (int i = 0; i < cityList.size(); i++) {
                TextView cityTv = (TextView) LayoutInflater.from(getContext()).inflate(
                        R.layout.pop_shoot_coser_list_city_more_item, itemLayout, false);

                cityTv.setText(cityList.get(i));
                // The row's index is stored as its tag, so the click handler can map the row back
                // into cityList.
                cityTv.setTag(i);
                cityTv.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // The city is looked up by that index in cityList as it stands at click
                        // time.
                        selectedCity = cityList.get((Integer) v.getTag());
                        cityChooseView.setText(String.format("%s ", selectedCity));
                        // The adapter's header has its own city_choose_tv, so both it and the
                        // fragment's label get the same "city " text.
                        TextView headerCityText = (TextView) ((ShootCoserListAdapter) adapter).getTitleView().findViewById(R.id.city_choose_tv);
                        headerCityText.setText(String.format("%s ", selectedCity));
                        // The popup is dismissed before reloadData, so the loading dialog opens
                        // without the popup still showing.
                        popUtil.dismiss();
                        reloadData();
                    }
                });
                itemLayout.addView(cityTv);
            }

            popUtil.show();
        }
    }


    private void showLoading() {
        // The dialog is created lazily. Its dismiss listener clears the field, so the next call
        // builds a new dialog instead of reusing a dismissed one.
        if (null == loadingDialog) {
            loadingDialog = new IndicatorLoadingDialog(getContext());
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ShootCoserListFragment.this.loadingDialog = null;
                }
            });
        }
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            // Dialog.cancel also dismisses, which fires the listener set in showLoading; the
            // explicit null covers the same field either way.
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    protected void onRefresh() {
        // pageIndex2 is set back to 1 before the base refresh, so a pull-to-refresh passes 1
        // rather than the 0 left by the city callback.
        pageIndex2 = 1;
        super.onRefresh();
    }


    private void reloadData() {
        // Resetting both counters makes the next fetchData request page 1. pageIndex2 is left as
        // it is.
        loadedCount = 0;
        pageIndex = 0;

        if (!ScreenUtils.isNetworkAvailable(getActivity())) {
            // When offline with no rows, the network error view is shown. When rows exist, they
            // are kept, loadedCount is set back to their count, a toast is shown and the refresh
            // header returns to NORMAL.
            if (dataList.size() == 0) {
                showNetworkError();
            } else {
                loadedCount = dataList.size();
                showToast(R.string.err_no_net);
                if (recyclerView.getRefreshView() != null) {
                    recyclerView.getRefreshView().setState(RefreshView.STATE.NORMAL);
                }
            }
        } else {
            // The request is sent before showLoading. The dialog is closed by hideLoadingDialog
            // when any logic callback arrives.
            fetchData();
            showLoading();
        }
    }


}
