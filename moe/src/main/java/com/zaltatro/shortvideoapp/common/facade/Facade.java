/*
 * Contract that lets a presenter reach its Activity and host, send events to all presenters, and
 * register or look up services and presenters by interface class.
 */
package com.zaltatro.shortvideoapp.common.facade;

import android.app.Activity;
import android.os.Bundle;

public interface Facade {

	public Activity getActivity();
	public FacadeHost getHost();

	public boolean isActivityGone();

	/*
	 * 事件相关start
	 */
	public void dispatchEvent(int eventId, Bundle extras);
	/*
	 * 事件相关end
	 */

	/*
	 * 服务API相关start
	 */

	public void provideService(Service2 service);

	public <T extends Service2> T getService(Class<T> serviceClass);
	/*
	 * 服务API相关end
	 */


	/*
	 * 业务逻辑API相关start
	 */
	public void providePresenter(Presenter presenter);

	public <T extends Presenter> T getPresenter(Class<T> presenterClass);
	
	/**
	 * BaseFacade resolves the given class to its declared Presenter sub-interface before removing.
	 */
	public <T extends Presenter> void removePresenter(Class<T> presenter);

	/*
	 * 业务逻辑API相关end
	 */

}
