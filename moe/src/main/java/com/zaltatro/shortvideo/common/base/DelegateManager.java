package com.zaltatro.shortvideo.common.base;

import android.content.Intent;
import android.view.View;

import java.util.List;

/**
 * Holds the delegates of a screen and passes the screen's views and lifecycle calls on to each.
 */
public interface DelegateManager {
    void addDelegate(IDelegate delegate);

    void removeDelegate(IDelegate delegate);

    List<IDelegate> getDelegates();

    boolean hasDelegates();

    void attachView(View rootView);

    void detachView();

    boolean isDelegateShow();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void dispatchDestroy();

    void onHiddenChanged(boolean hidden);

    void onTrimMemory(int level);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
