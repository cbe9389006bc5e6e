/*
 * Abstract PagerAdapter base that keeps a SparseArray of LinkedLists of holders, sized for one
 * key.
 */
package com.jalratia.wsing.template.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

import java.util.LinkedList;

/**
 * 重用ViewPager 适配器<br>
 */
public abstract class ReusePagerAdapter<VH> extends PagerAdapter {

    private SparseArray<LinkedList<VH>> recycledViews = new SparseArray<>(1);

}
