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
     * 特效包下载
     *
     * @param materialPackageIndex
     */
    void downloadMaterial(int materialPackageIndex, int position, View selectedPropView);

    /***
     * 获取索引
     */
    int getSelectedIndex(int materialPackageIndex);

    /***
     * 加载特效列表
     */
    void fetchMaterials(String groupName, String searchWords, SenseArMaterialService.FetchMaterialListener fetchMaterialListener);

    View getMaterialListView();

    /***
     * @param materialPackageIndex
     * @param position
     */
    SenseArMaterial getMaterial(int materialPackageIndex, int position);

    /***
     * 背包
     */
    View getBackpackView();

    /***
     * 获取当前特效ID
     */
    int getCurrentMaterialId();

    /***
     * 素材包处理
     *
     * @param materialPackageIndex
     * @param materialIndex
     */
    boolean applyMaterial(int materialPackageIndex, int materialIndex);

    /**
     * 关注/收藏
     *
     * @param pkgView
     */
    void toggleFavorite(View pkgView);
}
