/*
 * Builds one monitoring record for an event: its type id, success state, elapsed time and failure
 * details, stamped with device and session context. The no-argument constructor reads channel,
 * device id, network type, user id and version code from AppFacade, DisplayUtils, NetworkUtils and
 * UserSession. It then derives md5 from the current uptime and kgsign from md5 plus Type, OS, net,
 * ver and state. The other constructors chain to it, set Type and state, and recompute kgsign to
 * cover them. Delay, fs and error are not signed.
 */
package com.zaltatro.fanxing.core.monitor;

import android.content.Context;
import android.os.SystemClock;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.NetworkUtils;
import com.zaltatro.fx.ums.util.Md5Util;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

public class MonitorEntity implements Marker {
	/**
	 * 事件类型id
	 */
	public int Type;
	/**
	 * 0：失败
	 */
	public int state;
	/**
	 * 消耗
	 */
	public String Delay = "-1";

	/**
	 * 如果状态是失败，有这个字段。错误码。
	 */
	public String fs;
	/**
	 * 如果状态是失败，有这个字段。错误消息。
	 */
	public String error;
	/**
	 * 用户ID
	 */
	public String uid;
	/**
	 * 设备
	 */
	public String Imei;
	/**
	 * 频道ID
	 */
	public int ChannelID;

	/**
	 * 版本
	 */
	public int ver;
	/**
	 * 平台
	 */
	public int OS = 0;
	/**
	 * 网络类型
	 */
	public int net;
	/**
	 *md5Time
	 */
	public String md5;
	/**
	 * 签名
	 */
	public String kgsign;

	/**
	 * Type and state are still zero here, so this kgsign matches a type 0, state 0 event until a
	 * chaining constructor recomputes it.
	 */
	public MonitorEntity() {
		Context context = AppFacade.getApplication();
		this.ChannelID = AppFacade.getChannelId();
		this.Imei = DisplayUtils.getImei(context);
		this.net = NetworkUtils.getNetworkType(context);
		this.uid = String.valueOf(UserSession.getUserId());
		this.ver = AppFacade.getVersionCode();
		// Hashes the uptime as a decimal string, so two entities built in the same millisecond get
		// the same md5.
		this.md5 = Md5Util.md5(SystemClock.uptimeMillis()+"");
		this.kgsign = Md5Util.md5(md5 + Type + OS + net + ver + state);
	}

	/**
	 * Delegates to the failure-detail constructor, then overwrites the default Delay of -1; for
	 * example delay 250 gives Delay "250".
	 */
	public MonitorEntity(int type, int state, long delay, Integer faildReason,
			String reasonDescription) {
		this(type, state, faildReason, reasonDescription);
		this.Delay = String.valueOf(delay);
	}
	
	public MonitorEntity(int type, int state) {
		this();
		this.Type = type;
		this.state = state;
		this.kgsign = Md5Util.md5(md5 + Type + OS + net + ver + state);
	}
	
	public MonitorEntity(int type, int state, long delay) {
		this();
		this.Type = type;
		this.state = state;
		this.kgsign = Md5Util.md5(md5 + Type + OS + net + ver + state);
		this.Delay = String.valueOf(delay);
	}

	public MonitorEntity(int type, int state, Integer faildReason,
			String reasonDescription) {
		this(type, state);
		// Failure details are filled only when state is 0; for any other state fs and error stay
		// null even if a reason is passed.
		if (state == 0) {
			this.fs = faildReason == null ? " -1" : String.valueOf(faildReason);
			this.error = reasonDescription == null ? "-1" : reasonDescription;
		}
	}

	public int getType() {
		return Type;
	}

	/**
	 * Setters change fields without recomputing kgsign, which keeps its value from construction.
	 */
	public void setType(int type) {
		Type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getNet() {
		return net;
	}

	public void setNet(int net) {
		this.net = net;
	}

	public int getOS() {
		return OS;
	}

	public void setOS(int oS) {
		OS = oS;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getKgsign() {
		return kgsign;
	}

	public void setKgsign(String kgsign) {
		this.kgsign = kgsign;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getFs() {
		return fs;
	}

	public void setFs(String fs) {
		this.fs = fs;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImei() {
		return Imei;
	}

	public void setImei(String imei) {
		Imei = imei;
	}

	public String getDelay() {
		return Delay;
	}

	public void setDelay(String delay) {
		Delay = delay;
	}

	public int getChannelID() {
		return ChannelID;
	}

	public void setChannelID(int channelID) {
		ChannelID = channelID;
	}

}
