package com.zaltatro.moe.widget.richmodule.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One kind of rich item in a post's text (a topic, a mention): how an item is written in the text,
 * and how a picked name becomes such an item.
 */
public abstract class RichParser {

    /** The pattern of one whole item in the text. */
    protected abstract Pattern getPattern();

    /** The text that stands in the post for the given name. */
    public abstract String toRichText(String name);

    /** The first item in the text, or null. */
    String findFirst(String text) {
        Matcher matcher = getPattern().matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /** Where the first item starts in the text, or -1. */
    int indexOfFirst(String text) {
        Matcher matcher = getPattern().matcher(text);
        return matcher.find() ? matcher.start() : -1;
    }

    /** The item that ends last in the text, or null. */
    String findLast(String text) {
        Matcher matcher = getPattern().matcher(text);
        String last = null;
        while (matcher.find()) {
            last = matcher.group();
        }
        return last;
    }

    /** The end of the item that ends last in the text, or -1. */
    int endOfLast(String text) {
        Matcher matcher = getPattern().matcher(text);
        int end = -1;
        while (matcher.find()) {
            end = matcher.end();
        }
        return end;
    }
}
