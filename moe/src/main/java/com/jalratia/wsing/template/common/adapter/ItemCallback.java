/*
 * Single-method callback that receives one ItemCallbackData per invocation.
 */
package com.jalratia.wsing.template.common.adapter;

/**
 * 子Item 回调接口，来进行逻辑处理<br>
 */
public interface ItemCallback {

    void itemCallBack(ItemCallbackData data);
}
