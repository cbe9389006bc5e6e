/*
 * Launches a full-screen container activity that hosts a fragment named by its class. getIntent
 * builds the intent, the start methods fire it, and finish always reports RESULT_OK.
 */
package com.zaltatro.shortvideoapp.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.shortvideoapp.R;

public class SVFragContainerFullActivity extends SVFragContainerActivity {

    public static void start(Context context, Class fragClz, Bundle outArgs) {
        start(context, fragClz, "", outArgs);
    }

    public static void start(Context context, Class fragClz, String title, Bundle outArgs) {
        // A null context makes this a no-op.
        if (context != null) {
            Intent intent = getIntent(context, fragClz, title, outArgs);
            context.startActivity(intent);
        }
    }

    public static void startForResult(Activity activity, Class fragClz, String title, Bundle outArgs, int requestCode) {
        Intent intent = getIntent(activity, fragClz, title, outArgs);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent getIntent(Context context, Class fragClz, String title, Bundle outArgs) {
        Intent intent = new Intent(context, SVFragContainerFullActivity.class);
        if (outArgs != null) {
            // Caller extras go in first, so the class and title keys written next win over
            // same-named entries in outArgs.
            intent.putExtras(outArgs);
        }
        intent.putExtra("KEY_FRAG_CLASS", fragClz.getName());
        intent.putExtra("KEY_FRAG_TITLE", title);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView(R.id.frag_container);
    }

    @Override
    public void finish() {
        // Every exit, a back press included, hands RESULT_OK to a startForResult caller.
        setResult(RESULT_OK);
        super.finish();
    }

}
