/*
 * Turns a click on one home information card into an action chosen by the card's activity status:
 * a tip toast, an HTML page, a project screen or a funding screen. The bound item and context come
 * from the ListItemViewModel base, so clickActivity reads them without its own fields.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.content.Context;

import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class HomeInformationItemViewModel extends ListItemViewModel<HomeInformation> {

    /**
     * Bound to the card's click in the layout; it only forwards to clickActivity, so all dispatch
     * logic stays in one method.
     */
    public ReplyCommand onClickActivity = new ReplyCommand(() -> {
        clickActivity();
    });

    private void clickActivity() {
        switch (item.getActivityStatus()) {
            case "NOTOPEN":
                AppToastUtils.showShortPositiveTipToast(context,"摸鱼娘已经在准备其他活动了哦~");
                break;
            case "PREHEATING":
                IntentUtil.startHtmlActivity(context,item.getActivityTitle(),item.getH5Url(),item,true);
                break;

            // FILLING and AUDIT share one branch. CROWDFUNDING and ENDED then choose by activity
            // type, so an ended crowdfunding activity still opens the funding screen. Any other
            // status does nothing.
            case "FILLING":
            case "AUDIT":
                IntentUtil.startActivityProjectActivity(context,item);
                break;
            case "CROWDFUNDING":
            case "ENDED":
                if(item.getActivityType().equals("CROWDFUNDING")) {
                    IntentUtil.startActivityFundingActivity(context,item);
                }else{
                    IntentUtil.startActivityProjectActivity(context,item);
                }
                break;
            default:
                break;
        }
    }
    public HomeInformationItemViewModel(Context context, HomeInformation item) {
        super(context, item);
    }

    @Override
    public HomeInformation getItem() {
        return super.getItem();
    }

}
