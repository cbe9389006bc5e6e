/*
 * Abstract adapter that gives onFinish and onStart2 empty bodies, so subclasses need only
 * implement onMaterialsChosen.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback;

public abstract class SimpleSelectionCallback implements SelectionCallback {

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart2() {

    }
}
