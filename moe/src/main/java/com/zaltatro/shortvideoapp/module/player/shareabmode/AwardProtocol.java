/*
 * Claims or cancels a drawn award by posting award_id and a 0/1 cancel flag to a fixed full URL,
 * with the base URL turned off. The response is only written to the debug log, and a missing
 * network is passed on to onError with code 600001.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import android.content.Context;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardProtocol extends CacheableProtocol {
    public AwardProtocol(Context context) {
        super(context);
        setNeedBaseUrl(false);
    }

    public void requestAward(long awardId, boolean cancel) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("award_id", awardId);
            // A boolean is sent as an integer: true becomes 1 (give up the award) and false
            // becomes 0 (claim it).
            params.putOpt("cancel", cancel ? 1 : 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        super.requestData("http://api.example/mfx-shortvideo/luckdraw/do_award", params, new ResponseCallback() {
            @Override
            public void onSuccess3(String responsePacket) {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("onSuccess: " + responsePacket);
                }
            }

            @Override
            public void onNoNetwork() {
                onError(600001, "当前没有网络,请检查网络设置");
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {

            }
        });
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoLuckdrawDoAward;
    }
}
