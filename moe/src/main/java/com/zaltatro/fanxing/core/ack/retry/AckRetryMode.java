/*
 * Records whether an ack host worked and reports network quality for a request to the APM layer,
 * for the concrete retry modes that extend this class. reportRequestResult stores a host's
 * availability per ack key in AckHostManager. reportNetQuality reads the RetryParam kept by the
 * base class and derives the host, scheme, status, error number and server IP from it. It then
 * sends a NetQualityData to ApmManager. hostKey is only stored and returned.
 */
package com.zaltatro.fanxing.core.ack.retry;

import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.ack.AckHostManager;
import com.zaltatro.fanxing.core.ack.entity.RetryParam;
import com.zaltatro.fanxing.core.apm.ApmManager;
import com.zaltatro.fanxing.core.apm.NetQualityData;
import com.zaltatro.fanxing.core.apm.NetQualityEntity;
import com.zaltatro.apmlib.apm.netquality.NetQualityEnum;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.util.InetAddressUtils;

public abstract class AckRetryMode extends BaseRetryMode {

	private String hostKey;

	protected AckRetryMode(RetryParam retryExtraParam, AckMode lastRetryMode) {
		super(retryExtraParam, lastRetryMode);
	}

	@Override
	public int reportRequestResult(String ackKey, String host, boolean isSuccess) {
		// The save result is only logged, and 0 is returned whatever the outcome.
		boolean setAckHostAvailable = AckHostManager.getInstance().saveHost(
				ackKey, host, isSuccess);
		LogUtils.debug("AckHostAttrRetryMode",
				"onRequestResult setAckHostAvailable=" + setAckHostAvailable);
		return 0;

	}

	public void setHostKey(String key) {
		this.hostKey = key;
	}

	public String getHostKey() {
		return this.hostKey;
	}
	
	public void reportNetQuality(Exception e){
		RetryParam data = getRetryParam();
		 // Without a RetryParam nothing is reported.
		 if (data != null) {
				String hostName = "";
				String clientIp = "";
				boolean is_https = false;
				URI uri;
				try {
					// If the URL is malformed the error is only printed, so hostName stays empty
					// and is_https stays false.
					uri = new URI(data.url);
					hostName = uri.getHost();
					 if("https".equals(uri.getScheme())){
						 is_https = true;
					 }
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			 String serverIp = "";
			 // Integer division drops the remainder; for example, 2500 becomes 2.
			 long time = data.time / 1000;
			 // Status 1 marks success and is set to 0 once an exception is given.
			 int status = 1;
			 int error_num = 0;
			 String error_msg = "";
			 int version = data.version;
			 // Map the failure type to the reported error number
			 if(e!=null){
				 status = 0;
				 // Subclasses are tested before their parents: ConnectException is a
				 // SocketException, and both are IOExceptions. An exception outside these keeps
				 // error_num 0 while status is 0.
				 if(e instanceof UnknownHostException){
					 error_num = 1;
				 }else if(e instanceof SocketTimeoutException){
					 error_num = 5;
				 }else if(e instanceof ConnectTimeoutException){
					 error_num = 2;
					 if(is_https){
						 String host = e.getMessage();
						 try {
							  // Splits the message on spaces and keeps the last token that is an
							  // IPv4 address.
							  String[] tt = TextUtils.isEmpty(host) ? null : host.split(" ");;
							  for(int i = 0;tt!=null && i < tt.length;i++){
								  if(InetAddressUtils.isIPv4Address(tt[i])){
									  host = tt[i];
								  }
							  }
						 } catch (Exception e2) {
							e2.printStackTrace();
						}
					 }
				 }else if(e instanceof ConnectException){
					 error_num = 3;
				 }else if(e instanceof SocketException){
					 error_num = 4;
				 }else if(e instanceof IOException){
					 error_num = 7;
				 }
			 }
			 NetQualityEnum type = NetQualityEnum.STATISTICS;
			 String site_name = hostName;
			 // DNS lookup is only done off the main thread
			 if (Looper.myLooper() != Looper.getMainLooper()) {
				
				// After an unknown-host failure, no second lookup is made and the literal
				// UnknownHost is reported. Otherwise a failed lookup leaves serverIp empty.
				if(error_num != 1){
					try {
						serverIp = InetAddress.getByName(hostName).getHostAddress();
					} catch (UnknownHostException eo) {
						eo.printStackTrace();
						LogUtils.info("AckHostAttrRetryMode", "网络质量上报服务端域名UnknownHost");
					}catch (SecurityException eo) {
						eo.printStackTrace();
					}
				}else{
					serverIp = "UnknownHost";
				}
			 }
			 NetQualityData netData = NetQualityData.create(site_name, status, version, 0, serverIp, time, error_num, error_msg, clientIp, 1005, AppFacade.getVersionCode());
			 // Only a non-null result is wrapped as a STATISTICS entity and sent.
			 if(netData!=null){
				 NetQualityEntity netQualityEntity = new NetQualityEntity(type, netData);
				 ApmManager.getInstance().reportNetQuality(netQualityEntity);
			 }
		}
	}
}
