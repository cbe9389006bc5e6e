/*
 * Compares the text before and after an edit with Diff_match_patch.diffMain and adjusts the new
 * text when the diff has two or three segments, treated as one insertion at the end, start or
 * middle. restoreHashTags strips '#' from the inserted part; truncateToCount cuts txtCount
 * characters off its end. Each reports a count by appending to the caller's diffIndexList when it
 * acts.
 */
package com.zaltatro.moe.utils;

import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;

import java.util.LinkedList;
import java.util.List;

public class TextDiffUtils {

    public static String restoreHashTags(String beforeTextTemp, String afterText, List<Integer> diffIndexList){
        Diff_match_patch dmp = new Diff_match_patch();
        LinkedList<Diff_match_patch.Diff> diffList = dmp.diffMain(beforeTextTemp, afterText);
        if (diffList != null && diffList.size() != 0) {
            // Two segments mean an insertion after the old text when the first equals it, or
            // before it when the second does. For example, "ab" to "ab#x#" gives "ab" and "#x#",
            // so 2 is recorded and "abx" is returned.
            if (diffList.size() == 2) {
                if (TextUtils.equals(diffList.get(0).text, beforeTextTemp)) {
                    String addStr = diffList.get(1).text;
                    // 判断新增内容中是否有#
                    if (String.valueOf(addStr).contains("#")) {
                        // 去掉新增内容中的#
                        String newAddStr = String.valueOf(addStr).replaceAll("#", "");
                        // 把去掉的#的数量放到列表中
                        diffIndexList.add(addStr.length() - newAddStr.length());
                        afterText = diffList.get(0).text + newAddStr;
                    }
                } else if (TextUtils.equals(diffList.get(1).text, beforeTextTemp)) {
                    String addStr = diffList.get(0).text;
                    if (String.valueOf(addStr).contains("#")) {
                        String newAddStr = String.valueOf(addStr).replaceAll("#", "");
                        diffIndexList.add(addStr.length() - newAddStr.length());
                        afterText = newAddStr + diffList.get(1).text;
                    }
                }
            } else if (diffList.size() == 3) {
                String addStr = diffList.get(1).text;
                if (TextUtils.equals(diffList.get(0).text + diffList.get(2).text, beforeTextTemp)
                        && String.valueOf(addStr).contains("#")) {
                    String newAddStr = String.valueOf(addStr).replaceAll("#", "");
                    diffIndexList.add(addStr.length() - newAddStr.length());
                    afterText = diffList.get(0).text + newAddStr + diffList.get(2).text;
                }
            }
        }
        // Any other shape, or an insertion with no '#', returns afterText unchanged and records
        // nothing.
        return afterText;
    }


    public static String truncateToCount(String beforeTextTemp, String afterText, int txtCount, List<Integer> diffIndexList){
        String newAddStr;
        try {
            Diff_match_patch dmp = new Diff_match_patch();
            LinkedList<Diff_match_patch.Diff> diffList = dmp.diffMain(beforeTextTemp, afterText);
            if (diffList == null || diffList.size() == 0) {
                return afterText;
            }
            //分类处理
            if (diffList.size() == 1) {
                //去掉末尾 txtCount 个字符
                int tmpSubCount = afterText.length() - txtCount;
                if (tmpSubCount < 0) {
                    tmpSubCount = 0;
                }
                newAddStr = afterText.substring(0, tmpSubCount);
                diffIndexList.add(newAddStr.length());
                return newAddStr;
            } else if (diffList.size() == 2) {
                //前半段与原文相同，新增内容在后面
                if (TextUtils.equals(diffList.get(0).text, beforeTextTemp)) {
                    //判断后面新增的字符串长度超过txtCount
                    String addStr = diffList.get(1).text;
                    // For example, "hello" to "hello world" with txtCount 3 keeps " wo", records 3
                    // and returns "hello wo"; an insertion of txtCount or fewer characters falls
                    // through to the end.
                    if (addStr.length() > txtCount) {
                        //新增的字符串去掉末尾 txtCount 个字符
                        newAddStr = addStr.substring(0, addStr.length() - txtCount);
                        diffIndexList.add(txtCount);
                        newAddStr = diffList.get(0).text + newAddStr;
                        return newAddStr;
                    }
                } else if (TextUtils.equals(diffList.get(1).text, beforeTextTemp)) {
                    //在前面的字符串处理
                    String addStr = diffList.get(0).text;
                    if (addStr.length() > txtCount) {
                        newAddStr = addStr.substring(0, addStr.length() - txtCount);
                        diffIndexList.add(txtCount);
                        newAddStr = newAddStr + diffList.get(1).text;
                        return newAddStr;
                    }
                }
            } else if (diffList.size() == 3) {
                //新增内容在中间
                String addStr = diffList.get(1).text;
                if (addStr.length() > txtCount) {
                    newAddStr = addStr.substring(0, addStr.length() - txtCount);
                    diffIndexList.add(txtCount);
                    newAddStr = diffList.get(0).text + newAddStr + diffList.get(2).text;
                    return newAddStr;
                }
            }
            // Reached when no branch returned: the whole growth in length is recorded and the old
            // text is returned, discarding the edit. An exception also returns the old text but
            // records nothing.
            diffIndexList.add(afterText.length() - beforeTextTemp.length());
        } catch(Exception e) {
            if(KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
        return beforeTextTemp;
    }

}
