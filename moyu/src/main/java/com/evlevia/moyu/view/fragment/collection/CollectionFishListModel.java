/*
 * Loads a user's collected fish page by page and reshapes each page for a grid whose column count
 * comes from the shared staggerCount field. onLoad fetches a page through FishApi. Before passing
 * it to the caller's listener, it inserts a full row of date-title entries whenever the day
 * changes and pads the previous day's last row with blank entries. The fields time and allSize
 * carry the last day seen and the running entry count from one page to the next, so pages must be
 * loaded in order starting at page 0. getItemViewModel and onBind both split on isTimeTop to
 * choose the title view or the fish view.
 */
package com.evlevia.moyu.view.fragment.collection;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.DateUtils;
import com.evlevia.moyu.view.fragment.fish.FishItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class CollectionFishListModel extends PageListModel<Fish> {
    /**
     * Day string of the last item placed, compared with each new item's day. It is kept across
     * pages, so a day that continues onto the next page gets no second title.
     */
    private String time = "";
    /**
     * Number of entries emitted since page 0, counting titles and padding as well as fish. It
     * tells the padding step where the next page starts within a grid row.
     */
    private int allSize = 0;
    /**
     * Shared with the owning page view model and read again at every calculation, so padding and
     * title rows follow the current column count.
     */
    private ObservableField<Integer> staggerCount;
    public CollectionFishListModel(Context context, int emptyViewStringRes, ObservableField<Integer> staggerCount) {
        super(context, emptyViewStringRes);
        this.staggerCount=staggerCount;
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        if(item.isTimeTop()){
            return new CollectionFishTimeItemViewModel(context,item);
        }else {
            return new FishItemViewModel(context, item);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> item) {
        if (item.getItem().isTimeTop()) {
            itemBinding.set(BR.CollectionFishTimeItemViewModel, R.layout.item_collection_fish_time_title);
        }else {
            itemBinding.set(BR.FishItemViewModel, R.layout.item_new_fish_view);
        }
    }

    @Override
    public void onLoad(final int page, int pageSize, final OnResponseListener<PageData<Fish>> listener) {

        FishApi.fishList(context, AccountCenter.newInstance().userId.get(), page, pageSize, new OnResponseListener<PageData<Fish>>() {

            @Override
            public void onSuccess(PageData<Fish> data) {
                if (data != null) {
                    // Page 0 is a fresh load, so the carried-over day and count start over.
                    if (page == 0) {
                        time = "";
                        allSize = 0;
                    }
                    List<Fish> list = data.getData();
                    if (!list.isEmpty()) {
                        List<Fish> fishList = new ArrayList<>();
                        //插入白色占位并添加时间标题
                        for (int i = 0, size = list.size(); i < size; i++) {
                            long stamp = list.get(i).getCreateAt();
                            String day = DateUtils.timeStamp2Date(stamp, "yyyy-MM-dd");
                            if (!time.equals(day)) {

                                // The first item of page 0 starts on a row boundary and needs no
                                // padding; any other day change may fall in the middle of a row.
                                if (page != 0 || i != 0) {
                                    //添加白色补齐
                                    int count = (staggerCount.get()-(allSize+fishList.size())%staggerCount.get() == staggerCount.get()?0:staggerCount.get()-(allSize+fishList.size())%staggerCount.get());
                                    for (int j = 0; j < count; j++) {
                                        Fish fish = new Fish("", false);
                                        fishList.add(fish);
                                    }
                                }
                                //添加时间行
                                for(int j=0;j<staggerCount.get();j++) {
                                    Fish fish = new Fish(j==0?day:"", true);
                                    fishList.add(fish);
                                }
                                time = day;
                            }
                            fishList.add(list.get(i));
                        }
                        // Adds this page's entries after insertion, so the next page's padding
                        // lines up.
                        allSize+=fishList.size();
                        data.setData(fishList);
                    }
                }
                // Null data and empty lists also reach the listener, unchanged.
                listener.onSuccess(data);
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
