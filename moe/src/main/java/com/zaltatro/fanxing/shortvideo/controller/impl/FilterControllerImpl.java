/*
 * Supplies the list of recording filters. loadFilters builds it from a JSON array kept in shared
 * preferences, once the "andFilter" dynamic resource is ready, and puts a "无" entry first. Each
 * index accessor returns a fixed default for out-of-range indexes, so callers can pass raw
 * positions. The selected index lives only in memory: saveSelected stores the selected entry's
 * identity under lastFilterKey, and the next loadFilters(true) turns that identity back into an
 * index.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.GsonUtils;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.module.dynamicres.DyResPathProvider;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FilterControllerImpl implements FilterController {

    /**
     * Preference key holding the identity of the last chosen filter; loadFilters reads it and
     * saveSelected writes it.
     */
    private String lastFilterKey = "KEY_LAST_CHOOSE_FILTER_MODE";

    /**
     * 滤镜列表Config<br>
     * 当前列表已添加'无'这个滤镜
     */
    private List<SVFilterDataEntity> filters = new ArrayList<>();
    private int selectedIndex = 0;

    private Context context;

    public FilterControllerImpl(Context context) {
        this.context = context;
    }

    /**
     * The default load also restores the cached selection.
     */
    public boolean loadFilters() {
        return loadFilters(true);
    }

    @Override
    public boolean loadFilters(boolean loadCacheIndex) {
        String filterJson = (String) SharedPreferencesUtil.get(context, "KEY_SV_RECORD_FILTERS", "");
        String lastChooseModeJson = (String) SharedPreferencesUtil.get(context, lastFilterKey, "");
        // Nothing is parsed when the stored JSON is empty or the resource is not ready.
        if (!TextUtils.isEmpty(filterJson) && DyResManager.getInstance().isResReady("andFilter")) {
            JSONArray filterArray = null;
            // A parse failure ends the loop, but entries added before it stay in the list.
            try {
                filterArray = new JSONArray(filterJson);
                String filterFolder = DyResPathProvider.getInstance().getFilterDir();
                for (int i = 0; i < filterArray.length(); i++) {
                    SVFilterDataEntity entity = GsonUtils.fromJson(filterArray.getString(i), SVFilterDataEntity.class);
                    // Entries without an identity, or with the one excluded identity, are skipped.
                    // Each kept entry gets a model path of the filter folder plus "/" plus its
                    // identity.
                    if (entity != null && !TextUtils.isEmpty(entity.getAndroid_identity()) && !TextUtils.equals("kugou_filter_natural", entity.getAndroid_identity())) {
                        String path = filterFolder + "/" + entity.getAndroid_identity();
                        if (!TextUtils.isEmpty(path)) {
                            entity.setModel(path);
                            filters.add(entity);

                            // Example: if the cached identity matches the third kept entry,
                            // filters.size() is 3 here; after the insert at 0, that entry sits at
                            // index 3.
                            if(loadCacheIndex && TextUtils.equals(lastChooseModeJson, entity.getAndroid_identity())){
                                //'无'随后插入到列表首位,所以索引要+1
                                selectedIndex = filters.size();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Returns true only when the list is non-empty. An empty list gets no "无" entry and
        // returns false.
        if (filters != null && !filters.isEmpty()) {
            filters.add(0, new SVFilterDataEntity("无"));
            return true;
        }

        return false;
    }

    public boolean isCompatible(boolean isHardFaceLevel) {
        return false;
    }

    public int getSubType(int index) {
        return 0;
    }

    @Override
    public String getItemIconUrl(int index) {
        return index >= 0 && index < filters.size() ? filters.get(index).getImg() : "";
    }

    @Override
    public int getSelectedIndex() {
        // Stored indexes outside the list read as 0, so saveSelected and callers always get an
        // index inside the list, or 0 when it is empty.
        return selectedIndex >= 0 && filters != null && selectedIndex < filters.size() ? selectedIndex : 0;
    }

    @Override
    public SVFilterDataEntity getSelectedFilter() {
        SVFilterDataEntity selectedFilter = null;
        try {
            // With an empty list, get(0) throws, the exception is swallowed and null is returned.
            selectedFilter = filters.get(getSelectedIndex());
        } catch (Exception e) {
        }
        return selectedFilter;
    }

    @Override
    public void setSelectedIndex(int index) {
        // Stored without a range check; getSelectedIndex applies it on read.
        selectedIndex = index;
    }

    @Override
    public float getFilterStrength(int index) {
        // Out-of-range indexes get a strength of 0.5f.
        return index >= 0 && index < filters.size() ? filters.get(index).getAndroid_strength() : 0.5f;
    }

    @Override
    public void saveSelected() {
        if (getSelectedIndex() >= 0 && filters != null && getSelectedIndex() < filters.size()) {
            SVFilterDataEntity svFilterDataEntity = filters.get(getSelectedIndex());
            if (svFilterDataEntity != null) {
                SharedPreferencesUtil.put(context, lastFilterKey, svFilterDataEntity.getAndroid_identity());
            }
        }
    }

    @Override
    public String getItemName(int index) {
        return index >= 0 && index < filters.size() ? filters.get(index).getName() : "无";
    }

    @Override
    public int getItemId(int index) {
        return 0;
    }

    @Override
    public int indexOf(SVFilterDataEntity entity) {
        if(entity != null) {
            for(int i = 0; i < filters.size(); i++) {
                // Matches by model path. A null entity, or no match, returns 0.
                if(filters.get(i).getModel().equals(entity.getModel())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public String getFilterPath(int index) {
        return index >= 0 && index < filters.size() ? filters.get(index).getModel() : "";
    }

    @Override
    public int getItemIconRes(int index) {
        return 0;
    }

    @Override
    public String getItemTag(int index) {
        return index >= 0 && index < filters.size() ? filters.get(index).getAndroid_identity() : null;
    }
}
