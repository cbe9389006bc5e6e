/*
 * Keeps one process-wide instance holding two configs, a record-entry config for the primary
 * entrance and a publish-auth config for the secondary one, and derives from their flags whether
 * the camera may be opened. The configs are filled through startPrimaryCheck and
 * startSecondaryCheck, each with an optional completion callback, and emptied by the reset
 * methods. It also shows the ban dialog, taking its text from the secondary config.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.shortvideo.controller.entrance.PublishAuthConfig;
import com.zaltatro.fanxing.shortvideo.controller.entrance.RecordEntryConfig;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 主入口相关配置
 */
public class EntranceManager {
	private RecordEntryConfig recordEntryConfig = new RecordEntryConfig();

    private PublishAuthConfig publishAuthConfig = new PublishAuthConfig();
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile EntranceManager instance;

    private EntranceManager() {
    }

    public static EntranceManager getInstance() {
        if (instance == null) {
            synchronized (EntranceManager.class) {
                if (instance == null) {
                    instance = new EntranceManager();
                }
            }
        }
        return instance;
    }

    public PublishAuthConfig getSecondaryEntrance(){
        return publishAuthConfig;
    }

	/**
	 * The primary entrance counts as enabled as soon as its config has loaded.
	 */
	public boolean isPrimaryEnabled(){
		return recordEntryConfig.isLoaded();
	}

	/**
	 * 当前主入口是否有效
	 */
	public boolean isPrimaryAvailable(){
		return isPrimaryEnabled() && recordEntryConfig.isEnabled();
	}

	public boolean isPrimaryVerified(){
		return recordEntryConfig.isWhitelistEnabled();
	}

	/**
	 * The primary entrance must be loaded and enabled. If its whitelist flag is on, the secondary
	 * config must also be loaded and report the user as in its whitelist; if the flag is off, the
	 * secondary config is not consulted at all.
	 */
	public boolean canEnterCamera() {
		return isPrimaryAvailable() && ((isPrimaryVerified() && isSecondaryLoaded() && isSecondaryAvailable()) || !isPrimaryVerified());
	}

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 次级入口 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	public boolean isSecondaryAvailable() {
		return publishAuthConfig.isInWhitelist();
	}

	public boolean isSecondaryEnabled() {
		// Returns the publish-auth config's isForbidden flag.
		return publishAuthConfig.isForbidden();
	}

    public boolean isSecondaryVerified(){
        return publishAuthConfig.isRealAuthEnabled();
    }

    public int getSecondaryInt(String key, int defaultValue){
        return publishAuthConfig.getInt(key, defaultValue);
    }

    public boolean isSecondaryLoaded(){
        return publishAuthConfig.isLoaded();
    }
	//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 配置操作 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	public void startPrimaryCheck(Context context, Callback2 callBack) {
		recordEntryConfig.fetchConfig(context, callBack);
	}

	public boolean isPrimaryReady(){
		return recordEntryConfig.isRecordTimeSelectable();
	}

	public boolean isPrimaryAllowed(){
		// Returns the record-entry config's isInModelBlacklist flag.
		return recordEntryConfig.isInModelBlacklist();
	}

	public boolean isPrimaryPending() {
		// Returns the record-entry config's isInModelWhitelist flag.
		return recordEntryConfig.isInModelWhitelist();
	}


	/**
	 * 检测次级入口
	 */
	public void checkSecondary(Context context) {
		// Fetches only while the secondary config is not loaded and passes no callback, so calls
		// made after it has loaded do nothing.
		if(!EntranceManager.getInstance().isSecondaryLoaded()) {
			startSecondaryCheck(context, null);
		}
	}
	
	public void startSecondaryCheck(Context context, Callback2 callBack) {
        publishAuthConfig.fetchConfig(context, callBack);
    }

    public void resetSecondary() {
        publishAuthConfig.clearConfig();
    }

    public void resetAll() {
		recordEntryConfig.clearConfig();
        publishAuthConfig.clearConfig();
    }

    public interface Callback2 {
        void onComplete();
    }

    /**
     * Uses the secondary config's "alter" text and falls back to the built-in message when that
     * key is missing or empty.
     */
    public void showBanDialog(Activity activity) {
        String defaultAlterContent = "你的账号因违规次数较多，近期将无法拍摄视频，请严格遵守平台的规则，感谢你的配合。";
        String alterContent = publishAuthConfig.getString("alter", defaultAlterContent);
        if(TextUtils.isEmpty(alterContent)) {
            alterContent = defaultAlterContent;
        }
        Dialog dialog = DialogUtils.showHighlightDialog(activity, "禁止拍摄", alterContent,
                "确定", false, true, new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        if(dialog != null) {
            // 给message设置一个上边距
            TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
            if(messageView != null) {
                try {
                    // If the message view's layout params are not FrameLayout ones, the cast
                    // throws and the error is only printed, so the dialog is shown without the
                    // margin.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) messageView.getLayoutParams();
                    lp.topMargin = activity.getResources().getDimensionPixelSize(AppResources.DimenRes.fx_common_10dp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
