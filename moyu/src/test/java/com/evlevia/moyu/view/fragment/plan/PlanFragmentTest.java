/*
 * Checks that a plan screen which has already been destroyed ignores a later "token.pay.success"
 * message sent through Messenger's default instance, and does not finish.
 */
package com.evlevia.moyu.view.fragment.plan;

import android.os.Bundle;

import com.evlevia.moyu.entity.Project;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.started;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PlanFragmentTest {

    @Test
    public void aPaymentAfterThePlanScreenClosedLeavesThatScreenAlone() throws Exception {
        MoyuApiServer.start();
        Project project = new Project();
        project.setId("none");
        Bundle arguments = new Bundle();
        // The "project.id" argument holds the whole Project object, whose id is "none".
        arguments.putSerializable("project.id", project);
        ActivityController<TemplateActivity> plans = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, PlanFragment.class, "选择档位", arguments))).setup();
        // The activity is taken through pause, stop and destroy before any message is sent.
        plans.pause().stop().destroy();
        Messenger.getDefault().sendNoMsg("token.pay.success");
        // A screen that reacted to the message would be finishing, so false shows the closed
        // screen was left alone.
        assertFalse(plans.get().isFinishing());
    }
}
