/*
 * Each start stores its callback under a fresh request code. onActivityResult looks that code up,
 * drops it and then calls the callback, so each callback runs at most once and unknown codes are
 * ignored.
 */
package com.zaltatro.moe.common.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.zaltatro.moe.base.utils.ActivityLauncher;

/**
 * A fragment without a view that starts activities for their result and hands each result to the
 * callback given with that start, with the result code.
 */
public class RouterFragment extends Fragment {

    private final SparseArray<ActivityLauncher.ResultCallback> callbacks = new SparseArray<>();
    private int nextRequestCode = 1;

    public static RouterFragment newInstance() {
        return new RouterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback map alive through configuration changes such
        // as rotation while the started activity is open.
        setRetainInstance(true);
    }

    public void startActivityForResult(Intent intent, ActivityLauncher.ResultCallback callback) {
        // The support library accepts only the lower 16 bits of a fragment's request code, so the
        // counter is masked: 65537 becomes 1.
        int requestCode = nextRequestCode++ & 0xFFFF;
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.ResultCallback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }
}
