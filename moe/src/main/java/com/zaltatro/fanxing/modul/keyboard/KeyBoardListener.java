/*
 * Callback through which a keyboard reports a typed word or a delete press.
 */
package com.zaltatro.fanxing.modul.keyboard;

public interface KeyBoardListener {

    void addWord(String word);

    void deleteWord();

}
