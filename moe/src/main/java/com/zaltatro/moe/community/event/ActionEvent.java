/*
 * Event carrying an integer action code, plus an optional public label.
 */
package com.zaltatro.moe.community.event;

public class ActionEvent {

    public int action;

    public String label;

    public ActionEvent(int action){
        this.action = action;
    }
}
