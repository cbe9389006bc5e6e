/*
 * Contract for a view delegate that follows its host's lifecycle, receives the loaded content view
 * through attachView, and hears back presses, visibility changes, memory levels and activity
 * results. LifeCycleDispatcher maps an ILifeCycler code to the matching call on one delegate.
 */
package com.zaltatro.shortvideo.common.base;

import android.content.Intent;
import android.support.annotation.IntDef;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDelegate extends LifeCycle{
    /**
     * 在Activity/Fragment载入完View后，将所有View一起传入
     */
    public void attachView(View contentView);

    public void detachView();

    public boolean isDelegateShow();

    /**
     * @param hidden True if the fragment is now hidden, false if it is not visible.
     */
    public void onHiddenChanged(boolean hidden);

    public void onBackPressed();

    public void onDestroy();

    public void onPause();

    public void onResume();

    public void onStart();

    public void onStop();

    public void onTrimMemory(int level);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    class LifeCycleDispatcher {
        /**
         * The codes cover seven calls; attachView, onHiddenChanged, onTrimMemory and
         * onActivityResult must be called directly. Example: ILifeCycler.onStop, value 4, calls
         * callback.onStop(), while any other value falls to default and nothing happens.
         */
        public static void dispatchLifeCycle(IDelegate callback, @ILifeCycler int lifeCycler) {
            switch (lifeCycler) {
                case ILifeCycler.onResume:
                    callback.onResume();
                    break;
                case ILifeCycler.onPause:
                    callback.onPause();
                    break;
                case ILifeCycler.onStart:
                    callback.onStart();
                    break;
                case ILifeCycler.onStop:
                    callback.onStop();
                    break;
                case ILifeCycler.onDestroy:
                    callback.onDestroy();
                    break;
                case ILifeCycler.detachView:
                    callback.detachView();
                    break;
                case ILifeCycler.onBackPressed:
                    callback.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * IntDef lets lint restrict dispatchLifeCycle's argument to these seven values; at runtime any
     * int is accepted.
     */
    @IntDef({ILifeCycler.onResume, ILifeCycler.onPause, ILifeCycler.onStart,
            ILifeCycler.onStop, ILifeCycler.onDestroy, ILifeCycler.detachView, ILifeCycler.onBackPressed})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ILifeCycler {
        int onResume = 1;
        int onPause = 2;
        int onStart = 3;
        int onStop = 4;
        int onDestroy = 5;
        int detachView = 6;
        int onBackPressed = 7;
    }
}
