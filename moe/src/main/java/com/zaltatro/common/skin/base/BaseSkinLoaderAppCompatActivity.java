/*
 * Repaints an activity on each skin change: registered with the shared SkinManager from onCreate
 * to onDestroy, it walks the whole window view tree, each parent before its children, through one
 * SkinnableViewUpdater.
 */
package com.zaltatro.common.skin.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.common.skin.apply.SkinnableViewUpdater;

/** Base activity that follows skin changes: while it lives, each skinnable view in it repaints on a change. */
public class BaseSkinLoaderAppCompatActivity extends AppCompatActivity implements SkinManager.OnSkinUpdateListener {

    private final SkinnableViewUpdater updater = new SkinnableViewUpdater();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A repeated attach is ignored, so each change repaints this activity once.
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching drops the manager's reference to this activity once it is destroyed.
        SkinManager.getInstance().detach(this);
        super.onDestroy();
    }

    @Override
    public void onSkinUpdate() {
        apply(getWindow().getDecorView());
    }

    private void apply(View view) {
        updater.apply(view, null, SkinManager.getInstance());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recursion depth equals the depth of the view hierarchy.
                apply(group.getChildAt(i));
            }
        }
    }
}
