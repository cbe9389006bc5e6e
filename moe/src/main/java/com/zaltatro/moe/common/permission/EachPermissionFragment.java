/*
 * Keeps runtime-permission callbacks keyed by request code and turns the system's result into
 * calls on them. onRequestPermissionsResult gives the matching GrantCallback one all-granted flag,
 * then gives the matching EachCallback one Permission per requested name. Each callback found is
 * removed from its map once looked up, so a request code is answered only once.
 */
package com.zaltatro.moe.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import java.util.Random;

public class EachPermissionFragment extends Fragment {

    private FragmentActivity activity;
    private SparseArray<PermissionCallbacks.GrantCallback> grantCallbacks = new SparseArray<>();
    private SparseArray<PermissionCallbacks.EachCallback> eachCallbacks = new SparseArray<>();
    private Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the fragment and its callback maps survive activity recreation while a
        // permission request is pending.
        setRetainInstance(true);
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained fragment is reattached to the new activity after recreation, so the reference
        // is refreshed here and cleared in onDetach.
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);

        // Grant callbacks run before each-permission callbacks for the same request code.
        deliverGrantResults(requestCode, grantResults);

        deliverEachResults(requestCode, permissions, grantResults);
    }

    private void deliverGrantResults(int requestCode, @NonNull int[] grantResults) {
        PermissionCallbacks.GrantCallback callback = grantCallbacks.get(requestCode);
        grantCallbacks.remove(requestCode);
        if (callback != null) {
            // Starts false, so an empty grantResults reports false; any denied entry breaks out
            // with false, and true needs every entry granted, e.g. [GRANTED, DENIED] gives false.
            boolean everyGranted = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    everyGranted = false;
                    break;
                } else {
                    everyGranted = true;
                }
            }
            if (everyGranted) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        }
    }

    private void deliverEachResults(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionCallbacks.EachCallback eachCallback = eachCallbacks.get(requestCode);
        if (eachCallback != null) {
            eachCallbacks.remove(requestCode);

            // permissions and grantResults are read in step by the same index.
            int length = grantResults.length;
            Permission permission;
            for (int i = 0; i < length; i++) {
                int grantResult = grantResults[i];
                String name = permissions[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    permission = new Permission(name, true);
                } else {
                    // For a denial, true means a rationale may be shown and the user asked again;
                    // false after a denial usually means the user chose not to be asked again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                        permission = new Permission(name, false, true);
                    } else {
                        permission = new Permission(name, false, false);
                    }
                }
                eachCallback.onPermissionResult(permission);
            }
        }
    }
}
