package com.zaltatro.shortvideoapp.module.atuser;

/**
 * Events the @-user page's facade hands between its parts. A tap that checks or unchecks a user
 * is one event for the lists, which read the user under "extra_key_object".
 */
public interface AtUserEvents {
    int EVENT_USER_SELECTED = 1;
    int SELECT_USER = EVENT_USER_SELECTED;
    int DESELECT_USER = EVENT_USER_SELECTED;
    int EVENT_FOLLOW_UPDATE = 2;
    int EVENT_ACTIVATE = 3;
    int EVENT_DEACTIVATE = 4;
}
