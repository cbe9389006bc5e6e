package com.zaltatro.moe;

import com.jalratia.wsing.base.BaseLogic;

/**
 * The logic of a screen that sends no requests through a logic of its own: it only carries the
 * screen's tag and callback for the base activity and fragment.
 */
public class EmptyListTemplate extends BaseLogic {

    public EmptyListTemplate(String tag, LogicCallback callback) {
        super(tag, callback);
    }
}
