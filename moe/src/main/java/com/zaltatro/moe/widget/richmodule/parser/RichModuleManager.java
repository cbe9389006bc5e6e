package com.zaltatro.moe.widget.richmodule.parser;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.pixiv.dfghsa.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

/**
 * The rich item kinds the edit screens have registered: finds their items in a text and colours them.
 */
public class RichModuleManager {
    private static final RichModuleManager INSTANCE = new RichModuleManager();

    private final List<RichParser> parsers = new CopyOnWriteArrayList<>();

    public static RichModuleManager getInstance() {
        return INSTANCE;
    }

    public void register(RichParser parser) {
        if (parser != null && !parsers.contains(parser)) {
            parsers.add(parser);
        }
    }

    public void unregister(RichParser parser) {
        parsers.remove(parser);
    }

    public boolean containsRichItem(String text) {
        return getFirstRichItem(text) != null;
    }

    /** The item of any registered kind that starts first in the text, or null. */
    public String getFirstRichItem(String text) {
        if (text == null) {
            return null;
        }
        String first = null;
        int firstStart = Integer.MAX_VALUE;
        for (RichParser parser : parsers) {
            int start = parser.indexOfFirst(text);
            if (start >= 0 && start < firstStart) {
                firstStart = start;
                first = parser.findFirst(text);
            }
        }
        return first;
    }

    /** The item found in the text, the first one when it holds several. */
    public String getRichItem(String text) {
        return getFirstRichItem(text);
    }

    /** The item of any registered kind that ends last in the text, or null. */
    public String getLastRichItem(String text) {
        if (text == null) {
            return null;
        }
        String last = null;
        int lastEnd = -1;
        for (RichParser parser : parsers) {
            int end = parser.endOfLast(text);
            if (end > lastEnd) {
                lastEnd = end;
                last = parser.findLast(text);
            }
        }
        return last;
    }

    /** The text with each registered kind's items in the rich item colour. */
    public SpannableStringBuilder toSpannable(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int color = ContextCompat.getColor(context, R.color.rich_item_text);
        for (RichParser parser : parsers) {
            Matcher matcher = parser.getPattern().matcher(text);
            while (matcher.find()) {
                builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
