/*
 * Groups the interfaces used by the mention screen's parts: fetching and showing search hints,
 * selecting and deselecting users, broadcasting a follow update and returning cached fans. The
 * ones that extend ViewClickListener carry the select/deselect pair, and SearchPresenter also
 * takes hint lists and a loading switch. The ones that extend Presenter expose fetchHints,
 * broadcastFollowUpdate and getCachedFans.
 */
package com.zaltatro.shortvideoapp.module.atuser;

import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickListener;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.List;

public interface AtUserContracts {
    interface SearchContract2 extends Presenter {
        void fetchHints(String key);
    }

    interface SearchPresenter extends ViewClickListener {
        void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);

        void showHints(String key, List<String> hintList);

        void setLoadingEnabled(boolean enabled);

        void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);
    }

    interface AtUserView extends ViewClickListener {
        void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);

        void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);
    }

    interface AtUserPresenter extends Presenter {
        void broadcastFollowUpdate(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);
    }

    interface FansTabContract extends Presenter {
        List<SVMineFansFollowListEntity.SVMineFansFollowEntity> getCachedFans();
    }

    interface FansPresenter extends ViewClickListener {
        void refreshAll(boolean value);

        void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);

        void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity);

    }
}
