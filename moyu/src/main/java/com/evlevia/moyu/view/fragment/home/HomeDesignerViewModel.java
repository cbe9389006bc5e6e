/*
 * Shows four recommended designers in fixed slots on the home screen, each slot with a
 * follow-toggle command and a profile command. The constructor builds all the commands and then
 * loads page 0. The change command reloads using the current page counter, so each press shows the
 * next group of four. A slot is read only when its command runs, by which time a load may have set
 * or cleared it.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.RecommendDesigner;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;

import java.util.List;

public class HomeDesignerViewModel extends ListItemViewModel<Fish> {

    public ReplyCommand onClickChange;

    public ReplyCommand onClickFollow1;
    public ReplyCommand onClickIcon1;
    public ReplyCommand onClickFollow2;
    public ReplyCommand onClickIcon2;
    public ReplyCommand onClickFollow3;
    public ReplyCommand onClickIcon3;
    public ReplyCommand onClickFollow4;
    public ReplyCommand onClickIcon4;

    /**
     * Next page requested by getRecommendList; only a successful response changes it.
     */
    private int page = 0;

    public ObservableField<RecommendDesigner> designer1 = new ObservableField<>();
    public ObservableField<RecommendDesigner> designer2 = new ObservableField<>();
    public ObservableField<RecommendDesigner> designer3 = new ObservableField<>();
    public ObservableField<RecommendDesigner> designer4 = new ObservableField<>();

    public HomeDesignerViewModel(Context context, Fish item) {
        super(context, item);
        // Each press requests whatever page the previous successful response left in page, for
        // example 0, then 1, then 2, then back to 0 after a short page.
        onClickChange = new ReplyCommand(this::getRecommendList);

        onClickFollow1 = new ReplyCommand(() -> {
            // As in the list row, the slot's isHasFollow value picks unfollow or follow. The slot
            // is read at click time, so it reflects the most recently loaded designer.
            if (designer1.get().isHasFollow()) {
                new ProjectModel().unfollow(this.context, designer1.get());
            } else {
                new ProjectModel().follow(this.context, designer1.get());
            }
        });

        // Opens the profile of whichever designer fills slot 1 when the click happens.
        onClickIcon1 = new ReplyCommand(() -> {
            IntentUtil.startUserInfoActivity(this.context, designer1.get().getUserId());
        });

        onClickFollow2 = new ReplyCommand(() -> {
            if (designer2.get().isHasFollow()) {
                new ProjectModel().unfollow(this.context, designer2.get());
            } else {
                new ProjectModel().follow(this.context, designer2.get());
            }
        });

        onClickIcon2 = new ReplyCommand(() -> {
            IntentUtil.startUserInfoActivity(this.context, designer2.get().getUserId());
        });

        onClickFollow3 = new ReplyCommand(() -> {
            if (designer3.get().isHasFollow()) {
                new ProjectModel().unfollow(this.context, designer3.get());
            } else {
                new ProjectModel().follow(this.context, designer3.get());
            }
        });

        onClickIcon3 = new ReplyCommand(() -> {
            IntentUtil.startUserInfoActivity(this.context, designer3.get().getUserId());
        });

        onClickFollow4 = new ReplyCommand(() -> {
            if (designer4.get().isHasFollow()) {
                new ProjectModel().unfollow(this.context, designer4.get());
            } else {
                new ProjectModel().follow(this.context, designer4.get());
            }
        });

        onClickIcon4 = new ReplyCommand(() -> {
            IntentUtil.startUserInfoActivity(this.context, designer4.get().getUserId());
        });

        // The first load asks for page 0 with a size of 4.
        getRecommendList();
    }

    private void getRecommendList() {
        UserApi.recommendUsers(context, page, 4, new OnResponseListener<PageData<RecommendDesigner>>() {
            @Override
            public void onSuccess(PageData<RecommendDesigner> result) {
                // All four slots are replaced together from the first four results; a slot past
                // the page's end is left empty.
                List<RecommendDesigner> data = result.getData();
                if (data.isEmpty()) {
                    // No results: keep the current designers and restart from page 0.
                    page = 0;
                    return;
                }
                // For example, three results fill slots 1 to 3 and clear slot 4, and because 3 is
                // less than 4 the next request goes to page 0.
                designer1.set(data.get(0));
                designer2.set(data.size() > 1 ? data.get(1) : null);
                designer3.set(data.size() > 2 ? data.get(2) : null);
                designer4.set(data.size() > 3 ? data.get(3) : null);
                // Pages run 0 to 4; after page 4, or a short last page, the next request is page 0.
                page++;
                if (page == 5 || data.size() < 4) {
                    page = 0;
                }
            }

            // Errors leave the slots and the page counter as they were.
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }
}
