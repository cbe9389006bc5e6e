/*
 * Keeps the camera filter style list in shared preferences under a single key. resolveBaseUrl
 * requests the list, and each of its three handlers calls cacheDefaultFilters, which writes the
 * built-in list from refreshConfig only when nothing is stored yet. On success a non-empty
 * response is then stored over it. A good response therefore replaces whatever was stored, while a
 * failure or an empty response keeps any earlier server copy, falling back to the built-in list
 * only when the store is empty.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;

public class FilterStyleProtocol extends CacheableProtocol {
    public FilterStyleProtocol(Context context) {
        super(context);
    }

    public void resolveBaseUrl() {
        setNeedBaseUrl(false);
        String url = "http://videoapi.example/mfx-shortvideo/conf/filters/v3";
        // No request parameters are supplied, and only the three handlers below are overridden.
        super.requestCdn(url, null, new ResponseCallback() {
            @Override
            public void onSuccess3(String content) {
                // Runs before the write below. On a first run with a non-empty response, the key
                // is therefore written twice and ends up holding the server content. With an empty
                // response, the built-in list is what remains.
                cacheDefaultFilters();
                if (!TextUtils.isEmpty(content)) {
                    // This key string must match the one read and written in cacheDefaultFilters,
                    // or the empty-store check would look at a different entry.
                    SharedPreferencesUtil.put(AppFacade.getApplication(), "KEY_SV_V2_FILTERS", content);
                }
            }

            @Override
            public void onNoNetwork() {
                // No network is handled like a server error. Stored data, whether from the server
                // or built in, is kept, and only an empty store receives the defaults.
                cacheDefaultFilters();
            }

            @Override
            public void onError(Integer errorCode, String message) {
                cacheDefaultFilters();
            }
        });
    }

    // Stores the built-in filter list when nothing has been cached yet
    private void cacheDefaultFilters() {
        // The "" default means a missing key and an empty stored string both count as nothing
        // cached. Either case triggers the write below.
        String config = (String) SharedPreferencesUtil.get(AppFacade.getApplication(), "KEY_SV_V2_FILTERS", "");
        if (TextUtils.isEmpty(config)) {
            SharedPreferencesUtil.put(AppFacade.getApplication(), "KEY_SV_V2_FILTERS", refreshConfig());
        }
    }

    /**
     * Ties this request to the filters config key.
     */
    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoConfFiltersV3;
    }

    /**
     * Builds the fallback filter list as the text of a JSON array of nine objects, one per filter.
     * Each object has the same fields: Android and iOS asset identities and strengths, an enable
     * flag, an id, a preview image address, a display name and an order. It is static so
     * cacheDefaultFilters and other callers need no instance, and it builds a new string on every
     * call.
     */
    public static String refreshConfig() {
        StringBuilder b = new StringBuilder();
        b.append("[\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_sakura.png\",\n");
        // All nine entries share android_strength 0.9, enable 1 and order 1. Only the identities,
        // ids, images, names and iOS strengths differ between entries.
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":26,\n");
        b.append("        \"img\":\"http://videoimg.example/2771706e84126a25c2f561be35bc482a.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_portrait_sakura.model\",\n");
        b.append("        \"ios_strength\":3,\n");
        b.append("        \"name\":\"花语\",\n");
        b.append("        \"order\":1\n");
        // Every object except the last closes with a comma. Keep that pattern when adding or
        // removing entries so the text stays valid JSON.
        b.append("    },\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_chaplin.png\",\n");
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":20,\n");
        b.append("        \"img\":\"http://videoimg.example/491b880fa5258ba320089431cdb36c87.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_StillLife_chaplin.model\",\n");
        b.append("        \"ios_strength\":18,\n");
        b.append("        \"name\":\"胶片\",\n");
        b.append("        \"order\":1\n");
        b.append("    },\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_779.png\",\n");
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":50,\n");
        b.append("        \"img\":\"http://videoimg.example/74fce03317a1c551c8881c9edfbf7856.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_portrait_779.model\",\n");
        b.append("        \"ios_strength\":15,\n");
        b.append("        \"name\":\"旧时光\",\n");
        b.append("        \"order\":1\n");
        b.append("    },\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_lovely.png\",\n");
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":28,\n");
        b.append("        \"img\":\"http://videoimg.example/7d7dadcbca43c7e293ceab4b728c95e1.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_portrait_lovely.model\",\n");
        b.append("        \"ios_strength\":3,\n");
        b.append("        \"name\":\"可爱\",\n");
        b.append("        \"order\":1\n");
        b.append("    },\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_oldphoto.png\",\n");
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":52,\n");
        b.append("        \"img\":\"http://videoimg.example/35fb3f202880957798aa44a04c20e628.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_portrait_oldphoto.model\",\n");
        b.append("        \"ios_strength\":16,\n");
        b.append("        \"name\":\"老电影\",\n");
        b.append("        \"order\":1\n");
        b.append("    },\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_pixar.png\",\n");
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":34,\n");
        b.append("        \"img\":\"http://videoimg.example/7ec5c4ab8b0de944c1856207b11bb9d0.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_Scenery_pixar.model\",\n");
        b.append("        \"ios_strength\":7,\n");
        b.append("        \"name\":\"明媚\",\n");
        b.append("        \"order\":1\n");
        b.append("    },\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_pretty.png\",\n");
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":12,\n");
        b.append("        \"img\":\"http://videoimg.example/bcf6e16ca25b99ef08138b21e9b28e72.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_portrait_pretty.model\",\n");
        b.append("        \"ios_strength\":7,\n");
        b.append("        \"name\":\"清纯\",\n");
        b.append("        \"order\":1\n");
        b.append("    },\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_peach.png\",\n");
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":24,\n");
        b.append("        \"img\":\"http://videoimg.example/1a8286923652f6d0880d7bff2a10253d.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_portrait_peach.model\",\n");
        b.append("        \"ios_strength\":2,\n");
        b.append("        \"name\":\"甜蜜\",\n");
        b.append("        \"order\":1\n");
        b.append("    },\n");

        b.append("    {\n");
        b.append("        \"android_identity\":\"filter_style_cherry.png\",\n");
        b.append("        \"android_strength\":0.9,\n");
        b.append("        \"enable\":1,\n");
        b.append("        \"id\":22,\n");
        b.append("        \"img\":\"http://videoimg.example/82ca3854bec06bbb8504190d571edd7b.png\",\n");
        b.append("        \"ios_identity\":\"filter_style_portrait_cherry.model\",\n");
        b.append("        \"ios_strength\":1,\n");
        b.append("        \"name\":\"樱桃\",\n");
        b.append("        \"order\":1\n");
        // The final object has no trailing comma, since a JSON array does not allow one before the
        // closing bracket.
        b.append("    }\n");

        b.append("]");
        return b.toString();
    }
}
