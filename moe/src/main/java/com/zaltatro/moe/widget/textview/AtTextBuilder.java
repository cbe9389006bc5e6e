/*
 * Turns text holding mention tokens of the form @{{json}}@ into a spannable string. Each token's
 * JSON supplies an id and a name, the token is replaced by "@name ", and the rewritten text goes
 * to CommonUtils.buildLinkSpans.
 */
package com.zaltatro.moe.widget.textview;

import android.content.Context;
import android.text.SpannableString;

import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AtTextBuilder {
    public static final Pattern atPattern = Pattern.compile("@\\{\\{.+?\\}\\}@");

    public static SpannableString buildAtText(Context mContext, String text){
        Matcher atMatcher = atPattern.matcher(text);
        HashMap<String, MoeUserEntity> ats = new HashMap<>();
        while (atMatcher.find()) {
            String group = atMatcher.group();
            // Drops the "@{" prefix and "}@" suffix, so "@{{"id":"7","name":"Ann"}}@" leaves
            // "{"id":"7","name":"Ann"}" to parse.
            String jsonStr = group.substring(2, group.length() - 2);

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                MoeUserEntity user = new MoeUserEntity();
                user.setUserId(jsonObject.optString("id"));
                user.setNickname(jsonObject.optString("name"));
                String atKey = "@" + user.getNickname() + " ";
                // Every copy of the token is replaced. The matcher keeps scanning the string it
                // was created on, not the reassigned text. A token with bad JSON stays in the text
                // as written.
                text = text.replace(group, atKey);
                ats.put(atKey, user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SpannableString value = CommonUtils.buildLinkSpans(text, mContext);
        return value;
    }
}
