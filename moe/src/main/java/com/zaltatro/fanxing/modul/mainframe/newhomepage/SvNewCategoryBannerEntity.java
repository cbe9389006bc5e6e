/*
 * Banner entity built on SvSplashImageEntity that meets ISvBanner, so BannerPagerAdapter can show
 * it. parse maps each JSON object with Gson, then builds a jumpJson string from the entity's
 * action_type and the element's raw params object.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.os.Parcel;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.modul.mainframe.banner.ISvBanner;
import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SvNewCategoryBannerEntity extends SvSplashImageEntity implements ISvBanner {

    protected SvNewCategoryBannerEntity(Parcel in) {
        super(in);
    }

    @Override
    public String getImg() {
        return img;
    }

    @Override
    public boolean showLabel() {
        // Always false, so BannerPagerAdapter hides the title layout for these banners.
        return false;
    }

    public static List<SvNewCategoryBannerEntity> parse(JSONArray json) {
        // A null array returns null, not an empty list. Elements that are not JSON objects, or
        // that Gson maps to null, are skipped.
        List<SvNewCategoryBannerEntity> list = null;
        if (json != null) {
            list = new ArrayList<>();
            SvNewCategoryBannerEntity entity = null;
            JSONObject object = null;
            Gson gson = new Gson();
            for (int i = 0; i < json.length(); i++) {
                object = json.optJSONObject(i);
                if (object != null) {
                    entity = gson.fromJson(object.toString(), SvNewCategoryBannerEntity.class);
                    // params is taken from the raw element rather than from the Gson result, so it
                    // is copied into jumpJson as it arrived.
                    JSONObject paramJson = object.optJSONObject("params");
                    if (entity != null) {
                        // An element whose params is {"id":5} yields jumpJson {"pageType":<its
                        // action_type>,"params":{"id":5}}. Without a params object, only pageType
                        // is written.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("pageType", entity.action_type);
                            if (paramJson != null) {
                                jsonObject.put("params", paramJson);
                            }
                        } catch (JSONException e) {
                            // The stack trace prints only when FanxingLogger.enableLog is set.
                            // jumpJson is still assigned from whatever keys were put before the
                            // failure.
                            if (FanxingLogger.enableLog) {
                                e.printStackTrace();
                            }
                        }
                        entity.jumpJson = jsonObject.toString();
                        list.add(entity);
                    }
                }
            }
        }
        return list;
    }
}
