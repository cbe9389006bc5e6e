/*
 * Extends MoeUserEntity with a title and a temporary sort number, and orders instances by that
 * number so a list of them can be passed to Collections.sort.
 */
package com.zaltatro.moe.self.entity;

import android.support.annotation.NonNull;

import com.zaltatro.moe.user.MoeUserEntity;

public class CnEntity extends MoeUserEntity implements Comparable{

    private String title;
    /**
     * Defaults to 1, so entities that never get a number set compare as equal.
     */
    private int tmpSortNum = 1;
    public static final int CARE_NUM_SORT = 10000;

    public int getTmpSortNum() {
        return tmpSortNum;
    }

    public void setTmpSortNum(int tmpSortNum) {
        this.tmpSortNum = tmpSortNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // A null or a non-CnEntity argument compares as equal rather than throwing.
        if (another == null || !(another instanceof CnEntity)){
            return 0;
        }
        // Ascending order by subtraction: 1 against 3 gives -2, so the entity with 1 sorts first.
        return this.getTmpSortNum() - ((CnEntity) another).getTmpSortNum();
    }

    @Override
    public String toString() {
        return "CnEntity{" +
                "title='" + title + '\'' +
                ", tmpSortNum=" + tmpSortNum +
                '}';
    }
}
