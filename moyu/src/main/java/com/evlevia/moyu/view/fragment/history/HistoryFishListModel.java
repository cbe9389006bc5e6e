/*
 * Pages the user's fish history from FishApi and regroups each page into a today section and an
 * earlier section, each led by a header row, for a grid of staggerCount columns. Header and blank
 * filler cells are HistoryEntity objects, so getItemViewModel and onBind send time-top entities to
 * the title view model and layout and all others to HistoryItemViewModel. The two flags carry
 * state from page to page, so pages are expected in order from page 0, which resets them.
 */
package com.evlevia.moyu.view.fragment.history;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.HistoryEntity;
import com.evlevia.moyu.utils.DateUtils;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HistoryFishListModel extends PageListModel<HistoryEntity> {

    /**
     * Column count shared by reference with the owning page view model and read on every load, so
     * header width and padding follow its current value.
     */
    private ObservableField<Integer> staggerCount;
    /**
     * True once the today header has been added in the current page sequence, so later pages add
     * today items without a second header.
     */
    private boolean isHasToday = false;
    /**
     * True once the earlier section has started. After that, later pages are passed on without
     * grouping, headers or padding.
     */
    private boolean isHasYesterday = false;

    public HistoryFishListModel(Context context, int tipsRes, ObservableField<Integer> staggerCount) {
        super(context, tipsRes);
        this.staggerCount = staggerCount;
    }

    @Override
    public ListItemViewModel<HistoryEntity> getItemViewModel(HistoryEntity entity) {
        if (entity.isTimeTop()) {
            return new HistoryFishTimeItemViewModel(context, entity);
        } else {
            return new HistoryItemViewModel(context, entity);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<HistoryEntity> item) {
        if (item.getItem().isTimeTop()) {
            itemBinding.set(BR.HistoryFishTimeItemViewModel, R.layout.item_history_fish_time_title);
        } else {
            itemBinding.set(BR.HistoryItemViewModel, R.layout.item_history_view);
        }
    }

    @Override
    public void onLoad(final int page, int pageSize, final OnResponseListener<PageData<HistoryEntity>> listener) {
        FishApi.newHistoryList(context, page, pageSize, new OnResponseListener<PageData<HistoryEntity>>() {
            @Override
            public void onSuccess(PageData<HistoryEntity> pageData) {
                if (pageData != null) {
                    // A first-page load starts a new sequence, so both flags are cleared before
                    // grouping.
                    if (page == 0) {
                        isHasToday = false;
                        isHasYesterday = false;
                    }
                    if (!isHasYesterday) {
                        List<HistoryEntity> datas = pageData.getData();
                        List<HistoryEntity> todayList = new ArrayList<>();
                        List<HistoryEntity> yesterdayList = new ArrayList<>();
                        List<HistoryEntity> finalList = new ArrayList<>();
                        // Items are split by comparing day strings, so anything not dated today,
                        // however old, goes into the second list, which gets the yesterday header.
                        String todayTimeStr = DateUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd");
                        for (HistoryEntity historyEntity : datas) {
                            String timeStr = DateUtils.timeStamp2Date(historyEntity.getCreateAt(), "yyyy-MM-dd");
                            if (todayTimeStr.equals(timeStr)) {
                                todayList.add(historyEntity);
                            } else {
                                yesterdayList.add(historyEntity);
                            }
                        }
                        if (!todayList.isEmpty()) {
                            // Padding is only added when the earlier section follows in this same
                            // page. For example, with 3 columns, 4 items from getData() and 4
                            // today items: (4 + 4) % 3 = 2, so 3 - 2 = 1 blank entity is appended
                            // and the earlier header starts a fresh row.
                            if (!yesterdayList.isEmpty()) {
                                // pad today's section with blank items so the last row is complete
                                int size = (getData().size() + todayList.size()) % staggerCount.get() == 0 ?
                                        0 : staggerCount.get() - ((getData().size() + todayList.size()) % staggerCount.get());
                                for (int i = 0; i < size; i++) {
                                    todayList.add(new HistoryEntity());
                                }
                            }
                            if (!isHasToday) {
                                // Inserts staggerCount time-top entities at the front: the first
                                // is labelled today and the rest are blank, so the header fills
                                // one whole row. Because exactly one row is added, the padding
                                // remainder above still holds.
                                for (int i = 0; i < staggerCount.get(); i++) {
                                    todayList.add(i, i == 0 ? new HistoryEntity(context.getString(R.string.today), true) : new HistoryEntity("", true));
                                }
                                isHasToday = true;
                            }
                        }

                        if (!yesterdayList.isEmpty()) {
                            // Builds the earlier section's header the same way, labelled
                            // yesterday; setting the flag stops grouping on all following pages.
                            for (int i = 0; i < staggerCount.get(); i++) {
                                yesterdayList.add(i, i == 0 ? new HistoryEntity(context.getString(R.string.yesterday), true) : new HistoryEntity("", true));
                            }
                            isHasYesterday = true;
                        }
                        finalList.addAll(todayList);
                        finalList.addAll(yesterdayList);
                        pageData.setData(finalList);
                    }
                }
                // Also reached for a null page or a page passed through, so the listener gets a
                // success callback in those cases too.
                listener.onSuccess(pageData);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }
        });
    }
}
