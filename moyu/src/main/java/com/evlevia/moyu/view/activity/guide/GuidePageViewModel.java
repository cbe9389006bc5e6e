/*
 * Models one page of the first-run guide: its image resource and whether it is the final page.
 * Skipping or pressing start both open the account screen and close the guide.
 */
package com.evlevia.moyu.view.activity.guide;

import android.app.Activity;

import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

/**
 * 引导页的viewmodel
 */
public class GuidePageViewModel extends ListItemViewModel<String> {

    private Activity activity;
    public int resourceId;
    public boolean isLast;

    public GuidePageViewModel(Activity activity, int resourceId, boolean isLast) {
        // The page passes an empty string as its item; what is shown comes from resourceId and
        // isLast.
        super(activity, "");
        this.activity = activity;
        this.resourceId = resourceId;
        this.isLast = isLast;
    }

    public ReplyCommand onClickSkip = new ReplyCommand(() -> {
        onStart();
    });

    public ReplyCommand onStartCommand = new ReplyCommand(() -> {
        onStart();
    });

    private void onStart() {
        IntentUtil.startAccountActivity(activity);
        // Finishing after the launch takes the guide off the back stack.
        activity.finish();
    }
}
