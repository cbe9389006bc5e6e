/*
 * Lets a fragment tell its host activity that it is now the selected back handler.
 */
package com.zaltatro.moe.login;

/**
 * 针对需要处理返回键事件的来由此接口告诉
 */
public interface BackHandledInterface {

    void onSelectedFragment(BackHandleFragment  selectedFragment);
}
