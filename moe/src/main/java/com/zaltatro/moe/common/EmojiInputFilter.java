/*
 * Blocks emoji in text input: as an InputFilter it tests each inserted chunk against
 * EMOJI_PATTERN, and when anything matches it discards the whole chunk and shows a toast.
 */
package com.zaltatro.moe.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;

import java.util.regex.Pattern;

public class EmojiInputFilter implements InputFilter {

    /**
     * 匹配常见emoji字符的Unicode范围
     */
    public static final Pattern EMOJI_PATTERN = Pattern.compile("(?:[\uD83C\uDF00-\uD83D\uDDFF]"
            + "|[\uD83E\uDD00-\uD83E\uDDFF]"
            + "|[\uD83D\uDE00-\uD83D\uDE4F]"
            + "|[\uD83D\uDE80-\uD83D\uDEFF]"
            + "|[\u2600-\u26FF]\uFE0F?" + "|[\u2700-\u27BF]\uFE0F?"
            + "|\u24C2\uFE0F?" + "|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}"
            + "|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?"
            + "|[#*0-9]\uFE0F?\u20E3" + "|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?"
            + "|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?"
            + "|[\u2934\u2935]\uFE0F?" + "|[\u3030\u303D]\uFE0F?"
            + "|[\u3297\u3299]\uFE0F?"
            + "|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?"
            + "|[\u203C\u2049]\uFE0F?" + "|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?"
            + "|[\u00A9\u00AE]\uFE0F?" + "|[\u2122\u2139]\uFE0F?"
            + "|\uD83C\uDC04\uFE0F?" + "|\uD83C\uDCCF\uFE0F?"
            + "|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)", Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);

    private boolean enableToast = true;

    private Context context;

    /**
     * Takes the application context, so the toast works wherever the filter is created.
     */
    public EmojiInputFilter() {
        context = MyApplication.getContext();
    }

    /**
     * The whole source sequence is tested, not only start to end. An empty string discards the
     * entire insertion, so a paste mixing text and emoji inserts nothing, while null accepts the
     * input unchanged.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        if (containsEmoji(source)) {
            showEmojiToast();
            return "";
        }

        return null;
    }

    private void showEmojiToast() {
        if (enableToast) {
            ToastUtils.show(context, "不支持输入emoji表情哦~");
        }
    }

    private static boolean containsEmoji(CharSequence str) {
        return EMOJI_PATTERN.matcher(str).find();
    }

}
