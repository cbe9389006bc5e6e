/*
 * Records a home tracking event, then opens ShootSendActivity with argument 0 for the user id in
 * the clicked view's tag.
 */
package com.zaltatro.moe.promise_shoot.click;

import android.view.View;

import com.zaltatro.moe.promise_shoot.ui.ShootSendActivity;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;

public class PromiseClickListener2 extends DebouncedClickListener {

    @Override
    public void onViewClick(View v) {
        // A null or non-Integer tag throws here.
        int id = (int) v.getTag();
        HomeTrack.trackHome1033();
        ShootSendActivity.toStartActivity(v.getContext(), 0, id);
    }
}
