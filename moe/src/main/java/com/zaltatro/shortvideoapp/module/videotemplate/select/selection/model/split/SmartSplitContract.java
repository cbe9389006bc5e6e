/*
 * Declares the contract between the smart split panel view and its presenter: the presenter cuts,
 * shuffles, restores and checks lists of MaterialItem and holds the sorting, default shuffle and
 * drag tip flags, while the view side declares no methods.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.split;

import com.zaltatro.shortvideo.common.frame.PresenterLifecycle;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

import java.util.List;

public interface SmartSplitContract {

    interface SmartSplitPresenter extends PresenterLifecycle{

        List<MaterialItem> smartSplit(List<MaterialItem> items, int startIndex, int remainCount);

        List<MaterialItem> shuffle(List<MaterialItem> items, boolean isShuffle);

        void setSmartSplit(boolean openGuide);

        boolean isSorted();

        boolean canSmartSplit(List<MaterialItem> items);

        List<MaterialItem> restoreOriginal(List<MaterialItem> items);

        boolean isDefaultShuffle();

        boolean shouldShowDragTips();
    }

    interface SmartSplitView {

    }
}
