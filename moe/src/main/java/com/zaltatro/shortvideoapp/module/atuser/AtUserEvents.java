package com.zaltatro.shortvideoapp.module.atuser;

/**
 * Events the @-user page's facade hands between its parts. A tap that checks a user is the
 * selection event and one that unchecks is the follow update, as the bottom bar's tap sends it;
 * the lists read the user under "extra_key_object".
 */
public interface AtUserEvents {
    int EVENT_USER_SELECTED = 1;
    int SELECT_USER = EVENT_USER_SELECTED;
    int EVENT_FOLLOW_UPDATE = 2;
    int DESELECT_USER = EVENT_FOLLOW_UPDATE;
    int EVENT_ACTIVATE = 3;
    int EVENT_DEACTIVATE = 4;
}
