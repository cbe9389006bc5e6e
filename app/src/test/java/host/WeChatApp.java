/* The WeChat app, a host that these machines lack, as the tests of both apps stand in for it: counted as installed in
 * the host's package manager, signed with the certificate that the served WeChat SDK checks WeChat's package against
 * (read from the SDK, which holds it) and naming the SDK's level as the one it supports, so the apps' WeChat sign-in
 * sends it its request. Its answer, the code that WeChat's sign-in service gives it for its account, a test hands to
 * the app's WXEntryActivity. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WeChatApp {
    private WeChatApp() {
    }

    /** Installs WeChat in the host's package manager. */
    public static void install() throws IOException {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(certificate())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Whether the app has sent WeChat a request (the SDK opens WeChat's entry screen with it) since this was last asked. */
    public static boolean asked() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** WeChat's certificate (hex of its DER), a constant of the SDK's signature check (in its WXApiImplComm class). */
    private static String certificate() throws IOException {
        try (InputStream check = Build.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            Matcher der = Pattern.compile("3082[0-9a-f]{1000,}").matcher(new String(check.readAllBytes(), StandardCharsets.ISO_8859_1));
            der.find();
            return der.group();
        }
    }
}
