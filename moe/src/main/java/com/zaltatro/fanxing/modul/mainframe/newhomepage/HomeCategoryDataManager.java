/*
 * Derives item sizes for the home page sections from the screen width once, at construction, and
 * exposes them to the section adapters. Each update method first stores its payload in the single
 * parentEntity. It then adds, replaces or removes the matching placeholder rows in dataList and
 * notifies the attached adapter. getItemCount, getItemViewType and getItem give a row view of
 * dataList, while the section content itself stays in parentEntity.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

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
 * Holds the flat row list shown by the home adapter and one merged parent entity with the data
 * behind those rows. Sections come in the order sub-category 0, day MV 1, music MV 2, topic 6,
 * city 3, title 4, recommended 5 (type codes), and each update rebuilds only its own section before
 * notifying the adapter.
 */
public class HomeCategoryDataManager {

    /**
     * Notified by the update methods after they change dataList; appendRecommendOpus reports an
     * inserted range and the others request a full refresh.
     */
    private RecyclerView.Adapter adapter;

    // 父实体数据
    private SVCategoryParentEntity parentEntity = null;

    // item的宽高数据
    private int[] quarterItemSize;// 适配一行4个item情况
    private int[] threeHalfItemSize;// 适配一行3.5个item情况
    private int[] squareItemSize;// 适配宽高
    private int[] threeItemSize;// 适配宽高(3个)
    private int bannerHeight;

    // 数据
    private List<CategoryEntry> dataList = new ArrayList<>();

    public HomeCategoryDataManager(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // All sizes use the screen width at construction and are not recomputed later.
        int screenWidth = DisplayUtils.getScreenWidth(AppFacade.getApplication());

        quarterItemSize = new int[2];
        quarterItemSize[0] = (int) ((float) screenWidth / 4f);
        // With a 1080 px screen: width 270, height 270 * 168 / 188 = 241.27, truncated to 241.
        quarterItemSize[1] = (int) ((float) quarterItemSize[0] * 168f / 188f);

        threeHalfItemSize = new int[2];
        // Four 5 dp gaps are taken off before dividing by 3.5. At 1080 px with 5 dp = 15 px: (1080
        // - 60) / 3.5 = 291.43, giving 291, and height 291 * 234 / 175 = 389.
        threeHalfItemSize[0] = (int) ((screenWidth - 4 * DisplayUtils.dip2px(AppFacade.getApplication(), 5f)) / 3.5f);
        threeHalfItemSize[1] = (int) ((float) threeHalfItemSize[0] * 234f / 175f);

        squareItemSize = new int[2];
        // Same width as the 3.5-per-row item, but the height equals the width.
        squareItemSize[0] = (int) ((screenWidth - 4 * DisplayUtils.dip2px(AppFacade.getApplication(), 5f)) / 3.5f);
        squareItemSize[1] = squareItemSize[0];

        threeItemSize = new int[2];
        // Three per row after the same gaps: 1020 / 3 = 340, and height 340 * 316 / 237 = 453 in
        // the 1080 px example.
        threeItemSize[0] = (int) ((screenWidth - 4 * DisplayUtils.dip2px(AppFacade.getApplication(), 5f)) / 3f);
        threeItemSize[1] = (int) ((float) threeItemSize[0] * 316f / 237f);

        // Width minus 10 dp, scaled by 180/730; at 1080 px with 10 dp = 30 px, 1050 * 180 / 730 =
        // 258.9, giving 258.
        bannerHeight = (int) ((screenWidth - DisplayUtils.dip2px(AppFacade.getApplication(), 10f)) * 180f / 730f);

        // Created once and only mutated afterwards, so getParentEntity always returns this same
        // instance.
        parentEntity = new SVCategoryParentEntity();

    }

    public int[] getQuarterItemSize() {
        return quarterItemSize;
    }

    public int[] getThreeHalfItemSize() {
        return threeHalfItemSize;
    }

    public int[] getSquareItemSize() {
        return squareItemSize;
    }

    public int[] getThreeItemSize() {
        return threeItemSize;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    /**
     * 更新主列表父实体数据
     */
    public void updateParentData(SVCategoryParentEntity parentEntity) {

        // A null entity changes nothing and sends no notification.
        if (parentEntity == null) {
            return;
        }

        List<CategoryEntry> tempList = SVCategoryParentEntity.validData(parentEntity);

        // With no valid rows the list is emptied and the view refreshed, but the held parentEntity
        // keeps its previous data.
        if (tempList == null || tempList.isEmpty()) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // Merged into the held entity rather than replacing the reference, so earlier results of
        // getParentEntity see the new data.
        this.parentEntity.updateAllData(parentEntity);

        dataList.clear();
        dataList.addAll(tempList);

        adapter.notifyDataSetChanged();

    }


    /**
     * 子目录更新
     *
     */
    public void updateSubCategories(List<SVCategorySubEntity> subEntityList) {
        // One row per sub-category; a null list yields zero rows, and the old rows are still
        // removed below.
        List<CategoryEntry> tempSubEntitys = SVCategoryParentEntity.createSubCategoryDatas(subEntityList == null ? 0 : subEntityList.size());//获取到子目录对象

        // 删除已有子目录
        Iterator<CategoryEntry> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            CategoryEntry item = iterator.next();
            if (TextUtils.equals(item.getData_type(), "DATA_TYPE_SUB_CATEGORY")) {
                iterator.remove();
            } else {
                break;
            }
        }

        // 设置实体
        parentEntity.setSubEntityList(subEntityList);

        // 添加新子目录
        dataList.addAll(0, tempSubEntitys);// 将子目录数据插入到开头

        adapter.notifyDataSetChanged();

    }

    /**
     * 当日重磅更新
     *
     */
    public void updateDayMvs(List<OpusInfo> dayMvData) {
        // The row count follows the list size; with zero rows, replaceSection drops the existing
        // day MV row.
        List<CategoryEntry> tempSubEntitys = SVCategoryParentEntity.createDayMvDatas(dayMvData == null ? 0 : dayMvData.size());

        // 设置实体
        parentEntity.setDayMvList(dayMvData);

        replaceSection(tempSubEntitys, "DATA_TYPE_DAY_MV");
    }

    /**
     * 同城达人更新
     *
     */
    public void updateCities(List<OpusInfo> cityData, boolean hasLocatePermission) {
        List<CategoryEntry> tempSubEntitys = null;
        // Without location permission, one row is still produced and the city list is cleared, so
        // the section stays visible with no city data.
        if (hasLocatePermission) {
            tempSubEntitys = SVCategoryParentEntity.createCityDatas(cityData == null ? 0 : cityData.size());//获取同城达人实体对象

            // 设置实体
            parentEntity.setCityList(cityData);
        } else {
            tempSubEntitys = SVCategoryParentEntity.createCityDatas(1);

            // 设置实体
            parentEntity.setCityList(null);
        }

        parentEntity.setHasLocationPermission(hasLocatePermission);

        // 设置实体
        replaceSection(tempSubEntitys, "DATA_TYPE_CITY");
    }

    /**
     * 填充
     */
    public void updateMusicMvs(List<SVMusicMVInfoEntity> musicMvData) {
        List<CategoryEntry> tempSubEntitys = SVCategoryParentEntity.createMusicMvDatas(musicMvData == null ? 0 : musicMvData.size());

        // 设置实体
        parentEntity.setMusicMvEntityList(musicMvData);

        // 设置实体
        replaceSection(tempSubEntitys, "DATA_TYPE_MUSIC_MV");
    }

    /**
     * 推荐数据更新(首次创建)
     */
    public void updateRecommendOpus(List<OpusInfo> opusInfoList) {
        // 填充数据
        SVCategoryParentEntity temp = new SVCategoryParentEntity();
        // A fresh entity is filled from the current data plus the new recommended list, then
        // passed through updateParentData, which rebuilds all rows and refreshes the whole list.
        temp.updateAllData(parentEntity);
        temp.setRecommendOpusList(opusInfoList);

        // 更新数据、通知刷新
        updateParentData(temp);
    }

    /**
     * 推荐数据更新(刷新)
     *
     */
    public void appendRecommendOpus(List<OpusInfo> opusInfoList) {
        // 去重
        List<OpusInfo> realList = SVCategoryParentEntity.duplicateRemoval(parentEntity.recommendOpusList, opusInfoList);

        // 生成子实体(注意：确保load创建一定是realList,而非opusInfoList)
        List<CategoryEntry> moreRecommendDatas = SVCategoryParentEntity.createAddRecommendDatas(parentEntity.recommendOpusList.size(), realList == null ? 0 : realList.size());

        // 添加到实体
        parentEntity.addRecommendOpusList(realList);

        // 添加到集合、通知刷新
        int position = dataList.size();
        int count = moreRecommendDatas.size();
        dataList.addAll(moreRecommendDatas);// 将更多数据添加到集合中
        adapter.notifyItemRangeInserted(position, count);

    }

    /**
     * 替换子节点数据
     */
    private void replaceSection(List<CategoryEntry> tempSubEntitys, String itemType) {
        LogUtils.debug("updateAdapterData", "itemType=" + itemType);
        int i = 0;
        int size = dataList.size();
        int t = 0;// 0-尾部添加 1-已存在 2-中间插入

        for (; i < size; i++) {
            CategoryEntry type = dataList.get(i);
            if (type != null) {
                int typeCode = getTypeCode(type.getData_type());
                int itemCode = getTypeCode(itemType);

                if (itemCode == typeCode) {
                    t = 1;
                    break;
                } else if (itemCode < (typeCode == 6 ? 3 : typeCode)) {// topic sits before city
                    t = 2;
                    break;
                }
            }
        }

        LogUtils.debug("updateAdapterData", "t=" + t + "-- i=" + i);

        if (tempSubEntitys.size() == 0) {// 新数据为空
            if (t == 1) {// 集合中已有该类型节点，执行删除
                // Only the single row at i is removed.
                dataList.remove(i);
            }
        } else {//tempSubEntitys.size() >0
            if (t == 0) {// 未找到同类型或排序更靠后的节点，尾部添加
                // When t is 0 the scan ran to the end, so i equals size and the rows are appended.
                if (i + 1 >= size) {
                    dataList.addAll(tempSubEntitys);// 将实体集合添加到尾部
                } else {
                    dataList.addAll(i + 1, tempSubEntitys);// 将实体集合插入到位置i+1
                }

            } else if (t == 2) {// 插入到第一个排序更靠后的节点之前
                dataList.addAll(i, tempSubEntitys);
            }
        }

        // Refreshes in every case, including when an existing section got new data and its rows
        // were left as they were.
        adapter.notifyDataSetChanged();
    }

    public List<CategoryEntry> getDataList() {
        return dataList;
    }

    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public int getItemViewType(int position) {
        int result = 0;

        // Null rows report type 0; a position outside the list throws from get.
        if (dataList != null && dataList.get(position) != null) {
            CategoryEntry item = dataList.get(position);
            result = getTypeCode(item.getData_type());
        }

        return result;
    }

    /**
     * These codes set the order used by replaceSection. A null data_type throws
     * NullPointerException from the String switch, and any unknown type maps to 0, the same as a
     * sub-category.
     */
    public int getTypeCode(String data_type) {
        int i = 0;
        switch (data_type) {
            case "DATA_TYPE_TITLE"://概述标题
                i = 4;
                break;
            case "DATA_TYPE_SUB_CATEGORY"://子目录
                i = 0;
                break;
            case "DATA_TYPE_DAY_MV"://当日重磅
                i = 1;
                break;
            case "DATA_TYPE_MUSIC_MV"://一听就燃
                i = 2;
                break;
            case "DATA_TYPE_CITY"://同城达人
                i = 3;
                break;
            case "DATA_TYPE_TOPIC":
                i = 6;
                break;
            case "DATA_TYPE_NORMAL_MV"://推荐视频
                i = 5;
                break;
            default:
                i = 0;
        }
        return i;
    }

    /**
     * 得到条目数据
     */
    public CategoryEntry getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    public SVCategoryParentEntity getParentEntity() {
        return parentEntity;
    }

    /**
     * 填充占位图数据
     */
    public void fillPlaceholders() {
        // Appends to whatever dataList already holds and does not notify the adapter: 8
        // sub-category rows, one each of day MV, music MV and city, and 9 recommended rows.
        dataList.addAll(SVCategoryParentEntity.createSubCategoryDatas(8));
        dataList.addAll(SVCategoryParentEntity.createDayMvDatas(1));
        dataList.addAll(SVCategoryParentEntity.createMusicMvDatas(1));
        dataList.addAll(SVCategoryParentEntity.createCityDatas(1));
        dataList.addAll(SVCategoryParentEntity.createRecommendDatas(9));
    }

}
