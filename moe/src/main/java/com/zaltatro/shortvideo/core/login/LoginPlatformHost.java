/*
 * Holds a list of LoginEvent platforms and receives activity results and a release call.
 */
package com.zaltatro.shortvideo.core.login;

import android.content.Intent;

import java.util.List;

public interface LoginPlatformHost {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();

    List<LoginEvent> getPlatforms();
}
