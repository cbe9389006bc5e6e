package start;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Priority;

/**
 * Host set-up for Robolectric: after each test the host resets Android's static state (the shared
 * preferences' cache among it) and empties every looper's queue, while the app's own background
 * threads (HostConfigManager's AckManager) live on from one test to the next, as they live as long
 * as the app on a device. A message such a thread is still handling when the reset comes runs on
 * against the state being reset, where it can die and end the thread for every later test, or into
 * the next test. Put before the framework's resetters, this lets each background looper finish the
 * message it is handling first; the reset then empties their queues as before.
 */
@Priority(Integer.MAX_VALUE)
public class AppLoopersBeforeReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper == Looper.getMainLooper() || !looper.getThread().isAlive()) continue;
            CountDownLatch handled = new CountDownLatch(1);
            if (new Handler(looper).postAtFrontOfQueue(handled::countDown)) {
                try {
                    handled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
