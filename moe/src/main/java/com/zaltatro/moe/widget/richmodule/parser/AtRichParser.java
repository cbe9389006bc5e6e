package com.zaltatro.moe.widget.richmodule.parser;

import java.util.regex.Pattern;

/**
 * The mention item: '@', the user's nickname (no spaces or line breaks), and one closing space, with a
 * space before it, as the post's mention encoding reads it.
 */
public class AtRichParser extends RichParser {
    private static final Pattern MENTION = Pattern.compile("@[^@\\n\\s]+ ");

    @Override
    protected Pattern getPattern() {
        return MENTION;
    }

    @Override
    public String toRichText(String name) {
        return " @" + name + " ";
    }
}
