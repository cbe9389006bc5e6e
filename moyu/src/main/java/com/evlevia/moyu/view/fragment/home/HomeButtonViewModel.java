/*
 * Backs three home-screen buttons. Two open fixed template screens, each given a fragment class
 * and a title. The third opens a web page whose title and URL come from a rank value requested in
 * the constructor. The rank field starts empty, is handed to MainModel.getH5Url to be filled, and
 * is read only when the rank button is clicked.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.Rank;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.fragment.homeactivity.HomeActivityFragment;
import com.evlevia.moyu.view.fragment.homespecial.HomeSpecialFragment;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.utils.TemplateUtils;

public class HomeButtonViewModel extends ListItemViewModel<Fish> {

    public ReplyCommand onClickActivityCommand;
    public ReplyCommand onClickSpecialCommand;
    public ReplyCommand onClickRankCommand;

    private Context context;
    /**
     * Holds the rank for the rank button; while its content is null a click on that button does
     * nothing.
     */
    private ObservableField<Rank> rank;

    public HomeButtonViewModel(Context context, Fish item) {
        super(context, item);
        onClickActivityCommand = new ReplyCommand(this::clickActivity);
        onClickSpecialCommand = new ReplyCommand(this::clickSpecial);
        onClickRankCommand = new ReplyCommand(this::clickRank);
        rank = new ObservableField<>();
        this.context = context;
        MainModel mainModel = new MainModel();
        // The field is passed as a container, so the title and URL are read from it at click time,
        // not copied here.
        mainModel.getH5Url(context, rank);
    }

    private void clickActivity() {
        TemplateUtils.startTemplate(context, HomeActivityFragment.class, "活动");
    }

    private void clickSpecial() {
        TemplateUtils.startTemplate(context, HomeSpecialFragment.class, "专题");
    }

    private void clickRank() {
        // the rank is filled in asynchronously, so it may not be there yet
        if(rank!=null && rank.get()!=null){
            IntentUtil.startHtmlActivity(context, rank.get().getH5Title(),
                    rank.get().getH5Url(), null, false);
        }

    }
}
