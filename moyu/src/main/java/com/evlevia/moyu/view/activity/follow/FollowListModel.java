/*
 * Supplies the data for the follow list. It loads recommended accounts through
 * UserApi.getRecDesigner and resets the selection state it shares with FollowActivityViewModel,
 * then hands the result to the DataListModel listener. It creates a FollowListItemViewModel for
 * each entry and binds all rows to one layout. Its list and counter fields are the same instances
 * the activity view model owns, so changes here show up there.
 */
package com.evlevia.moyu.view.activity.follow;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.FollowListEntity;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FollowListModel extends DataListModel<FollowListEntity> {

    /**
     * The same list the view model keeps as its current selection; clearing it here clears that
     * selection.
     */
    private List<FollowListEntity> follows;
    public ObservableField<Integer> totalSize;
    public ObservableField<Integer> size;
    private ObservableList<FollowListEntity> selectAllBackUp;


    public FollowListModel(Context context, int emptyStringId, List<FollowListEntity> follows,
                           ObservableField<Integer> totalSize,
                           ObservableField<Integer> size,
                           ObservableList<FollowListEntity> selectAllBackUp) {
        super(context, emptyStringId);
        this.follows = follows;
        this.totalSize = totalSize;
        this.size = size;
        this.selectAllBackUp = selectAllBackUp;
    }

    @Override
    public void onLoad(OnResponseListener<List<FollowListEntity>> listener) {
        // Both failure callbacks are passed through to the caller unchanged, and the shared state
        // is left as it was.
        UserApi.getRecDesigner(context, new OnResponseListener<List<FollowListEntity>>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(List<FollowListEntity> list) {
                // Earlier selections are dropped before the new list is passed on. Each row built
                // from it then re-adds itself through its check message, e.g. a 5-entry list ends
                // with size 5.
                follows.clear();
                selectAllBackUp.clear();
                // Keeps the full list for select-all; totalSize becomes its count while size
                // restarts at 0.
                selectAllBackUp.addAll(list);
                totalSize.set(list.size());
                size.set(0);
                listener.onSuccess(list);
            }
        });
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<FollowListEntity> viewModel) {
        // The position is ignored: every row uses the FollowListItemViewModel variable and the
        // item_follow_list layout.
        itemBinding.set(BR.FollowListItemViewModel, R.layout.item_follow_list);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public ListItemViewModel<FollowListEntity> getItemViewModel(
            FollowListEntity item) {
        // Building the row also sends its check message, adding the entry to the shared selection.
        return new FollowListItemViewModel(context, item);
    }

    /**
     * Returns the live list, not a copy; selectAll copies its contents into the selection.
     */
    public List<FollowListEntity> getSelectAllBackUp() {
        return selectAllBackUp;
    }
}
