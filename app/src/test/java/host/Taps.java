/* A user's tap, as the tests of both apps make it: a user reaches only a view that is shown, with a size, so a tap on
 * a hidden view or on one 0 px wide or high fails the test, the way `shows` checks only text a user can see. */
package host;

import static org.junit.Assert.assertTrue;

import android.view.View;

public final class Taps {
    private Taps() {
    }

    /** Taps the view as a user would; fails unless it is shown with a size. */
    public static boolean tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("no size (" + view.getWidth() + "x" + view.getHeight() + "): " + view,
                view.getWidth() > 0 && view.getHeight() > 0);
        return view.performClick();
    }
}
