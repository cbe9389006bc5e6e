/*
 * Requests recommended music lists over the CDN, choosing between a general and a pure-audio
 * endpoint by the mode fixed at construction. onAttach picks the matching config key with the same
 * test, so the two checks must change together.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONObject;

/**
 * ------------------------------------------------------------------
 * 推荐音乐列表协议
 * ------------------------------------------------------------------
 */
public class RecommendProtocol extends CacheableProtocol {

    /**
     * Only the value 1 selects the general branch; any other value, including 0, selects the audio
     * branch.
     */
    private final int mode;

    public RecommendProtocol(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Same as requestRecommendTyped with type 0, which sends paging fields in both branches.
     */
    public void requestRecommend(int offset, int size, ResponseCallback callback) {
        requestRecommendTyped(offset, size, 0, callback);
    }

    public void requestRecommendTyped(int offset, int size, int type, ResponseCallback callback) {
        setNeedBaseUrl(false);
        if (mode== 1) {
            //  综合推荐
            JSONObject jsonObject = new JSONObject();
            try {
                // With a positive type the general request carries only is_tab and no paging.
                // Otherwise offset is page times size, so page 2 with size 20 sends offset 40,
                // size 20 and is_tab 0.
                if (type > 0) {
                    jsonObject.putOpt("is_tab", type);
                }else {
                    jsonObject.putOpt("offset", offset * size);
                    jsonObject.putOpt("size", size);
                    jsonObject.putOpt("is_tab", type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.requestCdn("http://api.example/mfx-shortvideo/kadian/recommend/general", jsonObject, callback);
        } else {
            //  纯音乐推荐
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("offset", offset * size);
                jsonObject.putOpt("size", size);
                // The audio request always pages and adds type only when it is positive.
                if (type > 0) {
                    jsonObject.putOpt("type", type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.requestCdn("http://api.example/mfx-shortvideo/kadian/recommend/audios", jsonObject, callback);
        }
    }

    @Override
    protected FxConfigKey onAttach() {
        if (mode== 1){
            return FxConfigKeys.shortvideoKadianRecommendGeneral;
        }else {
            return FxConfigKeys.shortvideoKadianRecommendAudios;
        }
    }
}
