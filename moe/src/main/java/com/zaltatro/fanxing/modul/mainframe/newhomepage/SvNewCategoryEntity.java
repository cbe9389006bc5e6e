/*
 * Parses the new category reply into five lists: banners, kadian items, templates, catalogs and
 * videos. Banners go through SvNewCategoryBannerEntity.parse. The other keys are turned back into
 * JSON text and read by JsonUtils with a TypeToken. Afterwards nulls are stripped from every list
 * except catalogs.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;

import java.util.List;

import org.json.JSONObject;

public class SvNewCategoryEntity implements Marker {

    public List<SvNewCategoryBannerEntity> banner;

    public List<SvMvKaDianEntity> kadian;

    public List<SvMvTemplateEntity> templates;

    public List<CatalogEntity> catalogs;

    public List<SvMvTipsEntity> videos;

    public static SvNewCategoryEntity parse(JSONObject json) {
        SvNewCategoryEntity data = null;
        if (json != null) {
            data = new SvNewCategoryEntity();
            String elemStr;
            // Each key is read only when present; an absent key leaves its field null.
            if (json.has("banner")) {
                // optJSONArray gives null when the value is not an array, and parse then returns
                // null for banner.
                data.banner = SvNewCategoryBannerEntity.parse(json.optJSONArray("banner"));
            }
            if (json.has("kadian")) {
                // optJsonStr turns an array value back into its JSON text so JsonUtils can read it
                // as a typed list.
                elemStr = optJsonStr(json, "kadian");
                data.kadian = JsonUtils.fromJson(elemStr, new TypeToken<List<SvMvKaDianEntity>>() {
                }.getType());
            }
            if (json.has("templatelist")) {
                elemStr = optJsonStr(json, "templatelist");
                data.templates = JsonUtils.fromJson(elemStr, new TypeToken<List<SvMvTemplateEntity>>() {
                }.getType());
            }
            if (json.has("videos")) {
                elemStr = optJsonStr(json, "videos");
                data.videos = JsonUtils.fromJson(elemStr, new TypeToken<List<SvMvTipsEntity>>() {
                }.getType());
            }
            // Only the catalogs step is wrapped in try/catch; a failure there leaves catalogs null
            // and keeps the other sections.
            try {
                if (json.has("catalogs")) {
                    elemStr = optJsonStr(json, "catalogs");
                    data.catalogs = JsonUtils.fromJson(elemStr, new TypeToken<List<CatalogEntity>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // catalogs is not passed through removeNulls, unlike the four lists here.
            data.banner = ListUtils.removeNulls(data.banner);
            data.kadian = ListUtils.removeNulls(data.kadian);
            data.templates = ListUtils.removeNulls(data.templates);
            data.videos = ListUtils.removeNulls(data.videos);
        }
        return data;
    }

    private static String optJsonStr(JSONObject json, String field) {
        // A missing field gives "". An explicit JSON null gives "null", since opt returns
        // JSONObject.NULL, whose string form is "null".
        String result = "";
        if (json != null && field != null) {
            Object elem = json.opt(field);
            if (elem instanceof String) {
                result = (String) elem;
            } else if (elem != null) {
                result = String.valueOf(elem);
            }
        }
        return result;
    }

    public static SvNewCategoryEntity testData() {

        // Every list in the returned entity is null.
        SvNewCategoryEntity data = new SvNewCategoryEntity();

        return data;

    }

}
