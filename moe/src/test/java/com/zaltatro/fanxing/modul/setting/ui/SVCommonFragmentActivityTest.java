/*
 * Checks that SVCommonFragmentActivity, built from getCommonFragmentIntent, places the fragment
 * named by its class name in sv_root_container_layout, passes the intent's extras to it as
 * arguments, and shows the given title on its top bar.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SVCommonFragmentActivityTest {

    /**
     * The class is public and static with an implicit no-argument constructor, so the activity can
     * create it from its class name alone.
     */
    public static class PageFragment extends BaseFragment {
    }

    @Test
    public void opensTheFragmentNamedByClassWithItsTitleAndExtras() {
        Intent intent = SVCommonFragmentActivity.getCommonFragmentIntent(RuntimeEnvironment.getApplication(),
                PageFragment.class.getName(), "绑定手机").putExtra("phone", "13800000000");
        SVCommonFragmentActivity activity = Robolectric.buildActivity(SVCommonFragmentActivity.class, intent).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.sv_root_container_layout);
        assertTrue(page instanceof PageFragment);
        assertEquals("13800000000", page.getArguments().getString("phone"));
        assertEquals("绑定手机", activity.getTopBar().getTitleTextView().getText().toString());
    }
}
