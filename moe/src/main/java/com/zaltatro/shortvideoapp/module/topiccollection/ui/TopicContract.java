/*
 * Groups the view and presenter interfaces of the topic collection screen. It has a header view
 * bound to topic details, the header's click presenter, and a list presenter with load, loadMore
 * and retry. It also has a player view, an opus list view and a pop layer view. HeaderView,
 * PlayerView and IPopLayerView extend ViewClickListener, and the others extend Presenter.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickListener;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.topiccollection.entity.TopicDetailListEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public interface TopicContract {

    public interface HeaderView extends ViewClickListener{
        void bindDetail(TopicDetailListEntity entity);
        void setFollowed(boolean follow);
        void setEditVisible(boolean visible);
    }

    /**
     * TopicHeaderView calls these click methods from its onClick.
     */
    public interface HeaderPresenter extends Presenter{
        void onShareClick();
        void onBackClick();
        void onAuthorClick();
        void onFollowClick();
        void onEditClick();
        void onLinkClick();
        View getContentView();
    }

    public interface ListPresenter extends Presenter {
        void load();
        void loadMore();
        void retry();
    }

    public interface PlayerView extends ViewClickListener {
        void refresh();
        void setPosition(int position);
        void setLoading(boolean isLoading);
        public void setEmpty(boolean isEmpty);
    }

    public interface OpusListView extends Presenter {
        void showOpusList(ArrayList<OpusInfo> opusList, int page, int mode);
    }

    interface IPopLayerView extends ViewClickListener{
        void bindDetail(TopicDetailListEntity entity);
        void setFollowed(boolean follow);
        void setEditVisible(boolean visible);
        int getStatus();

        /**
         * SOURCE retention drops the annotation from compiled classes, leaving only the int values
         * 0 and 1 for getStatus to report.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Status{
            int DEFAULT = 0;
            int WITH_TITLE = 1;
        }
    }
}
