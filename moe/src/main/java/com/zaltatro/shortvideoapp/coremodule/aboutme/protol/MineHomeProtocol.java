/*
 * Fetches home-page data for a user as an SVMineHomeEntity through the CDN path.
 * SVMineHomePresenter calls it with the viewed id and its State value.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.protol;

import android.content.Context;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class MineHomeProtocol extends CacheableProtocol {

    public MineHomeProtocol(Context delegate) {
        super(delegate);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoUserHome;
    }

    public void fetchHome(long pid, int main_state, ObjectHandler<SVMineHomeEntity> callback) {
        JSONObject map = new JSONObject();
        try {
            map.put("kugouId", pid);
            map.put("main_state", main_state);
            // share is 1 when main_state is 1, the HOST value the presenter sends, and 0
            // otherwise.
            if (main_state == 1) {
                map.put("share", 1);
            } else {
                map.put("share", 0);
            }
            // pid is the logged-in id and is sent even when it is 0. kugouId is the user being
            // viewed.
            map.put("pid", UserSession.getKugouId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setNeedBaseUrl(false);
        String url = "http://api.shortvideo.example/mfx-shortvideo/user/home";
        super.requestCdn(url, map, callback);
    }
}
