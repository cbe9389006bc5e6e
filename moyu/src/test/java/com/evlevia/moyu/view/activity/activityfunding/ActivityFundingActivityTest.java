/*
 * Builds a crowdfunding event end to end on the test API server: a maker registers, two projects
 * are made from posts, and the event held on the server names the tag of only one of them. The
 * test routes the event through MainModel to get the Intent, opens the event screen with it, and
 * checks the listing, the progress card and where each tap leads.
 */
package com.evlevia.moyu.view.activity.activityfunding;

import android.content.Intent;
import android.view.View;

import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.activity.project.ProjectActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.publish;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityFundingActivityTest {

    /** A project made (by application and approval) of a post, carrying these tags. */
    private static String project(MoyuApiServer server, JsonObject maker, String title, String tags) throws Exception {
        // Each project starts as a post, followed by an application carrying the tags; approve
        // returns the id that the app later reports as the project's id.
        String postId = publish(server, maker, title).get("id").getAsString();
        call(server, "POST", "/api/v1/crowdfundings/apply", maker.get("token").getAsString(), "{\"postId\":\"" + postId
                + "\",\"title\":\"" + title + "\",\"userId\":\"" + maker.get("userId").getAsString() + "\",\"tags\":" + tags + "}");
        return server.approve(postId, 3000);
    }

    @Test
    public void aFundingEventListsItsProjectsAndOpensOne() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        JsonObject maker = register(server, "Glazer");
        String vase = project(server, maker, "Celadon vase", "[\"kiln\"]");
        // This project has an empty tag list, so it must not appear under the kiln event.
        project(server, maker, "Wool scarf", "[]");
        JsonObject event = new JsonObject();
        event.addProperty("activityTitle", "Kiln fair");
        event.addProperty("activityStatus", "CROWDFUNDING");
        event.addProperty("activityType", "CROWDFUNDING");
        event.addProperty("activityTag", "kiln");
        server.hold(event);

        Intent intent = started(from -> new MainModel().gotoActivity(from, new Gson().fromJson(event, HomeInformation.class)));
        ActivityFundingActivity activity = Robolectric.buildActivity(ActivityFundingActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        // The screen loads off the main thread, so the test polls until the tagged project shows.
        waitFor(() -> texts(page).contains("Celadon vase"));
        assertFalse(texts(page).contains("Wool scarf"));
        // the card's progress is a bar that shows, its share after its label
        android.widget.ProgressBar progress = page.findViewById(com.evlevia.moyu.R.id.pbProgress);
        // The bar must be determinate and laid out with a height, so that it actually draws.
        assertTrue(!progress.isIndeterminate() && progress.getHeight() > 0);
        // The label's parent holds exactly these two texts in this order; nothing has been funded,
        // so the share reads 0.0%.
        assertEquals(java.util.Arrays.asList("进度", "0.0%"), texts((View) showing(page, "0.0%").getParent()));

        View row = null;
        // The loop keeps the last clickable touchable whose texts include the title, in
        // getTouchables order.
        for (View v : page.getTouchables()) {
            if (v.hasOnClickListeners() && texts(v).contains("Celadon vase")) {
                row = v;
            }
        }
        tap(row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), next.getComponent().getClassName());
        // The opened project's id must be the one approve returned for the kiln project.
        assertEquals(vase, ((Project) next.getSerializableExtra("project")).getId());
        // take part opens the event's page; the bar's back button closes the event
        tap(((android.view.ViewGroup) showing(page, "参与活动").getParent()).getChildAt(0));
        // The event page receives the event title under banner.title.text.
        assertEquals("Kiln fair", shadowOf(activity).getNextStartedActivity().getStringExtra("banner.title.text"));
        tap(activity.findViewById(com.evlevia.moyu.R.id.ivBack));
        assertTrue(activity.isFinishing());
    }
}
