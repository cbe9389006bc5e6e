package com.zaltatro.framework.component.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CharacterFilter {
    public static String FileNameFilter(String str) throws PatternSyntaxException {
        //首先去除空格
        str = str.replace(" ", "");
        // 将“/”替换为“_”，其余特殊字符直接去除
        //不替换“-”
        str = str.replace("/", "_");
        String regEx = "[\\\\/*?<>:\"|\u000E]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
