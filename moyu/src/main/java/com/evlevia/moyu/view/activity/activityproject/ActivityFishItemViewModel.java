/*
 * Backs one post row in an event's list. Both taps act on the row's Fish, through IntentUtil to
 * open it and through FishModel to like or unlike it.
 */
package com.evlevia.moyu.view.activity.activityproject;

import android.content.Context;

import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

/** A post of an event: a tap opens it, the heart likes it. */
public class ActivityFishItemViewModel extends ListItemViewModel<Fish> {

    public ReplyCommand onClickProject = new ReplyCommand(() -> IntentUtil.startFishActivity(context, getItem()));
    public ReplyCommand onClickLike = new ReplyCommand(() -> {
        // The action depends on the current like state, so the same heart unlikes a post that is
        // already liked. The last argument is false here, while the fish detail screen passes
        // true.
        if (getItem().isHasLike()) {
            new FishModel().fishDisLike(context, getItem(), false);
        } else {
            new FishModel().fishLike(context, getItem(), false);
        }
    });

    public ActivityFishItemViewModel(Context context, Fish item) {
        super(context, item);
    }
}
