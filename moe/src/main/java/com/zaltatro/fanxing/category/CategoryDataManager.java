/*
 * Keeps the flat list of CategoryEntry rows that a RecyclerView adapter renders, plus the
 * SVCategoryParentEntity that holds each section's content, and works out card and banner pixel
 * sizes from the screen width once, in the constructor. The update methods store their list in
 * parentEntity and then edit the rows: updateParentData replaces them all, updateSubCategories
 * swaps the leading sub-category rows, refreshSection inserts or removes one section, and
 * appendRecommend adds to the tail. Each edit ends with a notify call on the adapter given at
 * construction. getViewTypeByDataType turns a row's data_type into the int type used both by
 * getItemViewType and for section order.
 */
package com.zaltatro.fanxing.category;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zaltatro.fanxing.category.entity.CategoryEntry;
import com.zaltatro.fanxing.category.entity.SVCategoryParentEntity;
import com.zaltatro.fanxing.category.entity.SVCategorySubEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the flat row list for the category RecyclerView, while parentEntity holds each section's
 * data. refreshSection relies on the rows being ordered by ascending view type, except the topic
 * banner (6), which comes before city.
 */
public class CategoryDataManager {
    private SVCategoryParentEntity parentEntity = null;
    private List<CategoryEntry> items = new ArrayList<>();// 模块数据集合

    /**
     * Each size array is {width, height} in pixels for one section's card, computed only in the
     * constructor from the screen width at that time.
     */
    private int[] dayMvSize;
    private int[] musicMvSize;
    private int[] citySize;
    private int[] topicSize;
    /**
     * The banner spans the screen less 10dp at a 730:180 ratio, so if 10dp is 30 pixels a
     * 1080-pixel screen gives 1050 * 180 / 730 = 258.
     */
    private int bannerHeight;

    private RecyclerView.Adapter adapter;

    public CategoryDataManager(RecyclerView.Adapter adapter) {
        this.adapter = adapter;

        int screenWidth  = DisplayUtils.getScreenWidth(AppFacade.getApplication());
        // 计算模块宽高
        dayMvSize = new int[2];
        // Day MV cards are a quarter of the screen wide with a 168:188 height ratio; on a
        // 1080-pixel screen that is 270 by 241.
        dayMvSize[0] = (int) (screenWidth / 4.0F);// 卡片宽度
        dayMvSize[1] = (int) (dayMvSize[0] * 168f / 188f);

        musicMvSize = new int[2];
        // Four 5dp gaps are taken off before dividing by 3.5; if 5dp is 15 pixels on a 1080-pixel
        // screen, (1080 - 60) / 3.5 gives 291 wide and 291 * 234 / 175 gives 389 high.
        musicMvSize[0] = (int) ((screenWidth - DisplayUtils.dip2px(AppFacade.getApplication(), 5f) * 4) / 3.5f);// 卡片宽度
        musicMvSize[1] = (int) (musicMvSize[0] * 234f / 175f);

        citySize = new int[2];
        citySize[0] = (int) ((screenWidth - DisplayUtils.dip2px(AppFacade.getApplication(), 5f) * 4) / 3.5f);// 卡片宽度
        // City cards reuse the music MV width and are square.
        citySize[1] = citySize[0];

        topicSize = new int[2];
        // Topic cards divide the same remaining width by 3 instead of 3.5 and use a 316:237 height
        // ratio.
        topicSize[0] = (int) ((screenWidth - DisplayUtils.dip2px(AppFacade.getApplication(), 5f) * 4) / 3f);// 卡片宽度
        topicSize[1] = (int) (topicSize[0] * 316f / 237f);

        // 计算banner高度
        bannerHeight = (int) ((screenWidth - DisplayUtils.dip2px(AppFacade.getApplication(), 10f)) * 180f / 730f);

        parentEntity = new SVCategoryParentEntity();
    }

    public int[] getDayMvSize() {
        return dayMvSize;
    }

    public int[] getMusicMvSize() {
        return musicMvSize;
    }

    public int[] getCitySize() {
        return citySize;
    }

    public int[] getTopicSize() {
        return topicSize;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    /**
     * 初始化父类实体数据
     */
    public void updateParentData(SVCategoryParentEntity entity) {
        // A null entity is ignored and leaves both the rows and parentEntity unchanged.
        if (null == entity) {
            return;
        }

        List<CategoryEntry> tempList = SVCategoryParentEntity.validData(entity);
        // When validData yields no rows, the rows are cleared but parentEntity keeps its previous
        // content, because updateAllData is only reached below.
        if (null == tempList || tempList.isEmpty()) {
            // 如果当前数据都是无效的，则直接清空数据
            this.items.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        parentEntity.updateAllData(entity);

        items.clear();
        items.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新子模块的数据
     */
    public void updateSubCategories(List<SVCategorySubEntity> subEntityList) {
        // One row per element; a null list counts as zero.
        List<CategoryEntry> tempSubEntitys = SVCategoryParentEntity.createSubCategoryDatas(subEntityList == null ? 0 : subEntityList.size());

        Iterator<CategoryEntry> iterator = items.iterator();
        while (iterator.hasNext()) {
            CategoryEntry item = iterator.next();
            // Only the run of sub-category rows at the head is removed; the loop stops at the
            // first other type, so this relies on those rows coming first.
            if (!TextUtils.equals(item.getData_type(), "DATA_TYPE_SUB_CATEGORY")) {
                break;
            }
            iterator.remove();
        }

        parentEntity.setSubEntityList(subEntityList);

        // Inserting at index 0 puts the new sub-category rows back where the removed prefix was.
        items.addAll(0, tempSubEntitys);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新每日MV模块的数据
     */
    public void updateDayMv(List<OpusInfo> dayMvData) {
        // A null or empty list creates no rows, which makes refreshSection remove an existing day
        // MV row.
        List<CategoryEntry> tempSubEntitys = SVCategoryParentEntity.createDayMvDatas(dayMvData == null ? 0 : dayMvData.size());

        parentEntity.setDayMvList(dayMvData);
        refreshSection(tempSubEntitys, "DATA_TYPE_DAY_MV");
    }

    /**
     * 更新同城模块的数据
     */
    public void updateCity(List<OpusInfo> cityData, boolean hasLocatePermission) {
        List<CategoryEntry> tempSubEntitys = null;
        // Without permission the else branch forces exactly one city row while clearing the city
        // list, so the section keeps a single row with no videos behind it.
        if (hasLocatePermission) {
            tempSubEntitys = SVCategoryParentEntity.createCityDatas(cityData == null ? 0 : cityData.size());
            parentEntity.setCityList(cityData);
        } else {
            // 显示定位权限板块
            tempSubEntitys = SVCategoryParentEntity.createCityDatas(1);
            parentEntity.setCityList(null);
        }
        parentEntity.setHasLocationPermission(hasLocatePermission);

        refreshSection(tempSubEntitys, "DATA_TYPE_CITY");
    }

    /**
     * 更新音乐在线MV模块的数据
     */
    public void updateMusicMv(List<SVMusicMVInfoEntity> musicMvData) {
        List<CategoryEntry> tempSubEntitys = SVCategoryParentEntity.createMusicMvDatas(musicMvData == null ? 0 : musicMvData.size());

        parentEntity.setMusicMvEntityList(musicMvData);
        refreshSection(tempSubEntitys, "DATA_TYPE_MUSIC_MV");
    }

    /**
     * 刷新瀑布流推荐数据
     */
    public void updateRecommend(List<OpusInfo> opusInfoList) {
        // A new entity filled from the current one, with only the recommend list swapped, goes
        // through updateParentData, so every row is rebuilt from validData and an all-invalid
        // result clears the list.
        SVCategoryParentEntity temp = new SVCategoryParentEntity();
        temp.updateAllData(parentEntity);

        temp.setRecommendOpusList(opusInfoList);
        updateParentData(temp);
    }

    /**
     * 添加更多瀑布流推荐数据
     */
    public void appendRecommend(List<OpusInfo> opusInfoList) {
        // [0] 数据去重
        List<OpusInfo> realList = SVCategoryParentEntity.duplicateRemoval(parentEntity.recommendOpusList, opusInfoList);

        // [1] 创建条目
        List<CategoryEntry> moreRecommendDatas = SVCategoryParentEntity.createAddRecommendDatas(parentEntity.recommendOpusList.size(), realList == null ? 0 : realList.size());

        // [2] 填充实体数据
        parentEntity.addRecommendOpusList(realList);

        // [3] 直接刷新条目
        int position = items.size();
        // The new rows go after all existing ones and only that range is announced. realList was
        // deduplicated against recommendOpusList, and createAddRecommendDatas got that list's size
        // before addRecommendOpusList grew it; swapping those steps would change the size it
        // receives.
        int count = moreRecommendDatas.size();

        items.addAll(moreRecommendDatas);
        adapter.notifyItemRangeInserted(position, count);
    }

    /**
     * Edits the row list only when a section must appear or disappear; when rows of that type
     * already exist and the new list is non-empty, the rows stay and notifyDataSetChanged rebinds
     * them from parentEntity.
     */
    private void refreshSection(List<CategoryEntry> tempSubEntitys, String itemType) {
        int size = items.size();
        LogUtils.debug("updateAdapterData", "itemType=" + itemType);

        // [0] 查找插入点。1表示已有同类型条目，2表示插入到第i项之前，0表示未找到
        int t = 0;
        int i = 0;
        for (i = 0; i < size; i++) {
            CategoryEntry type = items.get(i);
            if (null != type) {
                int currentType = getViewTypeByDataType(type.getData_type());
                int newType = getViewTypeByDataType(itemType);

                if (newType == currentType) {
                    t = 1;
                    break;
                } else if (newType < (currentType == 6 ? 3 : currentType)) {
                    t = 2;
                    break;
                }
            }
        }

        LogUtils.debug("updateAdapterData", "t=" + t + "-- i=" + i);

        // [1] 刷新adapter
        if (tempSubEntitys.size() == 0) {
            // 更新到空，需要删除对应条目
            if (t == 1) {
                // Only the single row at i is removed; any further rows of the same type stay.
                items.remove(i);
            }
        } else {
            // 更新到有，可能是插入，也可能是更新
            if (t == 0) {
                // With t = 0 the loop ran to the end, leaving i equal to size, so this test holds
                // and the rows are appended.
                if (i + 1 >= size) {
                    // 插入到最后一个的情况
                    items.addAll(tempSubEntitys);
                } else {
                    // 插入到集合中间
                    items.addAll(i + 1, tempSubEntitys);
                }
            } else if (t == 2) {
                // With t = 2 the rows go just before the first higher-ranked section.
                items.addAll(i, tempSubEntitys);
            }
        }
        // 最后刷新显示
        this.adapter.notifyDataSetChanged();
    }

    public List<CategoryEntry> getItems() {
        return items;
    }

    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public int getItemViewType(int position) {
        // Null rows report view type 0, the same as sub-category rows.
        if (null != items && null != items.get(position)) {
            CategoryEntry item = items.get(position);

            return getViewTypeByDataType(item.getData_type());
        }

        return 0;
    }

    /**
     * A null data_type makes the string switch throw NullPointerException.
     */
    public int getViewTypeByDataType(String data_type) {
        int viewType = 0;

        // These values also fix the section order that refreshSection uses, where topic, shown
        // before city, ranks as city. Unknown types map to 0, the same as sub-category.
        switch (data_type) {
            case "DATA_TYPE_SUB_CATEGORY"://顶部的二级模块业务
                break;
            case "DATA_TYPE_DAY_MV":// "每日MV"业务
                viewType = 1;
                break;
            case "DATA_TYPE_MUSIC_MV": // "音乐在线MV"业务
                viewType = 2;
                break;
            case "DATA_TYPE_CITY": // "同城"业务
                viewType = 3;
                break;
            case "DATA_TYPE_TITLE": // 推荐标题
                viewType = 4;
                break;
            case "DATA_TYPE_NORMAL_MV":
                viewType = 5;
                break;
            case "DATA_TYPE_TOPIC":// 话题模块
                viewType = 6;
                break;
        }

        return viewType;
    }

    public CategoryEntry getItemAt(int position) {
        return (null == items) ? null : items.get(position);
    }

    public SVCategoryParentEntity getParentEntity() {
        return parentEntity;
    }

    /**
     * Placeholder rows are appended to whatever rows already exist, with no parentEntity data
     * behind them, and the adapter is not notified here.
     */
    public void loadPlaceholderData() {
        items.addAll(SVCategoryParentEntity.createSubCategoryDatas(8));
        items.addAll(SVCategoryParentEntity.createDayMvDatas(1));
        items.addAll(SVCategoryParentEntity.createMusicMvDatas(1));
        items.addAll(SVCategoryParentEntity.createCityDatas(1));
        items.addAll(SVCategoryParentEntity.createRecommendDatas(9));

    }
}
