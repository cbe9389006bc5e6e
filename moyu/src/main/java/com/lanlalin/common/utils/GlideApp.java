/*
 * Builds one GlideRequests on first use and hands that same instance to every later caller,
 * whatever context they pass. Its lifecycle starts each listener the moment it is added and
 * ignores removal. It also reports no child request managers, so no screen's lifecycle pauses or
 * clears its requests.
 */
package com.lanlalin.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry to Glide with the library's typed requests: one application-wide GlideRequests, whose
 * requests run for as long as the application does.
 */
public final class GlideApp {
    /**
     * Created lazily under the class lock, and null until the first call to with.
     */
    private static GlideRequests requests;

    private GlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        if (requests == null) {
            // The application context is used so that the shared instance holds no activity.
            Context app = context.getApplicationContext();
            Lifecycle lifecycle = new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            };
            RequestManagerTreeNode none = new RequestManagerTreeNode() {
                @NonNull
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            };
            requests = new GlideRequests(Glide.get(app), lifecycle, none, app);
        }
        return requests;
    }
}
