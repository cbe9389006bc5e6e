/*
 * Supplies a single-layout list of home information cards. onLoad fetches entries from UserApi,
 * appends one extra NOTOPEN card and hands the list to the listener. getItemViewModel wraps each
 * entry in a HomeInformationItemViewModel, and onBind attaches every row to the same picture
 * layout.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.pagerv.PageData;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeInformationListModel extends DataListModel<HomeInformation> {
    public HomeInformationListModel(Context context, int emptyText) {
        super(context, emptyText);
    }

    @Override
    public ListItemViewModel<HomeInformation> getItemViewModel(HomeInformation item) {
        return new HomeInformationItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding binding, int position, ListItemViewModel<HomeInformation> itemViewModel) {
        // With one view type, position and itemViewModel are ignored and every row uses this
        // binding variable and layout.
        binding.set(BR.HomeActivityItemViewModel, R.layout.item_home_infomation_pic);
    }

    @Override
    public void onLoad(final OnResponseListener<List<HomeInformation>> listener) {

        // Both failure callbacks pass an empty list to onSuccess, so the caller of onLoad never
        // receives an error from this loader.
        UserApi.getHomeInformation(context, 0, 20, new OnResponseListener<PageData<HomeInformation>>() {
            @Override
            public void onError(int code, String message) {
                listener.onSuccess(new ArrayList<>());
            }

            @Override
            public void onServerError(int errorCode) {
                listener.onSuccess(new ArrayList<>());
            }

            @Override
            public void onSuccess(PageData<HomeInformation> informationPageData) {
                // Placeholder card for activities that are not open yet
                HomeInformation homeInformation = new HomeInformation();
                // Added after the fetched entries, so this card always comes last. Its NOTOPEN
                // status makes a click show the tip toast instead of opening a page. The add
                // requires the list from getData to be modifiable.
                homeInformation.setActivityStatus("NOTOPEN");
                homeInformation.setActivityPicUrl("http://static.app.example/works/images/ic_home_img_activity_jingqingqidai.png");
                informationPageData.getData().add(homeInformation);
                listener.onSuccess(informationPageData.getData());
            }
        });

    }
}
