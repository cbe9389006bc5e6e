/*
 * Carries no data; a LoadMoreMsg arriving through Messenger asks a paged list to load its next
 * page.
 */
package com.lanlalin.common.widget.rv.msg;

public class LoadMoreMsg {
    public static LoadMoreMsg create(){
        return new LoadMoreMsg();
    }
}
