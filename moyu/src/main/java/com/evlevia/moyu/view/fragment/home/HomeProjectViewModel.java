/*
 * Header section of the home feed for the project area. It owns a HomeProjectModel that supplies
 * the horizontal project list. It also exposes image names that a splash update can refresh, and a
 * button that opens the food-region template page.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.fragment.funding.FundingFragment;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.utils.TemplateUtils;

public class HomeProjectViewModel extends ListItemViewModel<Fish> {

    public HomeListLayout homeListLayout = new HomeListLayout();

    public HomeProjectModel homeProjectModel;

    private Context context;

    public ObservableField<String> bgName;
    public ObservableField<String> btnName;

    public ReplyCommand onGoFoodClick = new ReplyCommand<>(() -> {
        onGoFood();
    });

    public HomeProjectViewModel(Context context, Fish item) {
        super(context, item);
        // Starting values for the background and button image names. The splash callback later
        // swaps them for different strings.
        bgName = new ObservableField<>("newHomeBg");
        btnName = new ObservableField<>("newHomeBtn");
        this.context = context;
        homeProjectModel = new HomeProjectModel(context, R.string.no_data);
        // Once the splash data has loaded, each name gets a trailing "." so the new string differs
        // from the current one. The fields then report a change and bound views reload.
        new MainModel().getSplash(context, () -> {
            bgName.set("newHomeBg."); //强制刷新
            btnName.set("newHomeBtn."); //强制刷新
        });
    }


    /**
     * Opens FundingFragment through the template host, using the food-region string as its title.
     */
    private void onGoFood() {
        TemplateUtils.startTemplate(context, FundingFragment.class, context.getString(R.string.food_region));
    }


    public interface IRefreshPicListener {
        void refresh();
    }

}
