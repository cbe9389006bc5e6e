/*
 * Maps integer share types to ShareTarget objects bound to the activity. Each lookup creates a new
 * target and remembers the latest one per type. getTargets keeps the requested order and skips
 * types with no mapping. Activity results go to every remembered target, so whichever one launched
 * an outside flow can handle its reply.
 */
package com.zaltatro.fanxing.common.share;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.fanxing.share2.CopyLinkShare;
import com.zaltatro.fanxing.share2.DownloadVideoShare;
import com.zaltatro.fanxing.share2.QqShare;
import com.zaltatro.fanxing.share2.QzoneShare;
import com.zaltatro.fanxing.share2.WeiboShare;
import com.zaltatro.fanxing.share2.WxTimelineShare;
import com.zaltatro.fanxing.share2.WxFriendShare;
import com.zaltatro.shortvideo.core.share.AbsShareMessageTemplates;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.module.player.entity.ImageShareMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按分享类型创建并缓存分享目标
 */
public class ShareTemplates extends AbsShareMessageTemplates {
	private Activity activity;
	/**
	 * Holds the newest target per type. A later getTarget for the same type replaces the older
	 * object, and only the newer one receives activity results.
	 */
	protected Map<Integer, ShareTarget> shareItems;

	public ShareTemplates(Activity activity) {
		super(activity);
		this.activity = activity;
		shareItems = new HashMap<Integer, ShareTarget>();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public List<ShareTarget> getTargets(int... shareType) {
		List<ShareTarget> list = new ArrayList<ShareTarget>();
		if (shareType != null) {
			for (int i : shareType) {
				ShareTarget t = getTarget(i);
				if (t != null) {
					list.add(t);
				}
			}
		}
		return list;
	}

	@Override
	public List<ShareTarget> getAllTargets() {
		// Fixed default order; type 11 is handled by getTarget but is not included here.
		return getTargets(3, 4, 1, 2, 5, 10, 12);
	}

	@Override
	public ShareTarget getTarget(int type) {
		ShareTarget target = null;
		// Types other than 1 to 5, 10, 11 and 12 leave the target null, and nothing is cached for
		// them.
		switch (type) {
		case 1:
			target = new QqShare(activity);
			break;
		case 2:
			target = new QzoneShare(activity);
			break;
		case 3:
			target = new WxFriendShare(activity);
			break;
		case 4:
			target = new WxTimelineShare(activity);
			break;
		case 5:
			target = new WeiboShare(activity);
			break;
		case 10:
			target = new CopyLinkShare(activity);
			break;
		case 11:
			target = new ImageShareMenuItem(activity);
			break;
		case 12:
			target = new DownloadVideoShare(activity);
			break;
		}
		if (shareItems != null && target != null) {
			shareItems.put(type, target);
		}
		return target;
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		if (shareItems != null) {
			for (ShareTarget t : shareItems.values()) {
				t.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}
