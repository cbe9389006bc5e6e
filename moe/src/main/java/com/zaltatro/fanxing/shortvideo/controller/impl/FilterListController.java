/*
 * Builds the filter list from a JSON array cached in shared preferences, but only when the dynamic
 * filter resource reports ready. Each kept filter gets a model path under the resource directory,
 * and a "无" entry is put at index 0. The chosen filter's identity is saved under a preference key
 * so that the next load can reselect it. Accessors check positions against the list and fall back
 * to defaults.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.GsonUtils;
import com.zaltatro.fanxing.modul.setting.ui.DebugActivity;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;
import com.zaltatro.shortvideoapp.module.dynamicres.DyResPathProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 滤镜数据提供类
 */
public class FilterListController implements FilterController {
    /**
     * After a successful load, index 0 holds the "无" entry and the real filters follow it.
     */
    private List<SVFilterDataEntity> filters = new ArrayList<>();

    private int selectedIndex = 0;
    private Context context;

    private String lastFilterKey = "KEY_BEAT_LAST_CHOOSE_FILTER_MODE";

    public FilterListController(Context context) {
        this.context = context;
    }

    public boolean loadFilters(){
        return loadFilters(true);
    }

    @Override
    public boolean loadFilters(boolean loadCacheIndex) {
        String filterRspStr = (String) SharedPreferencesUtil.get(context, "KEY_SV_V2_FILTERS", "");
        String lastFilterMode = (String) SharedPreferencesUtil.get(context, lastFilterKey, "");

        if (!TextUtils.isEmpty(filterRspStr) && DyResManager.getInstance().isResReady("andFilterV2")) {
            try {
                JSONArray array = new JSONArray(filterRspStr);
                String filterRoot = DyResPathProvider.getInstance().getFilterV2Dir();
                for (int i=0; i< array.length(); i++){
                    SVFilterDataEntity entity = GsonUtils.fromJson(array.getString(i),SVFilterDataEntity.class);
                    // Entries without an identity, and the one whose identity is the natural
                    // filter, are skipped.
                    if (entity != null && !TextUtils.isEmpty(entity.getAndroid_identity())) {
                        if(!TextUtils.equals("kugou_filter_natural", entity.getAndroid_identity())) {
                            String filterPath = filterRoot +
                                    "/" + entity.getAndroid_identity();
                            if (!TextUtils.isEmpty(filterPath)) {
                                entity.setModel(filterPath);

                                // Any debug strength other than its 0.9 value replaces the
                                // strength read from the JSON.
                                if (DebugActivity.debugFilterStrength != 0.9F) {
                                    // 使用自定义值
                                    entity.setAndroid_strength(DebugActivity.debugFilterStrength);
                                }

                                filters.add(entity);
                                if (loadCacheIndex) {
                                    if (TextUtils.equals(lastFilterMode, entity.getAndroid_identity())) {
                                        // The size after adding equals the entry's final index
                                        // once "无" is inserted in front. For example, the first
                                        // kept filter sits at index 0 with size 1, and after the
                                        // insert it moves to index 1.
                                        selectedIndex = filters.size();
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
            }

        }
        // "无" is added only when at least one filter was kept.
        if (filters != null && !filters.isEmpty()) {
            filters.add(0, new SVFilterDataEntity("无"));
            return true;
        }
        return false;
    }


    @Override
    public int getSelectedIndex() {
        // Any index outside the list, including before a load, reads as 0.
        return selectedIndex>=0&&filters!=null&&selectedIndex<filters.size()? selectedIndex : 0;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public SVFilterDataEntity getSelectedFilter() {
        SVFilterDataEntity filterDataEntity = null;
        try{
            filterDataEntity = filters.get(getSelectedIndex());
        } catch (Exception e) {}
        return filterDataEntity;
    }

    @Override
    public float getFilterStrength(int filterPosition) {
        // Positions outside the list get a default strength of 0.5.
        return filterPosition >= 0 && filterPosition< filters.size()? filters.get(filterPosition).getAndroid_strength() : 0.5F;
    }

    @Override
    public void saveSelected(){
        // Persists the selected filter's identity so that loadFilters(true) can match it on the
        // next load.
        if (getSelectedIndex() >= 0 && filters != null && getSelectedIndex() < filters.size()) {
            SVFilterDataEntity dataEntity = filters.get(getSelectedIndex());
            if (dataEntity != null) {
                SharedPreferencesUtil.put(context, lastFilterKey, dataEntity.getAndroid_identity());
            }
        }
    }

    @Override
    public String getItemName(int index) {
        // Positions outside the list are named "无", the same as the first entry.
        return index >= 0 && index< filters.size()? filters.get(index).getName() : "无";
    }

    @Override
    public int getItemIconRes(int index){
        return 0;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public String getFilterPath(int filterPosition){
        return filterPosition >= 0 && filterPosition< filters.size()? filters.get(filterPosition).getModel() : null;
    }

    @Override
    public String getItemIconUrl(int filterPosition){
        return filterPosition >= 0 && filterPosition< filters.size()? filters.get(filterPosition).getImg() : "";
    }

    @Override
    public int getItemId(int index) {
        return 0;
    }

    @Override
    public int indexOf(SVFilterDataEntity svFilterDataEntity){
        if(svFilterDataEntity!=null) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).getModel().equals(svFilterDataEntity.getModel()) ) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public String getItemTag(int index) {
        return index >= 0 && index < filters.size() ? filters.get(index).getAndroid_identity() : null;
    }
}
