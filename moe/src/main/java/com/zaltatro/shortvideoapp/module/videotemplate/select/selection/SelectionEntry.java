/*
 * Captures the host Activity, and optionally a Fragment, through weak references so a pending
 * picker setup does not keep them reachable. from() creates the entry, and newCreator hands it to
 * a SelectionCreator, which later reads the host back through the package-private getters. Both
 * getters may return null once the host is reclaimed.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class SelectionEntry {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    private SelectionEntry(Activity activity) {
        this(activity, null);
    }

    /**
     * Only the one-argument constructor calls this, always with a null fragment.
     */
    private SelectionEntry(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Start selection from Activity.
     *
     * @param activity Activity instance.
     * @return SelectionEntry instance.
     */
    public static SelectionEntry from(Activity activity) {
        return new SelectionEntry(activity);
    }

    /**
     * 创建一个设置对象，里面可以设置最大选择
     */
    public SelectionCreator newCreator(Set<MimeType> mimeTypes,
                                       boolean mediaTypeExclusive, boolean backup) {
        // backup sets SelectionSpec's static shared-instance flag inside the SelectionCreator
        // constructor.
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive, backup);
    }

    @Nullable
    Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    Fragment getFragment() {
        // Returns null when no fragment was given or it has been reclaimed.
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
