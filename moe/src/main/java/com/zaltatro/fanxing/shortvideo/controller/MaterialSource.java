package com.zaltatro.fanxing.shortvideo.controller;

import android.view.View;

import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

/**
 * Materials are addressed in two levels: a package index, then a position within that package.
 */
public interface MaterialSource {
    /***
     * 获取可以用分类数
     *
     * @return
     */
    int getGroupCount();

    /***
     * 分类内的特效数
     */
    int getPageItemCount(int materialPackageIndex);

    /***
     * 加载特效列表
     */
    void fetchMaterials(String groupName, String searchWords, SenseArMaterialService.FetchMaterialListener fetchMaterialListener);

    /***
     * @param materialPackageIndex
     * @param position
     */
    SenseArMaterial getMaterial(int materialPackageIndex, int position);

    /***
     * 选中特效
     */
    void setSelected(int materialPackageIndex, int position, View selectedPropView);

    boolean isSelected(int materialPackageIndex, int position);

    View getLastView();

    /***
     * The "no material" cell, masked again when a selection is cancelled.
     */
    View getPendingView();

    void setPendingView(View view);

    /***
     * 0: not fetched, 1: fetching, 2: failed, 3: succeeded
     */
    int getFetchState();
}
