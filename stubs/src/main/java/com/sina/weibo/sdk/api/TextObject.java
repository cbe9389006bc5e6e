// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: a share's text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
