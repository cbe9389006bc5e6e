/*
 * Holds the plan list and closes the plan screen's Activity when a token.pay.success message
 * arrives, so the screen does not stay open after a payment. The context must be an Activity for
 * that cast to work.
 */
package com.evlevia.moyu.view.fragment.plan;

import android.app.Activity;
import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.messenger.Messenger;

public class PlanViewModel extends ViewModel {

    public PlanListModel planListModel;
    private Context context;

    public PlanViewModel(Context context, Project project) {
        this.context = context;

        planListModel = new PlanListModel(context, R.string.no_plan, project);
        initMessenger();
    }

    private void initMessenger() {
        Messenger.getDefault().register(this, "token.pay.success", () -> {
            ((Activity) context).finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the Messenger from holding this view model and its context, and from
        // finishing an Activity after the screen is gone.
        Messenger.getDefault().unregister(this);
    }
}
