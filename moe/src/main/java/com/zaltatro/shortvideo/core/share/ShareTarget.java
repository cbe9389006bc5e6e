/*
 * One share destination with an id, sort order and name, plus activity-result and creation
 * callbacks.
 */
package com.zaltatro.shortvideo.core.share;

import android.content.Intent;
import android.os.Bundle;

public interface ShareTarget {

    int getId();

    int getSortOrder();

    String getName();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

}
