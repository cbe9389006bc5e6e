/*
 * Holds two lists from one response and returns the first three of each after sorting them by
 * their tmpSortNum. The getters that return the first three also change the objects they return.
 */
package com.zaltatro.moe.self.entity;

import com.zaltatro.moe.community.entity.Plate;

import java.util.ArrayList;
import java.util.Collections;

public class SelfNoCareEntity {

    /**
     * Starts empty so getNewCNList works before any setter runs; passing null to setCn_list makes
     * getNewCNList throw when it calls size().
     */
    private ArrayList<CnEntity> coser_list = new ArrayList<>();
    private ArrayList<Plate> block_list = new ArrayList<>();

    /**
     * @return 排序后的前三个
     *         每个的 tmpSortNum 加上列表长度，比如原排序 1，2，3，修改成 4，5，6
     */
    public ArrayList<CnEntity> getNewCNList() {
        ArrayList<CnEntity> newArr = new ArrayList<>();
        if (coser_list.size() != 0) {
            // Sorts the stored list in place, so getCn_list also returns it in the new order
            // afterwards.
            Collections.sort(coser_list);
            int length = coser_list.size() > 3 ? 3 : coser_list.size();
            for (int i = 0; i < length; i++) {
                CnEntity temp = coser_list.get(i);
                // Changes the shared entity itself: with 5 entries sorted as 1, 2, 3, the three
                // returned entities become 6, 7, 8, and a second call moves them to 11, 12, 13.
                temp.setTmpSortNum(temp.getTmpSortNum()+coser_list.size());
                newArr.add(temp);
            }
        }
        return newArr;
    }

    public ArrayList<Plate> getNewBlockList() {
        ArrayList<Plate> newArr = new ArrayList<>();
        if (block_list.size() != 0) {
            // Collections.sort requires Plate to be Comparable; the rest follows getNewCNList,
            // shifting each returned Plate's tmpSortNum by the list size.
            Collections.sort(block_list);
            int length = block_list.size() > 3 ? 3 : block_list.size();
            for (int i = 0; i < length; i++) {
                Plate temp = block_list.get(i);
                temp.setTmpSortNum(temp.getTmpSortNum()+block_list.size());
                newArr.add(temp);
            }
        }
        return newArr;
    }

    public ArrayList<CnEntity> getCn_list() {
        return coser_list;
    }

    public void setCn_list(ArrayList<CnEntity> cn_list) {
        this.coser_list = cn_list;
    }

    public ArrayList<Plate> getBlock_list() {
        return block_list;
    }

    public void setBlock_list(ArrayList<Plate> block_list) {
        this.block_list = block_list;
    }
}
