/*
 * Turns composed post text into the form sent to the server. Plain " @nickname " mentions of known
 * users become inline @{{json}}@ markers; the markers are then parsed back into a de-duplicated
 * user list and comma-separated ids, and #topic# tags are matched against known subjects and
 * serialized with Gson. buildPostContent runs encodeMentions before decodeMentions and
 * extractSubjects because both later steps read the encoded text. The user list is both input and
 * output, since decodeMentions clears it and refills it from the markers.
 */
package com.zaltatro.moe.utils;

import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MentionParser {
    /**
     * 解析@数据
     */
    public static String[] parseMentionsAndSubjects(String result, List<MoeUserEntity> beforeMObjects, ArrayList<SubjectEntity> subjectList, boolean hasSubjectCount) {
        // 解析@
        ArrayList<MoeUserEntity> cMObjects = new ArrayList<>();
        // Works on a copy, so the caller's user list is never cleared or rebuilt; subjectList is
        // passed straight through and is still cleared on empty input.
        cMObjects.addAll(beforeMObjects);
        return buildPostContent(result, cMObjects, subjectList, hasSubjectCount);
    }
    /**
     * 解析@数据
     * @return 第一个String表示服务器需要的格式，第二个String表示@用户的id（逗号分隔），第三个String表示话题
     */
    public static String[] buildPostContent(String result, ArrayList<MoeUserEntity> beforeMObjects, List<SubjectEntity> subjectList, boolean hasSubjectCount) {
        String[] postContent = null;
        // Null or empty text clears both lists and returns null rather than an empty array.
        if (TextUtils.isEmpty(result)) {
            // 清空@缓存
            beforeMObjects.clear();
            // 清空话题缓存
            subjectList.clear();
            return postContent;
        }

        // 设置实际要发送的正文内容
        String realContent = encodeMentions(result, beforeMObjects);
        // Rebuilds beforeMObjects from the markers in the encoded text, so a known user whose
        // mention was not encoded is dropped from the list.
        String returnContent = decodeMentions(realContent, beforeMObjects);
        List<SubjectEntity> subjectEntityList = extractSubjects(realContent, subjectList);
        postContent = new String[3];
        postContent[0] = realContent;
        postContent[1] = returnContent;
        postContent[2] = JsonUtils.getGson().toJson(subjectEntityList);
        return postContent;
    }

    public static String encodeMentions(String result, ArrayList<MoeUserEntity> beforeMObjects){
        // 添加@数据
        ArrayList<String> dataList = new ArrayList<>();
        // 正则取出数据
        Pattern p = Pattern.compile("\\s@[^\n\\s]+\\s");
        Matcher m = p.matcher(result);
        while (m.find()) {
            dataList.add(m.group(0).replace("@", "").trim());
        }
        int length = dataList.size();
        // Every known user is compared with every captured name; a nickname captured twice is
        // replaced twice, because each replaceFirst takes the next remaining occurrence.
        for (MoeUserEntity entity : beforeMObjects) {
            for (int i = 0; i < length; i++) {
                // 替换操作,取得要替换的数据以及数据,特殊字符进行处理
                String originalName = dataList.get(i);
                String usedName = entity.getNickname();
                if (usedName.equals(originalName)) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("id", entity.getUserId());
                        obj.put("name", entity.getNickname());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 替换json字符，变成 @{{...}}@ 的格式
                    String targetString = obj.toString().replace("{", "@{{").replace("}", "}}@");
                    KGLog.d("AtParseUtils", "json " + targetString);
                    // 转义正则特殊字符
                    originalName = Pattern.quote(originalName);
                    result = result.replaceFirst(" @" + originalName + " ", Matcher.quoteReplacement(targetString));
                }
            }
        }
        return result;
    }

    public static List<SubjectEntity> extractSubjects(String result, List<SubjectEntity> subjectList){
        // 设置话题内容
        ArrayList<String> tagNames = new ArrayList<>();
        // 正则取出数据
        Pattern tagPattern = Pattern.compile("#[^#\\n\\s]{1,24}#");
        Matcher matcher = tagPattern.matcher(result);
        while (matcher.find()) {
            String targetString = matcher.group(0);
            // Matches with a PhoneUtils.getTextLength of 27 or more are skipped, and only the
            // first 10 accepted tags are kept.
            if (PhoneUtils.getTextLength(targetString) < 27 && !(tagNames.size() >= 10)) {
                tagNames.add(targetString.replace("#", "").trim());
            }
        }
        int subjectSize = tagNames.size();
        List<SubjectEntity> subjectEntityList = subjectList;
        List<SubjectEntity> tmpAddSubjectList = new ArrayList<>();
        for (int i = 0; i < subjectSize; i++) {
            String originalName = tagNames.get(i);
            boolean isHasAdded = false;
            // Only the first known subject with an equal name is used.
            for (SubjectEntity mSubjectDetail: subjectEntityList) {
                String usedName = mSubjectDetail.getName();
                if (usedName.equals(originalName)) {
                    try {
                        tmpAddSubjectList.add(mSubjectDetail);
                        isHasAdded = true;
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!isHasAdded) {
                // 未匹配到已有话题，以 id 0 新建
                SubjectEntity subjectEntity = new SubjectEntity(0, originalName, "");
                tmpAddSubjectList.add(subjectEntity);
            }
        }

        // 去重List
        List<SubjectEntity> newSubjectList = new ArrayList<>();
        // Keeps the first entity for each name, in tag order, so a tag repeated in the text yields
        // one subject.
        for (SubjectEntity entity: tmpAddSubjectList) {
            boolean isH = false;
            for (SubjectEntity newEntity: newSubjectList) {
                if (TextUtils.equals(entity.getName(), newEntity.getName())) {
                    isH = true;
                    break;
                }
            }
            if (!isH) {
                newSubjectList.add(entity);
            }
        }
        return newSubjectList;
    }


    /**
     * Same pattern and limits as extractSubjects, but names keep their '#' delimiters and are not
     * matched to subjects; null or empty text gives an empty list.
     */
    public static ArrayList<String> extractSubjectNames(String result){
        ArrayList<String> tagNames = null;
        if (TextUtils.isEmpty(result)) {
            tagNames = new ArrayList<>();
        } else {
            tagNames = new ArrayList<>();
            // 设置话题内容
            // 正则取出数据
            Pattern tagPattern = Pattern.compile("#[^#\\n\\s]{1,24}#");
            Matcher matcher = tagPattern.matcher(result);
            while (matcher.find()) {
                String targetString = matcher.group(0);
                if (TextUtils.isEmpty(targetString)) {
                    continue;
                }
                if (PhoneUtils.getTextLength(targetString) < 27 && !(tagNames.size() >= 10)) {
                    tagNames.add(targetString);
                }
            }
        }
        return tagNames;
    }


    // 解析 @{{...}}@ 数据，重建@用户列表，返回去重后以逗号分隔的用户id
    private static String decodeMentions(String result, ArrayList<MoeUserEntity> beforeMObjects) {
        // 数据解析
        ArrayList<String> stringAll = new ArrayList<>();
        // Splits the text at each '@{{'. Every piece after the first starts right after a marker,
        // and its text up to the first '}}@' is rebuilt into a JSON object by restoring the
        // braces.
        while (result.contains("@{{")) {
            int index = result.indexOf("@{{");
            String temp = result.substring(0, index);
            stringAll.add(temp);
            result = result.substring(index + 3);
        }
        stringAll.add(result);
        StringBuilder wbids = new StringBuilder();
        int size = stringAll.size();
        if (size > 0) {
            beforeMObjects.clear();
            for (int i = 0; i < stringAll.size(); i++) {
                String string = stringAll.get(i);
                if (string.contains("}}@")) {
                    String temp = string.substring(0, string.indexOf("}}@") + 3);
                    temp = temp.replace("}}@", "}");
                    temp = "{" + temp;
                    JSONObject json = null;
                    try {
                        // Malformed marker contents are logged and skipped, so they add no user.
                        json = new JSONObject(temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String name = json.optString("name");
                        String id = json.optString("id");
                        MoeUserEntity moeUserEntity = new MoeUserEntity();
                        moeUserEntity.setUserId(id);
                        moeUserEntity.setNickname(name);
                        beforeMObjects.add(moeUserEntity);
                    }
                }

            }
        }
        if (beforeMObjects.size() > 0) {
            distinctUsers(beforeMObjects);
            for (MoeUserEntity user : beforeMObjects) {
                wbids.append(user.getUserId()).append(",");
            }
            // Removes the trailing comma; for example, ids 7, 9, 7 leave users 7 and 9 and give
            // "7,9".
            wbids.deleteCharAt(wbids.length() - 1);
            return wbids.toString();
        } else {
            return "";
        }
    }

    /**
     * Keeps the first user for each id, in original order, and rewrites the given list in place,
     * returning that same list.
     */
    public static ArrayList<MoeUserEntity> distinctUsers(ArrayList<MoeUserEntity> users) {
        ArrayList<MoeUserEntity> moeUserEntities = new ArrayList<>();
        Set<String> uidSet = new HashSet<>();
        for (MoeUserEntity item: users) {
            if (uidSet.add(item.getUserId())) {
                moeUserEntities.add(item);
            }
        }
        users.clear();
        users.addAll(moeUserEntities);
        return users;
    }
}
