/*
 * Tests the static FALogAgent. One test configures it at warn level with file logging on and
 * checks which calls reach the platform log that ShadowLog captures. The other initialises the app
 * facade and log manager and compares the installed config's channel and version with the facade's
 * values. LogUtils.enableFileLog is static, so the @After hook puts it back to false after each
 * test.
 */
package com.zaltatro.fanxing.allinone.base.log.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaltatro.fanxing.allinone.log.LogManager;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FALogAgentTest {

    @After
    public void restore() {
        // The flag is static, so a value left true would carry into later tests.
        LogUtils.enableFileLog = false;
    }

    @Test
    public void messagesBelowTheLevelOrWithoutAGroupAreDroppedAndAnErrorCarriesItsCallers() {
        LogUtils.enableFileLog = true;
        FALogAgent.init(new FALogAgent.LogConfig() {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public int getLogLevel() {
                // Warn is the threshold, so the info call below is dropped.
                return FALogAgent.Level.warn;
            }

            @Override
            public boolean isDebugMode() {
                return true;
            }
        });

        FALogAgent.logInfo("dk", "AgentTest", "below the level");
        // An empty group drops the message even though its level passes.
        FALogAgent.logWarn("", "AgentTest", "no group");
        FALogAgent.logWarn("dk", "AgentTest", "kept");
        FALogAgent.logError("dk", "AgentTest", "failed");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AgentTest");
        // Only the kept warning and the error remain, in the order they were logged.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("kept"));
        // The error text is followed by a stack trace whose first frame is this test class. Using
        // startsWith keeps the check from depending on the rest of the trace.
        assertTrue(logs.get(1).msg.startsWith("failed \n\tat " + FALogAgentTest.class.getName()));
    }

    @Test
    public void theAppsConfigNamesItsChannelAndVersionRightly() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        LogManager.init();
        // The config returns the channel and version as strings, so the facade's numbers are
        // converted with String.valueOf before comparing.
        assertEquals(String.valueOf(AppFacade.getChannelId()), FALogAgent.config.getAppChannel());
        assertEquals(String.valueOf(AppFacade.getVersionCode()), FALogAgent.config.getAppVersion());
    }
}
