/*
 * Static helpers: preference-backed channel name and up time strings, toasts, package version
 * lookups, nickname validation, row margins, and a converter from [url=link]title[/url] markup to
 * styled spans. buildLinkSpans first rewrites each tag to its title plus a numeric index and
 * strips HTML tags with stripHtmlTags. It then searches the rewritten text for each title+index to
 * place spans and hides the index digits.
 */
package com.zaltatro.moe.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.widget.textview.SpanStyler;
import com.pixiv.dfghsa.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Both channel accessors use the application context and the key channel_name; an unset value
     * reads back as the empty string.
     */
    public static String getChannelName(){
        return MoePrefs.getSharedString(MyApplication.getContext(),"channel_name","");
    }

    public static void setChannelName(String channel){
        MoePrefs.putSharedString(MyApplication.getContext(),"channel_name",channel);
    }

    /**
     * Key shared by setUpTime and getUpTime; an unset value reads back as "".
     */
    private static String UP_TIME_KEY="up_time";

    public static void setUpTime(Context context,String upTime){
         MoePrefs.putSharedString(context,UP_TIME_KEY,upTime);
    }
    public static String getUpTime(Context context){
      return   MoePrefs.getSharedString(context,UP_TIME_KEY,"");
    }

    public static void showToast(Context context, CharSequence msg){
        ToastUtils.show(context,msg);
    }

    public static void showToast(Context context, int resId){
        ToastUtils.show(context,context.getString(resId));
    }

    /**
     * Any failure, not only a missing package, leaves the result as the empty string.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static  SpannableString buildLinkSpans(String waitFormate,Context context) {
        String formatted = waitFormate;
        HashMap<Integer, String> dataLinks = new HashMap<Integer, String>();
        HashMap<Integer, String> dataTitles = new HashMap<Integer, String>();
        int count = 0;
        SpannableString result;
        try {
            // Lazy quantifiers keep each match to one tag, so two tags on a line are found
            // separately rather than as one long match.
            String urlTagRegex="\\[url\\=.+?].+?\\[\\/url\\]";
            Pattern urlTagPattern=Pattern.compile(urlTagRegex);
            Matcher urlTagMatcher=urlTagPattern.matcher(waitFormate);
            String spLinkLeftTag = "[url=";
            String spLinkRightTag = "[/url]";
            while (urlTagMatcher.find()) {
                String details=urlTagMatcher.group();
                if (details.contains(spLinkLeftTag) && details.contains(spLinkRightTag)) {
                    // The link runs from just after the five characters of "[url=" to the first ],
                    // and the title from that ] to [/url]: "[url=x]Hi[/url]" gives link x and
                    // title Hi.
                    String link = details.substring(details.indexOf(spLinkLeftTag) + 5,
                            details.indexOf("]"));
                    String linkTitle = details.substring(details.indexOf("]") + 1,
                            details.indexOf(spLinkRightTag));

                    KGLog.e("lrc", "截取的标题："+linkTitle);
                    KGLog.e("lrc", "截取的url："+link);
                    dataLinks.put(count, link);
                    dataTitles.put(count, linkTitle);
                    // Each tag becomes title plus index, so "see [url=x]Hi[/url]" becomes "see
                    // Hi0". replace swaps every identical copy of the tag, so duplicate tags all
                    // carry the first index.
                    formatted = formatted.replace(urlTagMatcher.group(), linkTitle + count);
                    count++;
                }
            }
            // Stripping runs after the rewrite, so a title that contains HTML no longer matches
            // its title+index and gets no spans.
            formatted= stripHtmlTags(formatted);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure returns the raw input unstyled, tags included.
            return SpannableString.valueOf(waitFormate);
        }

        result = SpannableString.valueOf(formatted);
        // The first literal occurrence of each title+index in the text receives the spans.
        for (int i = 0; i < count; i++) {
            try {
                String title = dataTitles.get(i);
                String matchTitle = title + i;
                final String linkCount = i + "";

                String link = dataLinks.get(i);
                // the title is user text, so it is matched literally
                Pattern p = Pattern.compile(Pattern.quote(matchTitle));
                Matcher m = p.matcher(formatted);
                if (m.find() && dataLinks.containsKey(i)) {
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.b_color_c8));
                    result.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }
                    }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_bg)),
                            m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
                    // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range take the
                    // 0.9 size as well.
                    result.setSpan(sizeSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // hides the appended link index
                    ForegroundColorSpan protectSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    // For "see Hi0" the match is 4..7 and the hidden range 6..7, one character per
                    // digit of the index.
                    result.setSpan(protectSpan, m.end() - linkCount.length(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure on one link stops styling for it and for every later link, keeping
                // spans already set.
                break;
            }
        }
        SpanStyler.applyStyle(result, 1);
        return result;
    }

    /**
     * Null or whitespace-only input yields ""; otherwise each <...> run is removed, so "a<b>c</b>"
     * becomes "ac", while a lone < with no > stays.
     */
    public static String stripHtmlTags(String html){
        if(html!=null&&!html.trim().equals("")){
            Pattern pat=Pattern.compile("<[^>]+>");
            String str=pat.matcher(html).replaceAll("");
            return str;
        }else{
            return "";
        }
    }

    /**
     * Requires 1 to 15 characters with no whitespace, < or >, and at least one ASCII letter, digit
     * or CJK ideograph in U+4E00–U+9FA5. "ab" passes, "__" fails the second test and "a b" the
     * first. A null nic throws NullPointerException from matcher.
     */
    public static boolean isValidNickname(String nic){
          boolean   flag= false;
        String regex = "^[^\\s<>]{1,15}$";
        String regexnic = "^.*[a-z0-9A-Z\\u4e00-\\u9fa5]+.*$";

        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(nic);
        flag = matcher.matches();
        if(flag){
            Pattern p2 = Pattern.compile(regexnic);
            Matcher matcher2 = p2.matcher(nic);
            flag=matcher2.matches();
        }
        return flag;
    }


    /**
     * Converts first dp for position 0 and other dp for every later position to pixels, and passes
     * the result as the second setMargins argument with zero for the rest.
     */
    public static void setItemTopMargin(View view, int position,
                                        int first, int other) {
        if (position == 0) {
            StatusBarUtils.setMargins(view, 0, DensityUtils.dp2px(view.getContext(), first), 0, 0);
        } else {
            StatusBarUtils.setMargins(view, 0, DensityUtils.dp2px(view.getContext(), other), 0, 0);
        }
    }

    /**
     * 获取版本名字
     *
     * @return 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        // Only NameNotFoundException is caught, and in that case the empty string is returned.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }







}
