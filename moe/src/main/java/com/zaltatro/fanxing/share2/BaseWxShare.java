/*
 * Builds WeChat SDK WXMediaMessage objects from the shared Bundle for the friend and timeline
 * targets. buildMessage picks a media object by the Bundle's type code, then fills in the
 * description, the title and a JPEG thumbnail through the BaseShareAction getters. Each build
 * method fills only the fields its kind of media needs.
 */
package com.zaltatro.fanxing.share2;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信、朋友圈抽象类，微信类share公共方法
 * 
 */
public abstract class BaseWxShare extends BaseShareAction {

    public BaseWxShare(Activity activity) {
        super(activity);
    }

    protected WXMediaMessage buildMessage(Bundle datas) {
        WXMediaMessage.IMediaObject messageObject;
        // Any type outside 1 to 4, including a missing key that reads as 0, falls through to a
        // webpage object that points at the Bundle url.
        int type = getType(datas);
        // 1:文本 2:图片 3:音乐 4:视频，其余按网页处理
        if (type == 1) {
            messageObject = buildText(datas);
        } else if (type == 2) {
            messageObject = buildImage(datas);
        } else if (type == 3) {
            messageObject = buildMusic(datas);
        } else if (type == 4) {
            messageObject = buildVideo(datas);
        } else {
            messageObject = buildWebpage(datas);
        }
        WXMediaMessage msg = new WXMediaMessage(messageObject);
        msg.description = getDesc(datas);
        msg.title = getTitle(datas);
        // getThumb returns a new square bitmap or the launcher icon, which is encoded at quality
        // 100 and recycled straight after encoding.
        msg.thumbData = toJpegBytes(getThumb(datas), true);

        return msg;
    }

    /**
     * 生成 网页类微信朋友圈消息
     */
    protected WXWebpageObject buildWebpage(Bundle datas) {
        WXWebpageObject pageObj = new WXWebpageObject();
        pageObj.webpageUrl = getUrl(datas);
        return pageObj;
    }

    /**
     * 生成 文本类微信朋友圈消息
     */
    protected WXTextObject buildText(Bundle datas) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = getDesc(datas);
        return textObj;
    }

    /**
     * 生成 图片类微信朋友圈消息
     */
    protected WXImageObject buildImage(Bundle datas) {
        WXImageObject imgObj = new WXImageObject();
        // Priority is imgPath first, then the in-memory image; when only imgUrl is present,
        // neither field is set.
        if (datas.containsKey("imgPath")) {
            imgObj.imagePath = datas.getString("imgPath");
        } else if (!datas.containsKey("imgUrl")) {
            // Quality 85 keeps the payload smaller than the thumbnail's 100. The Bundle's bitmap
            // is not recycled because buildMessage reads it again afterwards through getThumb.
            imgObj.imageData = toJpegBytes(getImage(datas), 85, false);
        }
        return imgObj;
    }

    /**
     * 生成 音乐类微信朋友圈消息
     */
    protected WXMusicObject buildMusic(Bundle datas) {
        WXMusicObject musicObj = new WXMusicObject();
        musicObj.musicUrl = getUrl(datas);
        // The low-bandwidth URL is optional and is set only when its key exists; buildVideo
        // handles its own low-band key the same way.
        if (datas.containsKey("musicLowBandUrl")) {
            musicObj.musicLowBandUrl = datas.getString("musicLowBandUrl");
        }
        return musicObj;
    }

    /**
     * 生成 视频类微信朋友圈消息
     */
    protected WXVideoObject buildVideo(Bundle datas) {
        WXVideoObject videoObj = new WXVideoObject();
        videoObj.videoUrl = getUrl(datas);
        if (datas.containsKey("videoLowBandUrl")) {
            videoObj.videoLowBandUrl = datas.getString("videoLowBandUrl");
        }
        return videoObj;
    }

}
