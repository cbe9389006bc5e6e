package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the Application of the manifest, then the launcher
 * activity, or the one that -Dstart.activity names (".x.Y" is below the app's package), with optional
 * string extras -Dstart.extras=key=value,key2=value2, and -Dstart.idle=milliseconds to let it run
 * (500 by default) before the picture, and -Dstart.follow=N to go on to the screens it starts,
 * N times. -Dstart.grant=1 grants the permissions the manifest asks for (as the user would), and
 * -Dstart.tap=id,id2 taps the shown views of those ids once the screen has run (a first-run guide's
 * button). Prints each screen's view tree and writes target/start.png (then start-1.png, ...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's API stand-in server on this machine, where the app has one (its pom names it in start.server)
        String server = System.getProperty("start.server");
        if (server != null) Class.forName(server).getMethod("start").invoke(null);
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        assertNotNull("no launcher activity in the manifest", intent);
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        System.out.println("application: " + app.getClass().getName());
        if (Boolean.getBoolean("start.grant")) {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(app).grantPermissions(asked);
        }
        int follow = Integer.getInteger("start.follow", 0);
        long idle = Long.getLong("start.idle", 500);
        for (int step = 0; ; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // the screen's timers run on the main looper's clock, its background work (Rx, executors) in real time
            for (long end = System.currentTimeMillis() + idle; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen: " + type.getName());
            View root = activity.getWindow().getDecorView();
            print(root, "");
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(step == 0 ? "target/start.png" : "target/start-" + step + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
            for (String id : System.getProperty("start.tap", "").split(",")) {
                int res = id.isEmpty() ? 0 : activity.getResources().getIdentifier(id, "id", app.getPackageName());
                View view = res == 0 ? null : activity.findViewById(res);
                if (view != null && view.isShown()) {
                    System.out.println("tap: " + id);
                    host.Taps.tap(view);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) System.out.println("it started: " + intent.getComponent());
            if (step == follow || intent == null || intent.getComponent() == null) break;
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
