/*
 * Keeps the materials for the prop panel and pages them ten per page, so an item is addressed by
 * group (page) and index, which map to the flat position group*10+index. fetchMaterials records
 * the result and a fetch state. The paged list that getMaterial and the counts read is filled only
 * by refreshMaterials, which copies the last non-empty fetch result.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.view.View;

import com.zaltatro.fanxing.shortvideo.controller.MaterialSource;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

import java.util.ArrayList;
import java.util.List;

public class MaterialSourceImpl implements MaterialSource {
    private int selectedPosition = -1;
    private List<SenseArMaterial> materialList = new ArrayList<>();
    /**
     * Last non-empty fetch result, kept by reference, so anything the client adds to that list in
     * its onSuccess also shows up here.
     */
    private List<SenseArMaterial> materials;
    private View view;
    private View lastView;

    // 0: not fetched, 1: fetching, 2: failed, 3: succeeded
    private int fetchState = 0;

    @Override
    public void fetchMaterials(String mBroadCasterID, String groupId, final SenseArMaterialService.FetchMaterialListener client) {
        fetchState = 1;
        SenseArMaterialService.shareInstance().fetchMaterialsFromGroupId(mBroadCasterID, groupId, new SenseArMaterialService.FetchMaterialListener() {
            @Override
            public void onSuccess(List<SenseArMaterial> list) {
                // A null or empty result keeps the previous materials but still sets state 3; the
                // client decides whether that counts as failure.
                if (list != null && !list.isEmpty()) {
                    materials = list;
                }
                fetchState = 3;

                if (client != null) {
                    client.onSuccess(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                fetchState = 2;

                if (client != null) {
                    client.onFailure(errorCode, msg);
                }
            }
        });
    }

    public void
    refreshMaterials() {
        materialList.clear();
        if (materials != null)
            materialList.addAll(materials);
    }

    // Materials are paged 10 per page
    @Override
    public int getGroupCount() {
        // Example: 23 items gives remain 3 and 2+1 = 3 groups; 20 items gives exactly 2.
        int remain = materialList.size() % 10;
        if (remain == 0)
            return materialList.size() / 10;
        else
            return materialList.size() / 10 + 1;
    }

    @Override
    public int getPageItemCount(int mCurrentGroupId) {
        // Every page before the last is full. The last page holds the remainder, or 10 on an exact
        // multiple. Example: 23 items, group 2 gives 3; 20 items, group 1 gives 10; an empty list
        // gives 0.
        if (mCurrentGroupId + 1 < getGroupCount()) {
            return 10;
        } else {
            int remain = materialList.size() % 10;
            if (remain == 0 && !materialList.isEmpty())
                return 10;
            else
                return remain;
        }
    }

    @Override
    public View getLastView() {
        return lastView;
    }

    @Override
    public View getPendingView() {
        return view;
    }

    @Override
    public void setPendingView(View view) {
        this.view = view;
    }

    @Override
    public void setSelected(int group, int index, View lastViewClicked) {
        // Stored as a flat position, matching isSelected and getMaterial; group 1, index 3 gives
        // 13.
        selectedPosition = group * 10 + index;
        lastView = lastViewClicked;
    }

    @Override
    public boolean isSelected(int group, int index) {
        return selectedPosition == group * 10 + index;
    }

    @Override
    public SenseArMaterial getMaterial(int mGroupId, int index) {
        // List.get throws IndexOutOfBoundsException past the end, for example before
        // refreshMaterials has copied any data.
        return materialList.get(mGroupId * 10 + index);
    }

    @Override
    public int getFetchState() {
        return fetchState;
    }
}
