/*
 * Cuts a user's selected video clips into shorter segments and orders them, acting as the
 * presenter behind the smart-split view. smartSplit picks a segment length from the summed
 * duration and slices items either at random lengths (splitInRange) or into equal slots
 * (smartSplit2). Leftover tails collect in residueItems and can top up a short result. shuffle and
 * restoreOriginal reorder or undo the split, and a preference decides whether the drag tip shows.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.presenter;

import android.support.v4.util.LongSparseArray;

import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.split.SmartSplitContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaterialSplitPresenter implements SmartSplitContract.SmartSplitPresenter {
    public boolean showDragTips;
    private SmartSplitContract.SmartSplitView view;
    private final SelectionManager selectedCollection;
    //是否打乱排序
    private boolean shuffleEnabled = true;
    /**
     * Tail pieces longer than 2500 ms left over after slicing; they are appended only while the
     * result has fewer than total items.
     */
    private List<MaterialItem> residueItems = new ArrayList<MaterialItem>();
    public MaterialSplitPresenter(SmartSplitContract.SmartSplitView iView, SelectionManager mSelectedCollection) {
        this.view = iView;
        this.selectedCollection = mSelectedCollection;
        // The stored value defaults to 0, so the tip shows until setSmartSplit has written 1.
        this.showDragTips = ((Integer) SharedPreferencesUtil.get(AppFacade.getApplication(), "show_drag_item_tips", Integer.valueOf(0))).intValue() == 0;
    }

    @Override
    public void onStart() {

    }

    public void setShuffle(boolean shuffle) {
        shuffleEnabled = shuffle;
    }

    @Override
    public void onMemoryLevel(int i) {

    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * True when smart split is enabled in SelectionSpec and either the manager's selection is
     * enabled, or fewer items than selectionMode are picked and one of them lasts over 7000 ms;
     * for example, items of 3000 and 8000 ms with selectionMode 5 qualify.
     */
    @Override
    public boolean canSmartSplit(List<MaterialItem> materialItems) {
        if (SelectionSpec.getInstance().smartSplitEnabled) {
            if (selectedCollection.selectionEnabled) {
                return true;
            } else if (materialItems.size() < SelectionSpec.getInstance().selectionMode) {
                for (MaterialItem item : materialItems) {
                    if (item.duration > 7000) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each slot is the summed duration divided by total, raised to at least 2500 ms, so total must
     * be non-zero. Items shorter than a slot are kept whole and go first, and longer items are cut
     * into consecutive slot-length clones. For example, items of 2000 and 10000 ms with total 4
     * and imageCount 0 give a 3000 ms slot: the whole 2000 ms item, then 0–3000, 3000–6000 and
     * 6000–9000, and the 1000 ms tail is dropped.
     */
    public List<MaterialItem> smartSplit2(List<MaterialItem> materialItems, int imageCount, int total) {
        long sumDuration = 0;
        for (MaterialItem item : materialItems) {
            sumDuration += item.duration;
        }
        long duration = sumDuration / total;
        if (duration < 2500)
            duration = 2500;
        List<MaterialItem> newData = new ArrayList<>();
        for (MaterialItem item : materialItems) {
            if (item.duration < duration) {
                newData.add(item);
            }
        }
        for (MaterialItem item : materialItems) {
            if (item.duration >= duration) {
                int t = 0;
                while (t + duration <= item.duration) {
                    MaterialItem m = item.clone();
                    newData.add(m);
                    m.startTime = t;
                    t = (int) (t + duration);
                    m.endTime = t;
                    // This stops slicing only the current item; a later long item still adds one
                    // clone before it checks, so the list can pass total + imageCount.
                    if (newData.size() >= total + imageCount) {
                        break;
                    }
                }
                // When less than one slot remains after t, the tail from t to the end is kept as a
                // residue only if it is longer than 2500 ms.
                if (t + duration > item.duration) {
                    MaterialItem m = item.clone();
                    m.startTime = t;
                    if (item.duration - m.startTime > 2500) {
                        m.endTime = item.duration;
                        residueItems.add(m);
                    }
                }
            }
        }

        if (newData.size() < total) {
            for (MaterialItem item : residueItems) {
                newData.add(item);
                if (newData.size() >= total) {
                    return newData;
                }
            }
        }
        FanxingLogger.debug("smartSplit new Data = " + newData);
        return newData;
    }

    /**
     * Under 60000 ms the pieces come from the 25–35 range times 100 ms. Above 60000 and under
     * 120000 they come from 40–50, and above 120000 and under 240000 from 85–95. Everything else,
     * including exactly 60000 or 120000 ms, uses equal slots with total capped at 20.
     */
    @Override
    public List<MaterialItem> smartSplit(List<MaterialItem> materialItems, int imageCount, int total) {
        long sumDuration = 0;
        for (MaterialItem item : materialItems) {
            sumDuration += item.duration;
        }
        // Clears residues from the previous run so they are not reused.
        residueItems.clear();
        List<MaterialItem> newData = new ArrayList<>();

        if (sumDuration < 60000) {
            //小于1分钟：随机切成2.5～3.5秒的片段
            splitInRange(materialItems, sumDuration, newData, imageCount, total, 25, 35);
        } else if (120000 > sumDuration && sumDuration > 60000) {
            //1~2分钟：随机切成4～5秒的片段
            splitInRange(materialItems, sumDuration, newData, imageCount, total, 40, 50);
        } else if (240000 > sumDuration && sumDuration > 120000) {
            //2~4分钟：随机切成8.5～9.5秒的片段
            splitInRange(materialItems, sumDuration, newData, imageCount, total, 85, 95);
        } else {
            if (total > 20) total = 20;
            newData.addAll(smartSplit2(materialItems, imageCount, total));
        }
        return newData;
    }

    /**
     * Estimates how many average-length pieces the material yields. If that reaches the free slots
     * (selectionMode minus imageCount), it falls back to smartSplit2. For 25 and 35 the average is
     * 3000 ms, so 45000 ms gives 15, and with selectionMode 10 and imageCount 2 the equal-slot
     * split is used.
     */
    private void splitInRange(List<MaterialItem> materialItems, long sumDuration, List<MaterialItem> newData, int imageCount, int total, int minRange, int maxRange) {
        int maxRecordCount = SelectionSpec.getInstance().selectionMode - imageCount;
        int randomWallpaperCounter = (int) (sumDuration / (((minRange + maxRange) * 100) / 2));
        if (randomWallpaperCounter >= maxRecordCount) {
            newData.addAll(smartSplit2(materialItems, imageCount, total));
        } else {
            for (MaterialItem item : materialItems) {
                if (item.duration < maxRange * 100) {
                    newData.add(item);
                } else {
                    int t = 0;
                    // A fresh random length is drawn after every cut, so each piece gets its own
                    // length.
                    int seconds = NumberFormatUtils.randomInRange(minRange, maxRange) * 100;
                    while (t + seconds <= item.duration) {
                        //随机秒数
                        MaterialItem m = item.clone();
                        m.startTime = t;
                        t += seconds;
                        m.endTime = t;
                        seconds = NumberFormatUtils.randomInRange(minRange, maxRange) * 100;
                        newData.add(m);
                    }
                    if (t + seconds > item.duration) {
                        MaterialItem m = item.clone();
                        m.startTime = t;
                        if (item.duration - m.startTime > 2500) {
                            m.endTime = item.duration;
                            residueItems.add(m);
                        }
                    }
                }
            }
            if (newData.size() < total) {
                for (MaterialItem item : residueItems) {
                    newData.add(item);
                    if (newData.size() >= total) {
                        break;
                    }
                }
            }
        }
    }


    /**
     * When shuffling, the first item stays at index 0 and the rest of a copy are reordered
     * randomly; src must then be non-empty, since remove(0) on an empty copy throws. Otherwise
     * clips are grouped by id in order of first appearance, and each group is sorted by end time.
     * For example, A(end 6000), B, A(end 3000) becomes A(3000), A(6000), B.
     */
    @Override
    public List<MaterialItem> shuffle(List<MaterialItem> src, boolean isShuffle) {
        // 打乱时第一项保持在首位
        shuffleEnabled = isShuffle;

        List<MaterialItem> items = new ArrayList<>();

        if (isShuffle) {
            items.addAll(src);

            MaterialItem first = items.remove(0);
            Collections.shuffle(items);
            items.add(0, first);
        } else {

            // li keeps the order in which ids first appear, since the sparse array orders by key.
            LongSparseArray<List<MaterialItem>> lsa = new LongSparseArray<>();
            List<Long> li = new ArrayList<>();

            for (MaterialItem item : src) {
                List<MaterialItem> list = lsa.get(item.id);
                if (list == null) {
                    list = new ArrayList<>();
                    lsa.put(item.id, list);
                    li.add(item.id);
                }
                list.add(item);
            }

            for (int i = 0; i < li.size(); i++) {
                List<MaterialItem> materialItems = lsa.get(li.get(i));
                if (materialItems != null) {
                    Collections.sort(materialItems, new Comparator<MaterialItem>() {
                        @Override
                        public int compare(MaterialItem lhs, MaterialItem rhs) {
                            int c = (int) (lhs.endTime - rhs.endTime);
                            return c > 0 ? 1 : (c < 0 ? -1 : 0);
                        }
                    });
                    items.addAll(materialItems);
                }
            }
        }

        return items;
    }

    /**
     * Returns the flag last set by shuffle or setShuffle.
     */
    @Override
    public boolean isSorted() {
        return shuffleEnabled;
    }

    @Override
    public boolean isDefaultShuffle() {
        // The default of 1 makes shuffling on unless configured otherwise.
        return DKConfigHelper.getInt("split_material_shuffle", 1) == 1;
    }

    /**
     * Drops duplicates through ListUtils and resets each remaining item to span 0 to duration.
     */
    @Override
    public List<MaterialItem> restoreOriginal(List<MaterialItem> newData) {
        List<MaterialItem> list = ListUtils.removeDuplicates(newData);
        for (MaterialItem item : list) {
            item.startTime = 0;
            item.endTime = item.duration;
        }
        return list;
    }

    @Override
    public boolean shouldShowDragTips() {
        return showDragTips;
    }

    @Override
    public void setSmartSplit(boolean show) {
        showDragTips = show;
        // Stores 1 whatever show is, so presenters built later start with showDragTips false.
        SharedPreferencesUtil.put(AppFacade.getApplication(), "show_drag_item_tips", Integer.valueOf(1));
    }
}
