/*
 * Loads recommended designers page by page for the DataListModel base and turns each into a
 * HomeDesignerItemViewModel bound to one layout. Each successful load advances a page counter that
 * wraps from 4 back to 0, so successive loads cycle through five pages of up to four designers; it
 * then sends the token.refresh.finish message. A failed load reports an empty list through the
 * listener's onSuccess.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.RecommendDesigner;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.pagerv.PageData;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeDesignerListModel extends DataListModel<RecommendDesigner> {

    /**
     * Next page to request; it runs from 0 to 4 and changes only after a successful response.
     */
    private int page = 0;
    private int size = 4;

    public HomeDesignerListModel(Context context,int emptyText) {
        super(context,emptyText);
    }

    @Override
    public ListItemViewModel<RecommendDesigner> getItemViewModel(RecommendDesigner item) {
        return new HomeDesignerItemViewModel(context, item);
    }

    @Override
    public void onLoad(OnResponseListener<List<RecommendDesigner>> listener) {
        UserApi.recommendUsers(context, page, size, new OnResponseListener<PageData<RecommendDesigner>>() {
            @Override
            public void onSuccess(PageData<RecommendDesigner> result) {
                List<RecommendDesigner> recommendDesigners = new ArrayList<>();
                // Keeps at most four entries even if the response holds more.
                for (int i = 0; i < Math.min(4, result.getData().size()); i++) {
                    recommendDesigners.add(result.getData().get(i));
                }
                listener.onSuccess(recommendDesigners);

                page++;
                // After page 4 succeeds the counter wraps to 0: 3 becomes 4, then 4 becomes 5 and
                // is reset to 0.
                if (page == 5) {
                    page = 0;
                }
                Messenger.getDefault().sendNoMsg("token.refresh.finish");
            }

            @Override
            public void onError(int code, String message) {
                // An empty list keeps the caller on its success path. Page is left as it was, so
                // the next load asks for the same page again.
                listener.onSuccess(new ArrayList<>());
            }

            @Override
            public void onServerError(int code) {
                listener.onSuccess(new ArrayList<>());
            }
        });
    }

    @Override
    public void onBind(ItemBinding itemBinding, int pos, ListItemViewModel<RecommendDesigner> item) {
        itemBinding.set(BR.HomeDesignerItemViewModel, R.layout.item_home_designer_item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public String getRefreshToken() {
        return "token.change.recommend.designer";
    }
}
