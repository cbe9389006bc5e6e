// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: what one share
// posts.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
