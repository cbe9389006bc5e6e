/*
 * Holds the data for every category page section and turns it into a flat list of CategoryEntry
 * row descriptors, each naming the section its row shows. The setters clear and refill the
 * existing lists rather than replacing them, and a null argument just empties the target.
 * addRecommendOpusList appends for further pages, and createAddRecommendDatas numbers the matching
 * new rows after the old ones. validData calls one create method per section, and each method maps
 * an item count to row entries. duplicateRemoval merges fetched recommend items into a cached list
 * and returns the rest.
 */
package com.zaltatro.fanxing.category.entity;

import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分类-父布局 的数据类
 * <p>
 * 实现{@link Marker}接口
 */
public class SVCategoryParentEntity implements Marker {

    /**
     * Defaults to true; when false, validData emits a single city entry whatever cityList holds.
     */
    public boolean hasLocationPermission = true;

    public List<SVCategorySubEntity> subEntityList = new ArrayList<>();
    public List<OpusInfo> dayMvList = new ArrayList<>();
    public List<SVMusicMVInfoEntity> musicMvEntityList = new ArrayList<>();
    public List<TopicBannerEntity> bannerEntities = new ArrayList<>();
    public List<OpusInfo> recommendOpusList = new ArrayList<>();
    public List<OpusInfo> cityList = new ArrayList<>();


    /**
     * Clears first and then copies, so later changes to the caller's list are not seen here;
     * passing this same field in empties it, because it is cleared before the copy.
     */
    public void setSubEntityList(List<SVCategorySubEntity> datas) {
        subEntityList.clear();
        if (datas != null) {
            subEntityList.addAll(datas);
        }
    }

    public void setDayMvList(List<OpusInfo> datas) {
        dayMvList.clear();
        if (datas != null) {
            dayMvList.addAll(datas);
        }
    }

    public void setMusicMvEntityList(List<SVMusicMVInfoEntity> datas) {
        musicMvEntityList.clear();
        if (datas != null) {
            musicMvEntityList.addAll(datas);
        }
    }

    public void setBannerEntities(List<TopicBannerEntity> datas) {
        bannerEntities.clear();
        if (datas != null) {
            bannerEntities.addAll(datas);
        }
    }


    public void setCityList(List<OpusInfo> cityData) {
        cityList.clear();
        if (cityData != null) {
            cityList.addAll(cityData);
        }
    }

    public void setHasLocationPermission(boolean hasPermission) {
        hasLocationPermission = hasPermission;
    }

    public void setRecommendOpusList(List<OpusInfo> datas) {
        recommendOpusList.clear();
        if (datas != null) {
            recommendOpusList.addAll(datas);
        }
    }

    /**
     * Appends without clearing or removing duplicates; a null list is ignored.
     */
    public void addRecommendOpusList(List<OpusInfo> datas) {
        if (datas != null) {
            recommendOpusList.addAll(datas);
        }
    }

    /**
     * Replaces every list with the content of data's lists and takes its hasLocationPermission. A
     * null argument changes nothing.
     */
    public void updateAllData(SVCategoryParentEntity data) {
        // Passing this entity itself empties every list, since each setter clears its target
        // before copying from that same list.
        if (data != null) {
            setHasLocationPermission(data.hasLocationPermission);
            setSubEntityList(data.subEntityList);
            setDayMvList(data.dayMvList);
            setMusicMvEntityList(data.musicMvEntityList);
            setBannerEntities(data.bannerEntities);
            setCityList(data.cityList);
            setRecommendOpusList(data.recommendOpusList);
        }
    }

    /**
     * Builds the row entries in a fixed section order: sub-category, day MV, music MV, banner,
     * city, then recommend. An empty section adds no entries, except city without location
     * permission, which keeps one entry, and a null parentEntity gives an empty list.
     */
    public static List<CategoryEntry> validData(SVCategoryParentEntity parentEntity) {
        List<CategoryEntry> datas = new ArrayList<>();
        if (parentEntity != null) {
            // These null checks matter only if a public list field was assigned null directly; the
            // setters never leave a list null.
            if (parentEntity.subEntityList != null) {
                int size = parentEntity.subEntityList.size();
                datas.addAll(createSubCategoryDatas(size));
            }
            if (parentEntity.dayMvList != null) {
                datas.addAll(createDayMvDatas(parentEntity.dayMvList.size()));
            }
            if (parentEntity.musicMvEntityList != null) {
                datas.addAll(createMusicMvDatas(parentEntity.musicMvEntityList.size()));
            }
            if (parentEntity.bannerEntities != null) {
                datas.addAll(createBannerDatas(parentEntity.bannerEntities.size()));
            }
            // Permission is checked before the list, so without it the city section always yields
            // one entry; with permission an empty cityList yields none.
            if (!parentEntity.hasLocationPermission) {
                datas.addAll(createCityDatas(1));
            } else if (parentEntity.cityList != null) {
                datas.addAll(createCityDatas(parentEntity.cityList.size()));
            }
            if (parentEntity.recommendOpusList != null) {
                datas.addAll(createRecommendDatas(parentEntity.recommendOpusList.size()));
            }
        }
        return datas;
    }

    /**
     * Turns the sub-category count into one or two entries, positions 0 upward, with the second
     * number as mode: size 2 gives one entry with mode 3, size 5 gives two with mode 3, and size 7
     * or 20 gives two with mode 4; zero or negative gives none.
     */
    public static List<CategoryEntry> createSubCategoryDatas(int size) {
        List<CategoryEntry> dataList = new ArrayList<>();
        if (size > 0) {
            int groupsize = 0;
            int rows = 0;
            if (size <= 3) {
                groupsize = 1;
                rows = 3;
            } else if (size <= 6) {
                groupsize = 2;
                rows = 3;

            } else {
                //二行四列
                groupsize = 2;
                rows = 4;
            }
            // Each entry gets its loop index as position, so the entries are told apart by
            // position only.
            for (int i = 0; i < groupsize; i++) {
                CategoryDataEntity dataEntity = new CategoryDataEntity("DATA_TYPE_SUB_CATEGORY", i, rows);
                dataList.add(dataEntity);
            }
        }
        return dataList;
    }

    /**
     * Any positive count collapses to a single entry with mode 4; the count decides only whether
     * the entry appears.
     */
    public static List<CategoryEntry> createDayMvDatas(int size) {
        List<CategoryEntry> dataList = new ArrayList<>();
        if (size > 0) {
            int rows = 4;
            int groupsize = 1;
            for (int i = 0; i < groupsize; i++) {
                CategoryDataEntity dataEntity = new CategoryDataEntity("DATA_TYPE_DAY_MV", i, rows);
                dataList.add(dataEntity);
            }
        }
        return dataList;
    }


    /**
     * Like the day MV section: one entry with mode 3 for any positive count, none otherwise.
     */
    public static List<CategoryEntry> createMusicMvDatas(int size) {
        List<CategoryEntry> dataList = new ArrayList<>();
        if (size > 0) {
            int rows = 3;
            int groupsize = 1;
            for (int i = 0; i < groupsize; i++) {
                CategoryDataEntity dataEntity = new CategoryDataEntity("DATA_TYPE_MUSIC_MV", i, rows);
                dataList.add(dataEntity);
            }
        }
        return dataList;
    }

    /**
     * One entry with mode 1 for any positive count; its data type string matches the one
     * SVCategoryTopicEntity reports.
     */
    public static List<CategoryEntry> createBannerDatas(int size) {
        List<CategoryEntry> dataList = new ArrayList<>();
        if (size > 0) {
            int rows = 1;
            int groupsize = 1;
            for (int i = 0; i < groupsize; i++) {
                CategoryDataEntity dataEntity = new CategoryDataEntity("DATA_TYPE_TOPIC", i, rows);
                dataList.add(dataEntity);
            }
        }
        return dataList;
    }

    /**
     * One entry with mode 1 for any positive count; validData passes 1 here when location
     * permission is missing.
     */
    public static List<CategoryEntry> createCityDatas(int size) {
        List<CategoryEntry> dataList = new ArrayList<>();
        if (size > 0) {
            int rows = 1;
            int groupsize = 1;
            for (int i = 0; i < groupsize; i++) {
                CategoryDataEntity dataEntity = new CategoryDataEntity("DATA_TYPE_CITY", i, rows);
                dataList.add(dataEntity);
            }
        }
        return dataList;
    }

    /**
     * Unlike the other sections, this one yields an entry per item, led by a title entry: size 3
     * gives TITLE, then NORMAL_MV at positions 0, 1 and 2, four entries in all.
     */
    public static List<CategoryEntry> createRecommendDatas(int size) {
        List<CategoryEntry> dataList = new ArrayList<>();
        if (size > 0) {
            dataList.add(new CategoryDataEntity("DATA_TYPE_TITLE", 0, 1));
            for (int i = 0; i < size; i++) {
                CategoryDataEntity dataEntity = new CategoryDataEntity("DATA_TYPE_NORMAL_MV", i, 1);
                dataList.add(dataEntity);
            }
        }
        return dataList;
    }

    /**
     * Used for a further page: no title entry is added and positions continue from lastSize, so
     * lastSize 10 and addSize 3 give NORMAL_MV at positions 10, 11 and 12; an addSize of zero or
     * less gives an empty list.
     */
    public static List<CategoryEntry> createAddRecommendDatas(int lastSize, int addSize) {
        List<CategoryEntry> dataList = new ArrayList<>();
        if (addSize > 0) {
            for (int i = 0; i < addSize; i++) {
                CategoryDataEntity dataEntity = new CategoryDataEntity("DATA_TYPE_NORMAL_MV", i + lastSize, 1);
                dataList.add(dataEntity);
            }
        }
        return dataList;
    }

    /**
     * 本地数据集合与网络数据集合去重：
     * 本地集合中已有的项被替换为网络集合中的对应项，并从网络集合中移除。
     * 返回网络集合对象
     */
    public static List<OpusInfo> duplicateRemoval(List<OpusInfo> caches, List<OpusInfo> networks) {
        // Does nothing unless both lists are non-empty; either way the list returned is the
        // networks object itself, changed in place.
        if (networks != null && !networks.isEmpty() && caches != null && !caches.isEmpty()) {
            Iterator<OpusInfo> iterator = networks.iterator();
            while (iterator.hasNext()) {
                OpusInfo trainItem = iterator.next();
                // Null items are skipped and stay in the returned list.
                if (trainItem != null) {
                    // indexOf compares with OpusInfo's equals, so only the first matching cache
                    // slot is replaced, keeping its place in caches.
                    int index = caches.indexOf(trainItem);
                    if (index >= 0) {
                        caches.set(index, trainItem);
                        // Removing through the iterator keeps the walk over networks valid: caches
                        // [A, B] and networks [B', C], with B' equal to B, leave caches [A, B']
                        // and return [C].
                        iterator.remove();
                    }
                }
            }
        }
        return networks;
    }


}
