/*
 * Feeds the apply presenter incomplete applications and records which error each submit reports
 * through the message shower. The shower stores string resource ids, and -1 for plain-text
 * messages, so the list shows the order and kind of each complaint.
 */
package com.zaltatro.moe.authentication.logic;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.base.MessageShower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApplyPresenterImplTest {

    private final List<Integer> messages = new ArrayList<>();

    /** An application is checked field by field in order, and only the first gap is told; nothing is sent. */
    @Test
    public void anApplicationTellsTheFirstMissingFieldAndSendsNothingWithoutItsPhotos() {
        // The other collaborators are null; the test relies on each submit stopping at a
        // validation error before they are used.
        ApplyPresenterImpl presenter = new ApplyPresenterImpl(1, null, null, new MessageShower() {
            @Override
            public void showMessage(CharSequence msg) {
                messages.add(-1);
            }

            @Override
            public void showMessage(int msgRes) {
                messages.add(msgRes);
            }
        }, null, null);
        // All fields are empty, yet only the real-name error is reported.
        presenter.submitApply(1, "", "", "", "", "", "");
        presenter.submitApply(1, "Ann", "site", "ann", "Zhejiang", "Hangzhou", "");
        // With every text field filled but 2 as the first argument, the gender error comes back.
        // The same call with 1, below, passes that check and stops at the first photo.
        presenter.submitApply(2, "Ann", "site", "ann", "Zhejiang", "Hangzhou", "http://post");

        assertEquals(R.string.error_realname_empty, (int) messages.get(0));
        assertEquals(R.string.error_post_link_empty, (int) messages.get(1));
        assertEquals(R.string.error_gender_empty, (int) messages.get(2));
        presenter.submitApply(1, "Ann", "site", "ann", "Zhejiang", "Hangzhou", "http://post");
        assertEquals(R.string.error_makeup_photo1_empty, (int) messages.get(3));
    }
}
