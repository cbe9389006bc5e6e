package com.zaltatro.moe;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jaltavio.SampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void manifestApplicationCreatesAndStartsTheDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SampleApplication);
        assertSame(app, MyApplication.getContext());
        assertSame(app, MyApplication.getInstance().getApplication());
        assertTrue(Fresco.hasBeenInitialized());
    }
}
