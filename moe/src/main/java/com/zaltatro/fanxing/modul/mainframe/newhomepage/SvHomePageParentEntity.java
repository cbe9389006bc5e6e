/*
 * Holds the home page sections as four lists and merges fresh server data into them section by
 * section. validData turns the non-empty sections into row descriptors in a fixed order.
 * duplicateRemoval folds a new page of OpusInfo into an existing list.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
  * 首页数据处理相关
  */
public class SvHomePageParentEntity implements Marker {

    /**
     * The four lists are created once. The setters refill them with clear and addAll, so a
     * reference taken to a list stays current.
     */
    public List<SvNewCategoryBannerEntity> mSvHomeBanners = new ArrayList<>();

    public List<SvMvKaDianEntity> mOneKeyMvs = new ArrayList<>();

    public List<SvMvKaDianEntity> mSvKaDianEntities = new ArrayList<>();

    public List<OpusInfo> mTipsMv = new ArrayList<>();

    public void setSvHomeBanners(List<SvNewCategoryBannerEntity> svHomeBanners) {
        // Null or empty input is ignored, so old content survives a reply with an empty section;
        // the other three setters follow the same rule.
        if (svHomeBanners == null || svHomeBanners.isEmpty()) {
            return;
        }
        mSvHomeBanners.clear();
        mSvHomeBanners.addAll(svHomeBanners);
    }

    public void setOneKeyMvs(List<SvMvKaDianEntity> oneKeyMvs) {
        if (oneKeyMvs == null || oneKeyMvs.isEmpty()) {
            return;
        }
        mOneKeyMvs.clear();
        mOneKeyMvs.addAll(oneKeyMvs);
    }

    public void setSvKaDianEntities(List<SvMvKaDianEntity> svKaDianEntities) {
        if (svKaDianEntities == null || svKaDianEntities.isEmpty()) {
            return;
        }
        mSvKaDianEntities.clear();
        mSvKaDianEntities.addAll(svKaDianEntities);
    }

    public void setTipsMv(List<OpusInfo> tipsMv) {
        if (tipsMv == null || tipsMv.isEmpty()) {
            return;
        }
        mTipsMv.clear();
        mTipsMv.addAll(tipsMv);
    }


    /**
     * Sections that are empty in newEntity keep this object's data; a null newEntity changes
     * nothing.
     */
    public void updateAllData(SvHomePageParentEntity newEntity) {
        if (newEntity != null) {
            setSvHomeBanners(newEntity.mSvHomeBanners);
            setOneKeyMvs(newEntity.mOneKeyMvs);
            setSvKaDianEntities(newEntity.mSvKaDianEntities);
            setTipsMv(newEntity.mTipsMv);
        }
    }

    /**
     * list is an element count, not a list. lineCount is fixed at 1, so any positive count gives
     * one SvHomePageItem at index 0: 7 banners give one row. A count of 0 or less gives an empty
     * list.
     */
    public static List<ISvHomePageType> createHomePageTypeData(@ISvHomePageType.Type int type,@ISvMode int mode, int list) {
        List<ISvHomePageType> datas=new ArrayList<>();
        if (list > 0) {
            //add content
            int lineCount = 1;
            for (int i = 0; i < lineCount; i++) {
                datas.add(new SvHomePageItem(type,mode,i));
            }
        }
        return datas;
    }

    private static boolean isEmpty(List<? extends Marker> list) {
        return ListUtils.isEmpty(list);
    }

    public static List<ISvHomePageType> validData(SvHomePageParentEntity parentEntity) {
        List<ISvHomePageType> datas=new ArrayList<>();
        if (parentEntity != null) {

            // Rows come out in the order banner, one-key, template, tips, and empty sections are
            // skipped. For example, 3 banners, no one-key items, 4 templates and 2 tips give three
            // rows with modes SINGLE, TRIPLE and DOUBLE.
            if (!isEmpty(parentEntity.mSvHomeBanners)) {
                int lineCount = parentEntity.mSvHomeBanners.size();
                datas.addAll(createHomePageTypeData(ISvHomePageType.Type.TYPE_BANNER_ITEM,ISvMode.SINGLE,lineCount));
            }

            if (!isEmpty(parentEntity.mOneKeyMvs)) {
                int lineCount = parentEntity.mOneKeyMvs.size();
                datas.addAll(createHomePageTypeData(ISvHomePageType.Type.TYPE_ONE_KEY_MV,ISvMode.DOUBLE,lineCount));
            }

            if (!isEmpty(parentEntity.mSvKaDianEntities)) {
                int lineCount = parentEntity.mSvKaDianEntities.size();
                datas.addAll(createHomePageTypeData(ISvHomePageType.Type.TYPE_MV_TEMPLATE,ISvMode.TRIPLE,lineCount));
            }

            if (!isEmpty(parentEntity.mTipsMv)) {
                int lineCount = parentEntity.mTipsMv.size();
                datas.addAll(createHomePageTypeData(ISvHomePageType.Type.TYPE_MV_TIPS,ISvMode.DOUBLE,lineCount));
            }

        }

        return datas;

    }

    // 新列表中已在旧列表出现的项替换旧项并从新列表移除
    public static List<OpusInfo> duplicateRemoval(List<OpusInfo> oldList, List<OpusInfo> newList) {
        // With either list null or empty, newList itself is returned, and it may be null.
        if (newList == null || newList.isEmpty()) {
            return newList;
        }
        if (oldList == null || oldList.isEmpty()) {
            return newList;
        }
        Iterator<OpusInfo> iterator = newList.iterator();
        while (iterator.hasNext()) {
            OpusInfo entity = iterator.next();
            if (entity != null) {
                // Matching relies on OpusInfo.equals through indexOf. A match overwrites the old
                // slot with the newer object and is dropped from newList: old [A, B] and new [B2,
                // C], with B2 equal to B, give old [A, B2] and a returned [C]. Both lists change
                // in place, so both must be modifiable.
                int index = oldList.indexOf(entity);
                if (index >= 0) {
                    oldList.set(index,entity);
                    iterator.remove();
                }
            }
        }
        return newList;
    }

}
