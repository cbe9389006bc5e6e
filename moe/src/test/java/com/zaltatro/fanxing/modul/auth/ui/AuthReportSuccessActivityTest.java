/*
 * Opens AuthReportSuccessActivity with source FROM_PEOPLE_AUTH and checks its title, its review
 * tip and that the confirm button finishes it.
 */
package com.zaltatro.fanxing.modul.auth.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthReportSuccessActivityTest {

    @Test
    public void aPeopleAuthSubmissionSaysItAwaitsReviewAndConfirmCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthReportSuccessActivity.class)
                .putExtra("source", AuthReportSuccessActivity.FROM_PEOPLE_AUTH);
        // setup runs the activity through create, start and resume, so the title and views are in
        // place before the checks.
        AuthReportSuccessActivity activity = Robolectric.buildActivity(AuthReportSuccessActivity.class, intent).setup().get();
        assertEquals("提交成功", activity.getTitle().toString());
        assertEquals("您已提交审核，请耐心等待", ((TextView) activity.findViewById(R.id.tips_1)).getText().toString());
        // A single tap on confirm is enough to finish the page.
        tap(activity.findViewById(R.id.fx_btn_confirm));
        assertTrue(activity.isFinishing());
    }
}
