/*
 * Looks up share targets by partner id or all at once, receives forwarded activity results and
 * reports isEnabled.
 */
package com.zaltatro.shortvideo.core.share;

import android.content.Intent;

import java.util.List;

public interface ShareTargetManager {

    ShareTarget getTarget(int partnerId);

    List<ShareTarget> getTargets(int... partnerIds);

    List<ShareTarget> getAllTargets();

    void onActivityResult2(int requestCode, int resultCode, Intent data);

    boolean isEnabled();
}
