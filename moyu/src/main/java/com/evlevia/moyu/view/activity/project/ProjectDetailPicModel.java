/*
 * Supplies a list of image strings to a data list and gives each entry a full picture list for the
 * image viewer. onLoad hands over the works list. Each item view model gets detailPic and the
 * shared ImageWatcherHelper. setWorks replaces the list and posts a refresh message on this
 * model's refresh token.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ProjectDetailPicModel extends DataListModel<String> {
    private ImageWatcherHelper iwHelper;
    /**
     * works are the rows shown. detailPic is the full list given to every row, so a tapped row can
     * locate itself in it.
     */
    private List<String> works;
    private List<String> detailPic;

    public ProjectDetailPicModel(Context context, int emptyTextId, List<String> works, ImageWatcherHelper iwHelper, List<String> detailPic) {
        super(context, emptyTextId);
        this.works = works;
        this.detailPic = detailPic;
        this.iwHelper = iwHelper;
    }

    @Override
    public void onLoad(OnResponseListener<List<String>> listener) {
        // A null works list is replaced with an empty one, so the listener always receives a list.
        if (works == null) {
            works = new ArrayList<>();
        }
        listener.onSuccess(works);
    }

    @Override
    public ListItemViewModel<String> getItemViewModel(String item) {
        // A null detailPic becomes empty, so each item gets a list to search; with an empty list
        // its position stays 0.
        if (detailPic == null) {
            detailPic = new ArrayList<>();
        }
        return new ProjectDetailPicViewModel(context, item, detailPic, iwHelper);
    }


    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<String> item) {
        itemBinding.set(BR.ProjectDetailPicViewModel, R.layout.item_project_detail_detail_pic_view);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Stores the new list and then sends a RefreshMsg on "token.project.refresh.works", the token
     * returned by getRefreshToken. The next onLoad returns the new list.
     */
    public void setWorks(List<String> works) {
        this.works = works;
        Messenger.getDefault().send(RefreshMsg.create(), getRefreshToken());
    }

    @Override
    public String getRefreshToken() {
        return "token.project.refresh.works";
    }
}
