package com.zaltatro.shortvideo.common.base;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The state behind {@link AppFacade} for one process: the application and the activities that are
 * alive, oldest first.
 */
public class AppDelegate {

    private final Application application;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> resumed;

    public AppDelegate(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** Drops the references whose activity has been collected or finished its destroy. */
    private void prune() {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    private void remove(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    public synchronized void registerActivity(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void unregisterActivity(Activity activity) {
        remove(activity);
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }

    /** The activity in front moves to the top of the stack. */
    public synchronized void onActivityStarted(Activity activity) {
        registerActivity(activity);
        resumed = new WeakReference<>(activity);
    }

    public synchronized void onActivityStopped(Activity activity) {
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }

    /** The activity in front, else the last one started; null when none is alive. */
    public synchronized Activity getTopActivity() {
        Activity front = resumed == null ? null : resumed.get();
        if (front != null) {
            return front;
        }
        prune();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public synchronized List<WeakReference<Activity>> getActivityStack() {
        prune();
        return new ArrayList<>(activities);
    }

    public synchronized int getActivityCount() {
        prune();
        return activities.size();
    }
}
