/*
 * Fills a home-screen block with four handpicked fish, fetched once from the constructor. Each
 * fish sits in its own observable field, paired with a click command that opens that fish's
 * screen, and a separate command opens the full handpicked list in a template screen. The command
 * lambdas read this.context when clicked, which is after the constructor has assigned it.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.fragment.choiceness.ChoicenessFragment;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.rv.pagerv.PageData;

public class HomeFishViewModel extends ListItemViewModel<Fish> {

    public ReplyCommand onClickMoreCommand;
    public ObservableField<Fish> item1;
    public ObservableField<Fish> item2;
    public ObservableField<Fish> item3;
    public ObservableField<Fish> item4;

    public ReplyCommand onClickItem1Commend;
    public ReplyCommand onClickItem2Commend;
    public ReplyCommand onClickItem3Commend;
    public ReplyCommand onClickItem4Commend;

    /**
     * Declared in this class and assigned after the click commands are built; the commands read it
     * only when they run.
     */
    private Context context;

    public HomeFishViewModel(Context context, Fish item) {
        super(context, item);
        onClickMoreCommand = new ReplyCommand(this::clickMore);
        item1 = new ObservableField<>();
        item2 = new ObservableField<>();
        item3 = new ObservableField<>();
        item4 = new ObservableField<>();

        onClickItem1Commend = new ReplyCommand(() -> {
            // Passes whichever fish the slot holds at click time.
            IntentUtil.startFishActivity(this.context, item1.get());
        });

        onClickItem2Commend = new ReplyCommand(() -> {
            IntentUtil.startFishActivity(this.context, item2.get());
        });

        onClickItem3Commend = new ReplyCommand(() -> {
            IntentUtil.startFishActivity(this.context, item3.get());
        });

        onClickItem4Commend = new ReplyCommand(() -> {
            IntentUtil.startFishActivity(this.context, item4.get());
        });

        this.context = context;
        getFish();
    }

    private void clickMore() {
        TemplateUtils.startTemplate(context, ChoicenessFragment.class, "鲸选列表");
    }

    private void getFish() {
        // Requests page 0, size 4, of type HANDPICK.
        FishApi.getFishByType(context, 0, 4, "HANDPICK", new OnResponseListener<PageData<Fish>>() {
            @Override
            public void onSuccess(PageData<Fish> result) {
                // Only a set of exactly four results updates the fields, and then all four are
                // replaced together. A response with three fish leaves every slot as it was.
                if (result.getData().size() == 4) {
                    item1.set(result.getData().get(0));
                    item2.set(result.getData().get(1));
                    item3.set(result.getData().get(2));
                    item4.set(result.getData().get(3));
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }
}
