/*
 * Holds a matched piece of text with its start and end offsets.
 */
package com.zaltatro.moe.widget.textview;

class MatchRange {
    String text;
    int start, end;
}
