/*
 * Holds the state and taps of a crowdfunding event screen built from one HomeInformation. The
 * constructor stores it, builds the project list for its id and records whether the event has
 * ended. Each command reads the stored object only when tapped, to open the event's pages, the
 * funding region or a share dialog.
 */
package com.evlevia.moyu.view.activity.activityfunding;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.dialog.ShareDialog;
import com.evlevia.moyu.view.fragment.funding.FundingFragment;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

/** A crowdfunding event, as ActivityProjectViewModel is a posting event. */
public class ActivityFundingViewModel extends ViewModel {
    public HomeInformation homeInformation;
    public HomeListLayout homeListLayout = new HomeListLayout();
    public ActivityFundingListModel activityFundingListModel;
    /**
     * Starts false and is set once in the constructor. Nothing in this class changes it
     * afterwards.
     */
    public ObservableField<Boolean> isShow = new ObservableField<>(false);

    /**
     * Detail and enter use the same title but open different pages, H5Url and PrizeH5Url.
     */
    public ReplyCommand onClickDetail = new ReplyCommand(() ->
            IntentUtil.startHtmlActivity(context, homeInformation.getActivityTitle(), homeInformation.getH5Url(), null, true));
    public ReplyCommand onClickEnter = new ReplyCommand(() ->
            IntentUtil.startHtmlActivity(context, homeInformation.getActivityTitle(), homeInformation.getPrizeH5Url(), null, true));
    public ReplyCommand onClickMoreCommand = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, FundingFragment.class, context.getString(R.string.food_region)));
    public ReplyCommand onClickShareCommand = new ReplyCommand(() ->
            new ShareDialog(context, homeInformation.getH5Url(), "“" + homeInformation.getActivityTitle() + "”火热进行中，快来支持你喜欢的作品吧",
                    "选择决定权在你手中~", homeInformation.getActivityPicUrl(), null).show());

    public ActivityFundingViewModel(Context context, HomeInformation homeInformation) {
        this.context = context;
        this.homeInformation = homeInformation;
        activityFundingListModel = new ActivityFundingListModel(context, R.string.no_funding, homeInformation.getId());
        // Only the exact status "ENDED" sets it true. A null or any other status leaves it false,
        // because equals is called on the literal.
        isShow.set("ENDED".equals(homeInformation.getActivityStatus()));
    }
}
