package com.zaltatro.shortvideoapp.common.facade;

import android.os.Bundle;

/**
 * Implemented by the activity; BaseFacade.getHost casts its activity to this type.
 */
public interface FacadeHost {

	/**
	 * 派发事件
	 * 
	 * @param eventId - 事件id
	 * @param extras - bundle类型的消息内容
	 */
	public void dispatchEvent(int eventId, Bundle extras);
	
	/**
	 * 获取提供给开发者使用的Facade实例，不同的Host，可以在这里提供不同的facade
	 */
	public Facade getFacade();

}
