/*
 * Pages the user's funding history from FundingApi and regroups each page into a today section and
 * an earlier section, each led by a header row, for a grid of staggerCount columns. Header and
 * filler cells are Project objects, so getItemViewModel and onBind send time-top projects to the
 * title view model and layout and all others to FundingItemViewModel with the new-funding layout.
 * The two flags carry state between pages, so loads are expected in order from page 0, which
 * resets them.
 */
package com.evlevia.moyu.view.fragment.history;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.DateUtils;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HistoryFundingListModel extends PageListModel<Project> {

    /**
     * Column count shared with HistoryPageViewModel and read on each load, so headers and padding
     * follow its current value.
     */
    private ObservableField<Integer> staggerCount;
    /**
     * Set once the today header exists in this page sequence, so today items on later pages get no
     * second header.
     */
    private boolean isHasToday = false;
    /**
     * Set once the earlier section has begun; from then on, later pages reach the listener without
     * regrouping.
     */
    private boolean isHasYesterday = false;

    public HistoryFundingListModel(Context context, int tipsRes, ObservableField<Integer> staggerCount) {
        super(context, tipsRes);
        this.staggerCount = staggerCount;
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project project) {
        if (project.isTimeTop()) {
            return new HistoryFundingTimeItemViewModel(context, project);
        } else {
            return new FundingItemViewModel(context, project, false);
        }
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> item) {
        if (item.getItem().isTimeTop()) {
            itemBinding.set(BR.HistoryFundingTimeItemViewModel, R.layout.item_history_time_title);
        } else {
            itemBinding.set(BR.FundingItemViewModel, R.layout.item_new_funding_view);
        }
    }

    @Override
    public void onLoad(final int page, int pageSize, OnResponseListener<PageData<Project>> listener) {
        FundingApi.historyList(context, page, pageSize, new OnResponseListener<PageData<Project>>() {
            @Override
            public void onSuccess(PageData<Project> pageData) {
                if (pageData != null) {
                    // Loading page 0 starts a new sequence, so both flags are cleared first.
                    if (page == 0) {
                        isHasToday = false;
                        isHasYesterday = false;
                    }
                    if (!isHasYesterday) {
                        List<Project> datas = pageData.getData();
                        List<Project> todayList = new ArrayList<>();
                        List<Project> yesterdayList = new ArrayList<>();
                        List<Project> finalList = new ArrayList<>();
                        // Grouping compares day strings, so every project not created today,
                        // however old, lands in the list headed yesterday.
                        String todayTimeStr = DateUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd");
                        for (Project project : datas) {
                            String timeStr = DateUtils.timeStamp2Date(project.getCreateAt(), "yyyy-MM-dd");
                            if (todayTimeStr.equals(timeStr)) {
                                todayList.add(project);
                            } else {
                                yesterdayList.add(project);
                            }
                        }
                        if (!todayList.isEmpty()) {
                            // Padding is only needed when the earlier section follows in this same
                            // page. For example, with 2 columns, 3 projects from getData() and 2
                            // today projects: (3 + 2) % 2 = 1, so 2 - 1 = 1 blank Project is
                            // appended and the yesterday header starts on a new row.
                            if (!yesterdayList.isEmpty()) {
                                // pad today's section with blank items so the last row is complete
                                int size = (getData().size() + todayList.size()) % staggerCount.get() == 0 ?
                                        0 : staggerCount.get() - ((getData().size() + todayList.size()) % staggerCount.get());
                                for (int i = 0; i < size; i++) {
                                    todayList.add(new Project());
                                }
                            }
                            if (!isHasToday) {
                                // Puts staggerCount time-top projects at the front: the first
                                // carries the today label and the others are blank, so the header
                                // fills exactly one row. Adding a full row leaves the padding
                                // remainder unchanged.
                                for (int i = 0; i < staggerCount.get(); i++) {
                                    todayList.add(i, i == 0 ? new Project(context.getString(R.string.today), true) : new Project("", true));
                                }
                                isHasToday = true;
                            }
                        }

                        if (!yesterdayList.isEmpty()) {
                            for (int i = 0; i < staggerCount.get(); i++) {
                                // Builds the earlier section's header the same way, with the
                                // yesterday label; the flag then turns grouping off for the rest
                                // of the sequence.
                                yesterdayList.add(i, i == 0 ? new Project(context.getString(R.string.yesterday), true) : new Project("", true));
                            }
                            isHasYesterday = true;
                        }
                        finalList.addAll(todayList);
                        finalList.addAll(yesterdayList);
                        // The response's list is replaced in place by the regrouped one, today
                        // section first, before the listener sees it.
                        pageData.setData(finalList);
                    }
                }
                // A null page or a page passed through without grouping still reaches the listener
                // as a success.
                listener.onSuccess(pageData);
            }

            @Override
            public void onError(int code, String message) {
                // Errors are shown as a toast here and passed on to the listener.
                AppToastUtils.showShortNegativeTipToast(context, "获取数据失败");
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                // Same toast as onError, so both failure kinds show the same message before being
                // relayed.
                AppToastUtils.showShortNegativeTipToast(context, "获取数据失败");
                listener.onServerError(code);
            }
        });
    }
}
