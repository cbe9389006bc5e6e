package com.zaltatro.fanxing.shortvideo.widget;

/**
 * Returning true from onTabIntercept tells the caller to cancel the switch.
 */
public interface OnTabClickListener {

    /**
     * 标签被选择时回调
     */
    void onTabClick(int index);

    /**
     * 用户点击一个未被选中的tab之后，主要用来判断是否要拦截处理切换事件
     * @param fromIndex 已经选中的屏幕(index)
     * @param toIndex   即将切换到的屏幕(index)
     * @return  是否要拦截
     */
    boolean onTabIntercept(int fromIndex, int toIndex);

}
