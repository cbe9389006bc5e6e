/*
 * Presenter for the at-user search page. It forwards clicks and events to an AtUserSearchView and
 * loads search hints for it. Activate and deactivate events turn the view's loading on and off.
 * Selection and follow-update events unpack an entity from "extra_key_object", as the other
 * at-user presenters do. fetchHints asks SearchTipProtocol for tips on a keyword, reads the hint
 * strings from the first element of the response's data array, and passes them with the keyword to
 * showHints.
 */
package com.zaltatro.shortvideoapp.module.atuser.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.search.protocol.SearchTipProtocol;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContracts;
import com.zaltatro.shortvideoapp.module.atuser.AtUserEvents;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStore;
import com.zaltatro.shortvideoapp.module.atuser.select.AtUserSearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 搜索用户的presenter
 */
public class AtUserSearchPresenter extends BasePresenter implements AtUserContracts.SearchContract2 {

    /**
     * The AtUserSearchView built in the constructor; all view work goes through it.
     */
    private AtUserContracts.SearchPresenter searchPresenter;

    public AtUserSearchPresenter(Facade facade) {
        super(facade);
        searchPresenter = new AtUserSearchView(facade.getActivity(), this, facade.getService(FollowListStore.class));
    }

    @Override
    public void onActivityResult3(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onViewClick(View v) {
        searchPresenter.onViewClick(v);
    }

    @Override
    public void onEvent(int what, Bundle args) {
        if (what == AtUserEvents.EVENT_ACTIVATE) {
            searchPresenter.setLoadingEnabled(true);
        } else if (what == AtUserEvents.EVENT_DEACTIVATE) {
            searchPresenter.setLoadingEnabled(false);
        } else if (what == AtUserEvents.EVENT_USER_SELECTED) {
            if (args != null) {
                SVMineFansFollowListEntity.SVMineFansFollowEntity value = args.getParcelable("extra_key_object");
                if (value != null) {
                    searchPresenter.selectUser(value);
                }
            }
        } else if (what == AtUserEvents.EVENT_FOLLOW_UPDATE) {
            if (args != null) {
                SVMineFansFollowListEntity.SVMineFansFollowEntity value = args.getParcelable("extra_key_object");
                if (value != null) {
                    searchPresenter.deselectUser(value);
                }
            }
        }
    }

    /**
     * 根据搜索内容获取搜索提示，根据提示搜索内容
     */
    @Override
    public void fetchHints(final String keyword) {
        SearchTipProtocol protocol = new SearchTipProtocol(facade.getActivity());
        // The no-network and error callbacks are empty, so those outcomes show and report nothing.
        protocol.fetchTips(keyword, 10, new CacheableProtocol.JsonObjectHandler() {
            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onError(Integer code, String msg) {

            }

            @Override
            public void onJsonObject(JSONObject object) {
                // Responses that arrive after the activity is gone are dropped instead of touching
                // its views.
                if (!isActivityGone()) {
                    JSONArray arrResult = object.optJSONArray("data");
                    if (arrResult != null && arrResult.length() != 0) {
                        // Only the first element of data is read; its RecordDatas array holds one
                        // object per hint.
                        JSONObject objResult = arrResult.optJSONObject(0);
                        JSONArray musicResult = objResult.optJSONArray("RecordDatas");
                        if (musicResult != null && musicResult.length() != 0) {
                            List<String> matchResults = new ArrayList<>();
                            // A JSONException ends the loop but keeps the hints already gathered:
                            // if the third entry lacks HintInfo, the first two are still shown.
                            try {
                                for (int i = 0; i < musicResult.length(); i++) {
                                    matchResults.add(musicResult.getJSONObject(i).getString("HintInfo"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An empty list, as when the first entry fails, shows nothing.
                            if (matchResults.size() != 0) {
                                searchPresenter.showHints(keyword, matchResults);
                            }
                        }
                    }
                }
            }
        });
    }
}
