/*
 * Contract that each request object fulfils: its URL, its method as one of the type codes, the GET
 * query string, the POST entity, the headers and the client settings.
 */
package com.zaltatro.framework.http;

import java.util.Hashtable;

import org.apache.commons.httpclient.methods.RequestEntity;

public interface RequestPackage {
	
	/**
	 * Interface fields are implicitly static and final.
	 */
	public int TYPE_GET = 1;
	public int TYPE_POST = 2;
	public int TYPE_PUT = 3;
	public int TYPE_DELETE = 4;
	
	public String getUrl();
	
	/**
	 * 获取请求的参数
	 * @return
	 */
	public String getGetRequestParams();
	
	/**
	 * 设置Post请求的参数
	 * @return
	 */
	public RequestEntity getPostRequestEntity();
	
	/**
	 * 请求的头部参数
	 * @return
	 */
	public Hashtable<String, String> getRequestHeaders();
	
	/**
	 * 设置请求时候的一些属性
	 * @return
	 */
	public Hashtable<String, Object> getSettings();
	
	public int getRequestType();
}
