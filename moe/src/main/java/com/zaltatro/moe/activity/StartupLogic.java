/*
 * Runs the startup network requests and turns their responses into cached app state. Each request
 * method passes a fixed request code and this object as callback, and onSuccess switches on that
 * code to pick a handler. Handlers check the response for success, then parse the data field and
 * write results to preferences, files or static fields on the application class, so later screens
 * can read them without a new request. Most handlers catch parse failures and fall back to cached,
 * empty or null values.
 */
package com.zaltatro.moe.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.ImageLoader;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.ObjectFileStore;
import com.zaltatro.moe.base.utils.city.CityDataLoader;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.splash.SplashApi;
import com.zaltatro.moe.splash.entity.AppConfigEntity;
import com.zaltatro.moe.splash.entity.CoverEntity;
import com.zaltatro.moe.subject.api.SubjectApi;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StartupLogic extends BaseLogic implements ResponseCallback {

    /**
     * Id from the latest bindDevice call; saveRegId stores it once the bind succeeds, so two
     * overlapping binds store whichever id was set last.
     */
    private String regId = "";

    public StartupLogic(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    /**
     * Request codes must match the cases in onSuccess: covers 3, decode mode 6, app config 5, bind
     * 1, recommended subject 2.
     */
    public void requestCovers() {
        SplashApi.getInstance().fetchCoverList(3, tag, this);
    }

    public void requestHardwareDecodeConfig() {
        SplashApi.getInstance().fetchDecodeMode(6, tag, this);
    }

    public void requestAppConfig() {
        SplashApi.getInstance().fetchAppConfig(5, tag, this);
    }

    public void bindDevice(String reg_id) {
        this.regId = reg_id;
        PushDeviceManager.getInstance().bindDevice(reg_id, 1, tag, this);
    }

    public void requestRecSubject() {
        SubjectApi.getInstance().getRecommendTopicList(2, tag, this);
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        switch (reqCode) {
            case 1: {
                saveRegId(response);
                break;
            }
            case 2: {
                handleRecSubject(response);
                break;
            }
            case 3: {
                handleCovers(response);
                break;
            }
            case 5: {
                handleAppConfig(response);
                break;
            }
            case 6: {
                handleDecodeConfig(response);
                break;
            }
            case 7: {
                handleBannerResponse(response);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The returned list is not kept here; the call matters for its side effects of caching the
     * JSON and refreshing the red-dot ids.
     */
    private void handleBannerResponse(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            String dataStr = response.optString("data");
            parseHomeBanners(dataStr);
        }
    }

    /**
     * Parses data when it has at least 10 characters and yields a non-empty list; otherwise, or on
     * any exception, it returns the cached config, falling back to the bundled asset. For example
     * an empty string or "[]" goes straight to the cache.
     */
    public static List<Banner> parseHomeBanners(String data) {
        List<Banner> list;
        try {
            if (!TextUtils.isEmpty(data) && data.length() >= 10) {

                list = JsonUtils.parseList(data, Banner.class);
                if (list.size() == 0) { // 如果里面无数据 尝试使用缓存数据
                    list = loadHomeBannersFromCache();
                } else {
                    // Only a non-empty list overwrites the cache, so an empty response never
                    // erases the last good config.
                    MoePrefs.putSharedString(MyApplication.getContext(), "KEY_MY_HOME_CONFIG_JSON", data);
                    // Red-dot ids are rebuilt from scratch: clearing first drops banners no longer
                    // flagged, then each banner with is_reddot above 0 is added.
                    MyApplication.myHomeConfigRedDot.clear();
                    for (Banner entitiy : list) {
                        if (entitiy.getIs_reddot() > 0) {
                            MyApplication.myHomeConfigRedDot.add(entitiy.getId());
                        }
                    }
                }

            } else {
                list = loadHomeBannersFromCache();
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
            list = loadHomeBannersFromCache();
        }
        return list;
    }

    private static List<Banner> loadHomeBannersFromCache() {
        String dataAppPrefs = MoePrefs.getSharedString(MyApplication.getContext(), "KEY_MY_HOME_CONFIG_JSON", "");
        // Same 10-character threshold as parseHomeBanners; a missing or too short cache falls back
        // to the asset file.
        if (TextUtils.isEmpty(dataAppPrefs) || dataAppPrefs.length() < 10) {
            dataAppPrefs = CityDataLoader.readAsset(MyApplication.getContext(), "MyHomeItemConfig.json");
        }
        return JsonUtils.parseList(dataAppPrefs, Banner.class);
    }

    /**
     * On success the parsed config is set on the application instance and persisted under the
     * AppConfigEntity store name; errors are swallowed, and a parse error leaves the previous
     * config in place.
     */
    private void handleAppConfig(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            String dataStr = response.optString("data", "");
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    AppConfigEntity appConfigEntity = JsonUtils.getGson().fromJson(dataStr, AppConfigEntity.class);
                    MyApplication.getInstance().setAppConfigEntity(appConfigEntity);
                    ObjectFileStore<AppConfigEntity> appConfigStore = new ObjectFileStore<>(MyApplication.getContext(), "AppConfigEntity");
                    appConfigStore.saveObject(appConfigEntity);
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Reads code directly instead of using ResponseParser; only code 0 with a data object changes
     * the setting, otherwise the static flag and the preference keep their values.
     */
    private void handleDecodeConfig(JSONObject response) {
        if (response == null) {
            return;
        }
        int code = response.optInt("code", -1);
        if (code == 0) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                // decodeMode 2, or a missing field, enables hardware decoding; any other value,
                // such as 1, disables it. Flag and preference are written together so they agree.
                int hardwareDecodeType = data.optInt("decodeMode", 2); // 默认使用硬解码
                if (hardwareDecodeType == 2) {
                    MyApplication.isVideoHardwareDeCode = true;
                    MoePrefs.putSharedBoolean(MyApplication.getContext(), "KEY_VIDEO_HARDWARE_DECODER", true);
                } else {
                    MyApplication.isVideoHardwareDeCode = false;
                    MoePrefs.putSharedBoolean(MyApplication.getContext(), "KEY_VIDEO_HARDWARE_DECODER", false);
                }
            }
        }
    }

    /**
     * Only a successful response touches the stored covers: data longer than 5 characters is
     * preloaded and saved, shorter data saves an empty string, clearing covers stored earlier.
     */
    private void handleCovers(JSONObject response) {
        UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
        if (uiGeter.isSuccess()) {
            String dataStr = response.optString("data");
            if (!TextUtils.isEmpty(dataStr) && dataStr.length() > 5) {
                showCurrentCover(dataStr);
                MoePrefs.putSharedString(MyApplication.getContext(), AppConstants.coverKey, dataStr);
            } else {
                MoePrefs.putSharedString(MyApplication.getContext(), AppConstants.coverKey, "");
            }
        }
    }

    private void showCurrentCover(String dataStr) {
        ArrayList<CoverEntity> coverList = parseCovers(dataStr);
        for (CoverEntity entity : coverList) {
            // Times arrive in seconds; multiplying by 1000L keeps the product in long arithmetic,
            // so from 100 to 200 becomes 100000 to 200000 ms.
            long startTime = entity.getFrom_time() * 1000L;
            long endTime = entity.getTo_time() * 1000L;
            long currentTime = System.currentTimeMillis();
            // Both bounds are exclusive, and only the first cover active right now is preloaded.
            if (currentTime > startTime && currentTime < endTime) {
                ImageLoader.preloadImage(entity.getImg_url());
                break;
            }
        }
    }

    /**
     * Short input or a Gson error yields an empty list, so the loop in showCurrentCover then does
     * nothing.
     */
    private ArrayList<CoverEntity> parseCovers(String dataStr) {
        if (!TextUtils.isEmpty(dataStr) && dataStr.length() > 5) {
            try {
                return JsonUtils.getGson().fromJson(dataStr, new TypeToken<ArrayList<CoverEntity>>() {}.getType());
            } catch (Exception ignore) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * On success a parsed subject is saved, while data of 3 characters or fewer, or unparsable
     * data, saves null and so clears the stored recommendation.
     */
    private void handleRecSubject(JSONObject response) {
        UIGeter geter = getUIGeter(response);
        if (geter.isSuccess()) {
            String recJson = response.optString("data", "");
            if (!TextUtils.isEmpty(recJson) && recJson.length() > 3) {
                try {
                    SubjectEntity recSubject = JsonUtils.getGson().fromJson(recJson, SubjectEntity.class);
                    SubjectEntity.saveRecSubjectEntity(recSubject);
                } catch (Exception e) {
                    SubjectEntity.saveRecSubjectEntity(null);
                }
            } else {
                SubjectEntity.saveRecSubjectEntity(null);
            }
        }
    }

    private void saveRegId(JSONObject response) {
        UIGeter geter = ResponseParser.getInstance().parseResponse(response);
        if (geter.isSuccess()) {
            MoePrefs.putSharedString(MyApplication.getContext(), AppConstants.pushRegIdKey, regId);
        }
    }

    /**
     * Only a banner failure is handled: the empty string sends parseHomeBanners down its cache and
     * asset fallback.
     */
    @Override
    public void onError(VolleyError error, int reqCode) {
        switch (reqCode) {
            case 7:
                parseHomeBanners("");
                break;
            default:
                break;
        }
    }


}
