/*
 * Drives the music-cut delegate against a recorder built as a dynamic proxy. The proxy answers
 * getRecordSession with one shared session and logs every other call by method name and first
 * argument. The test checks that a clip stores its range and cut mode in that session, then
 * switches sub-function and sends the music-cut message, in that order. A cancel only switches.
 */
package com.zaltatro.shortvideoapp.module.cutmuisc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaltatro.fanxing.shortvideo.controller.ISubFunc;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CutMusicDelegateTest {

    /** Cutting the song in the recorder keeps the cut range in the session, goes back to the recording sub-function and tells the recorder the music was cut. */
    @Test
    public void aCutSongGoesBackToRecordingWithItsRange() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecordSession session = new RecordSession();
        final List<String> calls = new ArrayList<>();
        // Every method other than getRecordSession returns null. If the delegate calls one with a
        // primitive return type, the proxy throws NullPointerException.
        RecordController recorder = (RecordController) Proxy.newProxyInstance(RecordController.class.getClassLoader(),
                new Class<?>[]{RecordController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getRecordSession")) {
                        return session;
                    }
                    // Only the first argument is logged, so a call appears as "switchSubFunc(0)"
                    // and any further arguments are ignored.
                    calls.add(method.getName() + (args == null ? "" : "(" + args[0] + ")"));
                    return null;
                });
        CutMusicDelegate cut = new CutMusicDelegate(activity, recorder);

        // The range is in milliseconds: 2000 to 17000.
        cut.onClipped(2000, 17000);
        assertTrue(session.isCutMusicMode());
        assertEquals(2000, session.getStartMls());
        assertEquals(17000, session.getEndMls());
        assertEquals("[switchSubFunc(0), sendMessage(" + ISubFunc.MsgCommandCode.COMMAND_ON_MUSIC_CUT + ")]", calls.toString());

        // Cleared so that the next assertion sees only the calls made by onCancel.
        calls.clear();
        cut.onCancel();
        assertEquals("[switchSubFunc(0)]", calls.toString());
        cut.onDestroy();
    }
}
