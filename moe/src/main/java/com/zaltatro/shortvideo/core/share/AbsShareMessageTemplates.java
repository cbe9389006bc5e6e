/*
 * Base for share managers that need activity results. When given a FragmentActivity, it adds a
 * fragment with no view whose onActivityResult is passed to this manager's onActivityResult2.
 * Other activities get no fragment and no forwarding.
 */
package com.zaltatro.shortvideo.core.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public abstract class AbsShareMessageTemplates implements ShareTargetManager {

    public AbsShareMessageTemplates(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            LifeCycleFragment fragment = new LifeCycleFragment();
            fragment.setShareTargetManager(this);
            // commitAllowingStateLoss lets the add go ahead even after state is saved, but the
            // fragment may then be lost on restore.
            fm.beginTransaction().add(fragment, "share_empty_fragment").commitAllowingStateLoss();
        }
    }

    public static class LifeCycleFragment extends Fragment {

        private ShareTargetManager mTargetManager;

        public void setShareTargetManager(ShareTargetManager shareTargetManager) {
            mTargetManager = shareTargetManager;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (mTargetManager != null) {
                mTargetManager.onActivityResult2(requestCode, resultCode, data);
            }
        }

    }

}
