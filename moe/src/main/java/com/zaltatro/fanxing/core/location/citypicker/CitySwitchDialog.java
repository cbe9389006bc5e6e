/*
 * Shows a bottom-anchored dialog with two linked wheels: provinces, and the cities of the chosen
 * province. It reports the confirmed pick through CityPickCallback. show stores the names to
 * preselect and calls requestCities, which either reuses the already filled adapters or loads a
 * JSON array through ConfigProtocol. parseProvinces turns that array into ProvinceInfo markers,
 * showProvinces fills the adapters, and restoreSelection moves both wheels. Two static timestamps,
 * one for list type 2 and one for every other type, are shared by all instances and decide whether
 * data loaded within the last hour may be reused.
 */
package com.zaltatro.fanxing.core.location.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.fanxing.common.helper.LbsHelper;
import com.zaltatro.fanxing.core.common.widget.LoadingStateView;
import com.zaltatro.fanxing.core.location.adapter.CityListAdapter;
import com.zaltatro.fanxing.core.location.util.CityNameUtils;
import com.zaltatro.fanxing.core.location.entity.CityInfo;
import com.zaltatro.fanxing.core.location.entity.ProvinceInfo;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.settings.ConfigProtocol;
import com.zaltatro.fanxing.core.widget.wheel.OnWheelChangedListener;
import com.zaltatro.fanxing.core.widget.wheel.OnWheelScrollListener;
import com.zaltatro.fanxing.core.widget.wheel.WheelView;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitySwitchDialog {
    private WheelView provinceWheel;
    private CityListAdapter provinceAdapter;

    private WheelView cityWheel;
    private CityListAdapter cityAdapter;

    /**
     * Null until parseProvinces runs on a non-empty response; each parse replaces the whole list
     * rather than appending to it.
     */
    private List<Marker> provinces;
    private String lbsProvince;
    /**
     * Located city code read once in initWheels; parseProvinces compares it with each city's
     * gaodeCode to move that city forward, so it must be set before any response is parsed.
     */
    private String lbsCityCode;

    /**
     * Set by show and read by restoreSelection; the province name is already passed through
     * CityNameUtils.formatProvinceName.
     */
    private String selectedProvinceName;
    private String selectedCityName;
    final int visibleItemCount = 5;

    private ConfigProtocol cityListRequest;

    private Activity activity;
    private Dialog dialog;
    private CityPickCallback callback = null;
    /**
     * True while the province wheel is being dragged, so per-step changes only update the
     * highlight and the city list is rebuilt once when scrolling finishes.
     */
    private boolean scrolling = false;
    private LoadingStateView stateHelper;
    //是否在城市列表开头加入“全部”选项（直辖市和特别行政区除外）
    private boolean allowAllCity = true;
    private int listType;//城市列表类型，类型 2 使用单独的缓存时间

    /**
     * Static, so every instance with the same list type shares it; 0 means no usable cache, and
     * otherwise it holds the millisecond time of the last non-cache load.
     */
    private static long cacheTimeMain;//缓存时间
    private static long cacheTimeSecondary;//缓存时间

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 是否允许有“全部”选项
     */
    public boolean getAllowAllCity() {
        return allowAllCity;
    }

    /**
     * The fields are assigned before initDialog because it reads activity, listType and callback;
     * retryClickListener, a field initializer, is already assigned by the time this body runs.
     */
    public CitySwitchDialog(Activity activity, CityPickCallback callback, int type) {
        listType = type;
        this.activity = activity;
        this.callback = callback;
        initDialog();
    }

    private void initDialog() {
        // Wires the views, then sizes the window to the full screen width, anchors it to the
        // bottom with a slide animation, and creates the cache-enabled ConfigProtocol for this
        // list type.
        dialog = new SafeDialog(activity, R.style.Fanxing_Custom_Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.fx_same_city_switch_dialog, null);

        stateHelper = new LoadingStateView(activity);
        stateHelper.bind(view);
        stateHelper.setNormalView(view.findViewById(R.id.fx_id_same_city_switch_city_list));
        stateHelper.setContainerClickListener(retryClickListener);

        initWheels(view);

        ((TextView) view.findViewById(R.id.common_dialog_title_text)).setText("选择城市");

        view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each guard returns without dismissing, so pressing confirm before data has
                // loaded, or with a wheel index outside the list, leaves the dialog open.
                if (provinces == null || provinces.isEmpty()) {
                    return;
                }
                int provinceIndex = provinceWheel.getCurrentItem();
                if (provinceIndex < 0 || provinceIndex >= provinces.size()) {
                    return;
                }
                ProvinceInfo province = (ProvinceInfo) provinces.get(provinceIndex);
                int cityIndex = cityWheel.getCurrentItem();
                if (cityIndex < 0 || cityIndex >= province.cityInfoList.size()) {
                    return;
                }
                final CityInfo city = (CityInfo) province.cityInfoList.get(cityIndex);
                // A gaodeCode of "-1" marks the synthetic "全部" entry, so the callback receives a
                // null city, meaning the whole province.
                if (city.gaodeCode.equals("-1")) {
                    if (callback != null) {
                        callback.onCitySelected(province, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onCitySelected(province, city);
                    }
                }
                // Dismissing here does not run the cancel listener below, so onDismiss is reported
                // only for the cancel button or other cancellations such as the back key.
                dialog.dismiss();
            }
        });
        view.findViewById(android.R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);

        // set dialog position
        Window dlgWin = dialog.getWindow();
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        lp.width = DisplayUtils.getScreenWidth(activity);
        dlgWin.setWindowAnimations(R.style.fx_dialog_show_from_bottom);
        dlgWin.setAttributes(lp);
        dlgWin.setGravity(Gravity.BOTTOM);

        cityListRequest = new ConfigProtocol(activity, listType);
        cityListRequest.setCacheEnabled(true);
    }

    public void initWheels(View view) {
        provinceWheel = (WheelView) view.findViewById(R.id.province_list);
        cityWheel = (WheelView) view.findViewById(R.id.city_list);

        provinceWheel.setVisibleItems(visibleItemCount);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Every change refreshes the highlighted row; the city list is reloaded
                // immediately only for changes that happen outside a drag.
                resetWheelAdapter(wheel);
                if (!scrolling) {
                    onProvinceChanged(newValue);
                }
            }
        });
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
                resetWheelAdapter(wheel);
                // A drag ends here, so the city wheel is rebuilt once for the province finally
                // shown instead of once for each row passed.
                onProvinceChanged(provinceWheel.getCurrentItem());
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                resetWheelAdapter(wheel);
            }
        });
        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                resetWheelAdapter(wheel);
            }
        });

        provinceAdapter = new CityListAdapter(activity, CityListAdapter.TYPE_PROVINCE);
        cityAdapter = new CityListAdapter(activity, CityListAdapter.TYPE_CITY);

        provinceWheel.setViewAdapter(provinceAdapter);
        cityWheel.setViewAdapter(cityAdapter);

        // The located province and city are captured once per dialog; a later location change is
        // not seen until a new instance is built.
        LbsHelper lbsTask = LbsHelper.getInstance(activity);
        lbsProvince = lbsTask.getProvinceName();
        lbsCityCode = lbsTask.getCityCode();
        cityAdapter.setLocateCityCode(lbsCityCode);
    }

    private void showProvinces() {
        if (provinces == null || provinces.isEmpty()) {
            stateHelper.showFail();
            return;
        }
        provinceAdapter.setItems(provinces);
        // The city adapter is filled from the province adapter's selected index. If that index
        // falls outside the list, the fail state is shown instead.
        int plIndex = provinceAdapter.getSelectedIndex();
        if (plIndex < 0 || plIndex > provinces.size() - 1) {
            stateHelper.showFail();
            return;
        }
        ProvinceInfo provinceInfo = (ProvinceInfo) provinces.get(plIndex);
        List<Marker> cilist = provinceInfo.cityInfoList;
        cityAdapter.setItems(cilist);
        cityAdapter.setTextSize(18);
        // restoreSelection then moves both wheels to the remembered names, or to item 0.
        restoreSelection();
    }

    private void restoreSelection() {
        // The province is set before the city because province-change handling resets the city
        // wheel to 0; applying the city index last keeps it. When the province is not found, the
        // city always falls back to 0 even if a city name was given.
        int provinceIndex = -1;
        if (!TextUtils.isEmpty(selectedProvinceName)) {
            provinceIndex = findProvinceIndex(selectedProvinceName);
        }
        if (provinceIndex != -1) {
            provinceWheel.setCurrentItem(provinceIndex);
        } else {
            provinceWheel.setCurrentItem(0);
        }
        int cityIndex = -1;
        if (!TextUtils.isEmpty(selectedCityName) && provinceIndex != -1) {
            cityIndex = findCityIndex(provinceIndex, selectedCityName);
        }
        if (cityIndex != -1) {
            cityWheel.setCurrentItem(cityIndex);
        } else {
            cityWheel.setCurrentItem(0);
        }
    }

    /**
     * Matching is by substring of the given name. For example, a selected name "广东省" matches an
     * areaName of "广东省" or "广东". The first match in list order wins, and -1 means none.
     */
    private int findProvinceIndex(String locateProvince) {
        ProvinceInfo province = null;
        int plIndex = 0;
        for (plIndex = 0; provinces != null && plIndex < provinces.size(); plIndex++) {
            province = (ProvinceInfo) provinces.get(plIndex);
            if (locateProvince.contains(province.areaName)) {
                return plIndex;
            }
        }
        return -1;
    }

    /**
     * Unlike the province lookup, the city name must equal cityName exactly.
     */
    private int findCityIndex(int pIndex, String locateCityName) {
        if (pIndex < 0 || pIndex > provinces.size() - 1) {
            return -1;
        }
        ProvinceInfo pr = (ProvinceInfo) provinces.get(pIndex);
        if (pr == null || pr.cityInfoList.isEmpty()) {
            return -1;
        }
        for (int i = 0, len = pr.cityInfoList.size(); i < len; i++) {
            CityInfo cityInfo = (CityInfo) pr.cityInfoList.get(i);
            if (cityInfo != null && locateCityName.equals(cityInfo.cityName)) {
                return i;
            }
        }
        return -1;
    }

    public void show(String provinceName, String cityName) {
        if (dialog != null) {
            dialog.show();
        }
        // The names are stored before requestCities because a cache hit calls restoreSelection
        // straight away.
        this.selectedProvinceName = CityNameUtils.formatProvinceName(provinceName);
        this.selectedCityName = cityName;

        // With a fresh cache timestamp and filled adapters, no request is made; otherwise the load
        // may still use the protocol's cache when the flag is true.
        requestCities(isCacheValid());
    }

    //判断缓存是否有效（一小时内）
    private boolean isCacheValid() {
        long t = System.currentTimeMillis();
        if (this.listType == 2) {
            // For example, a timestamp set 30 minutes ago gives 1,800,000 ms, which is less than
            // 3,600,000, so the cache counts as valid. A zero timestamp is always invalid.
            return cacheTimeSecondary > 0 && t - cacheTimeSecondary < 60 * 60 * 1000;
        } else {
            return cacheTimeMain > 0 && t - cacheTimeMain < 60 * 60 * 1000;
        }
    }

    private void requestCities(boolean chose_cache) {
        //如果 provinceAdapter为空，进来首次加载。显示加载动画；否则，显示内容页
        if (provinceAdapter.isEmpty()) {
            stateHelper.showLoadingOnly();
        } else {
            stateHelper.showContent();
        }

        //如果有缓存，缓存直接可用。
        if (chose_cache && !provinceAdapter.isEmpty()) {
            restoreSelection();
            return;
        }

        cityListRequest.load(chose_cache, new CacheableProtocol.JsonArrayHandler() {
            @Override
            public void onJsonArray(final JSONArray response) {
                // An empty response keeps any list already on screen and shows the empty state
                // only when nothing was loaded before.
                if (response == null || response.length() == 0) {  //数据为空的判断
                    if (provinceAdapter.isEmpty()) {
                        stateHelper.showEmpty();
                    } else {
                        stateHelper.showContent();
                    }
                } else { //数据不为空
                    stateHelper.showContent();

                    parseProvinces(response);
                    showProvinces();

                    //记录城市列表缓存时间
                    if(!isFromCache()) {//仅非缓存数据更新缓存时间
                        if (listType == 2) {
                            cacheTimeSecondary = System.currentTimeMillis();
                        } else{
                            cacheTimeMain = System.currentTimeMillis();
                        }
                    }
                }
            }

            @Override
            public void onNoNetwork() {
                if (provinceAdapter.isEmpty()) {
                    stateHelper.showNetError();
                } else {
                    stateHelper.showContent();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                // When the failing load reported isFromCache, the request is repeated once with
                // the cache flag off. A network failure then falls through to the fail or content
                // state instead of retrying again.
                if (isFromCache()) {
                    requestCities(false);
                } else {
                    if (provinceAdapter.isEmpty()) {
                        stateHelper.showFail();
                    } else {
                        stateHelper.showContent();
                    }
                }
            }
        });
    }

    private void parseProvinces(JSONArray data) {
        Gson gson = new Gson();
        provinces = new ArrayList<Marker>();
        for (int i = 0, len = data.length(); i < len; i++) {
            JSONObject province = data.optJSONObject(i);
            if (province == null) {
                // Each rejected province entry zeroes this list type's timestamp, so isCacheValid
                // returns false until a later non-cache response stamps it again.
                if (listType == 2) {
                    cacheTimeSecondary = 0;
                } else{
                    cacheTimeMain = 0;
                }
                continue;
            }
            ProvinceInfo provinceInfo = gson.fromJson(province.toString(), ProvinceInfo.class);
            if (provinceInfo == null) {
                if (listType == 2) {
                    cacheTimeSecondary = 0;
                } else{
                    cacheTimeMain = 0;
                }
                continue;
            }
            if (TextUtils.isEmpty(provinceInfo.areaName) || TextUtils.isEmpty(provinceInfo.areaId)) {
                if (listType == 2) {
                    cacheTimeSecondary = 0;
                } else{
                    cacheTimeMain = 0;
                }
                continue;
            }
            int cityLen = 0;
            JSONArray cityList = province.optJSONArray("cityList");
            // A province with no cityList array, or an empty one, is dropped entirely and also
            // invalidates the cache.
            if (cityList == null || (cityLen = cityList.length()) == 0) {
                if (listType == 2) {
                    cacheTimeSecondary = 0;
                } else{
                    cacheTimeMain = 0;
                }
                continue;
            }

            List<Marker> cities = new ArrayList<Marker>();

            // 直辖市和特别行政区不加“全部”选项，其余由 allowAllCity 控制
            if (getAllowAllCity() && !"北京市天津市上海市重庆市香港特别行政区澳门特别行政区".contains(provinceInfo.areaName)) {
                CityInfo allCitiesInfo = new CityInfo(provinceInfo.areaId, "-1", "全部");
                cities.add(allCitiesInfo);
            }
            for (int j = 0; j < cityLen; j++) {
                JSONObject cityObj = cityList.optJSONObject(j);
                if (cityObj == null) {
                    continue;
                }
                CityInfo cityInfo = gson.fromJson(cityObj.toString(), CityInfo.class);
                if (cityInfo == null || TextUtils.isEmpty(cityInfo.cityName)) {
                    continue;
                }
                // Cities without a gaodeCode are skipped silently, without touching the cache
                // timestamp.
                if (TextUtils.isEmpty(cityInfo.gaodeCode)) {
                    continue;
                }
                // The located city is moved to the front of the list. When a "全部" entry exists it
                // goes to index 1, right behind that entry. When the list is still empty, the
                // plain add below already puts it first.
                if (!TextUtils.isEmpty(lbsCityCode) && lbsCityCode.equals(cityInfo.gaodeCode) && !cities.isEmpty()) {
                    cities.add("-1".equals(((CityInfo) cities.get(0)).gaodeCode) ? 1 : 0, cityInfo);
                } else {
                    cities.add(cityInfo);
                }
            }
            // A province whose cities were all skipped is dropped, even though its cityList array
            // was non-empty.
            if (cities == null || cities.isEmpty()) {
                continue;
            }
            provinceInfo.cityInfoList = cities;
            // The located province goes to index 0. If several names match, the last one parsed
            // ends up first.
            if (!TextUtils.isEmpty(lbsProvince) && lbsProvince.contains(provinceInfo.areaName)) {
                provinces.add(0, provinceInfo);
            } else {
                provinces.add(provinceInfo);
            }
        }
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retry uses the same cache rule as show, so a fresh timestamp can answer from the
            // protocol cache.
            stateHelper.switchRefreshAndLoading(false);
            requestCities(isCacheValid());
        }
    };


    @SuppressWarnings("rawtypes")
    private void resetWheelAdapter(WheelView wheel) {
        // Both wheels were given CityListAdapter instances in initWheels, so the cast holds.
        // Copying the current item into the adapter keeps the highlighted row in step with the
        // wheel.
        CityListAdapter adapter = (CityListAdapter) wheel.getViewAdapter();
        adapter.setSelectedIndex(wheel.getCurrentItem());
        wheel.invalidateWheel(false);
    }

    private void onProvinceChanged(int provinceIndex) {
        // Out-of-range indexes are ignored, leaving the current city list on screen.
        if (provinceIndex < 0 || provinceIndex > provinces.size() - 1) {
            return;
        }
        cityWheel.invalidateWheel(true);
        List<Marker> cities = ((ProvinceInfo) provinces.get(provinceIndex)).cityInfoList;
        cityAdapter.setItems(cities);
        cityAdapter.setTextSize(18);
        // The adapter highlight and the wheel position are both reset to 0, so a new province
        // always starts at its first entry, which is "全部" when present.
        cityAdapter.setSelectedIndex(0);
        cityWheel.setCurrentItem(0);
    }
}
