/*
 * Lets a presenter find a panel by its id and mark it selected.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.b;

public interface PanelView {

    void setPanelSelected(boolean selected);

    int getPanelId();

}
