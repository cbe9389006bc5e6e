package com.zaltatro.moe.widget.richmodule.parser;

import java.util.regex.Pattern;

/**
 * The topic item: a name of 1 to 24 characters, without '#', spaces or line breaks, between two '#'.
 * {@link #subjectCount} is the number of topics the text being edited holds before the current field.
 */
public class RichModuleConfig extends RichParser {
    private static final Pattern TOPIC = Pattern.compile("#[^#\\n\\s]{1,24}#");

    public static int subjectCount;
    /** The kind of screen whose text is being edited or shown (a video post's detail sets "FROM_DEFAULT"). */
    public static String currentFrom;

    private boolean matched;

    @Override
    protected Pattern getPattern() {
        return TOPIC;
    }

    @Override
    public String toRichText(String name) {
        return "#" + name + "#";
    }

    /** Checks whether the whole text is one topic item; {@link #isMatched()} gives the answer. */
    public void parse(String text) {
        matched = text != null && TOPIC.matcher(text).matches();
    }

    public boolean isMatched() {
        return matched;
    }
}
