/*
 * Keeps one Activity's services and presenters in maps keyed by the Service2 or Presenter
 * sub-interface each object implements. It fans events, clicks, activity results and lifecycle
 * calls out to every registered presenter. Keys come from getServiceInterface and
 * getPresenterInterface, which scan a class's declared interfaces and cache the result in static
 * maps shared by all facades. Each fan-out walks a copy of the presenter map, so a presenter may
 * add or remove presenters while being called. getLifeStatus notifies each presenter and then
 * clears both registries and both shared caches.
 */
package com.zaltatro.shortvideoapp.common.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.utils.Preconditions2;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFacade implements Facade, PresenterLifecycle {

	private final Map<Class<? extends Service2>, Service2> services;
	private final Map<Class<? extends Presenter>, Presenter> presenters;
	/**
	 * Static, so a lookup cached by one facade is reused by others until any facade's clearAll
	 * empties it.
	 */
	private static final Map<Class, Class<Service2>> serviceInterfaceCache = new HashMap<Class, Class<Service2>>();
	private static final Map<Class, Class<Presenter>> presenterInterfaceCache = new HashMap<Class, Class<Presenter>>();
	protected Activity activity;
	protected Context appContext;

	/**
	 * Only interfaces the class itself declares are checked, not those of superclasses, and the
	 * first strict sub-interface of Service2 wins. A class declaring Service2 and FooService
	 * extends Service2 is keyed by FooService. A class with no match yields null, which is not
	 * cached, so the scan repeats on each call.
	 */
	@SuppressWarnings("unchecked")
	public static Class<Service2> getServiceInterface(Class serviceObjClass) {
		Preconditions2.checkNotNull(serviceObjClass,
				"service class could not be null");
		Class<Service2> serviceClass = serviceInterfaceCache.get(serviceObjClass);
		if (serviceClass == null) {
			for (Class<?> anInterface : serviceObjClass.getInterfaces()) {
				if (Service2.class != anInterface && Service2.class.isAssignableFrom(anInterface)) {
					serviceClass = (Class<Service2>)anInterface;
					serviceInterfaceCache.put(serviceObjClass, serviceClass);
					break;
				}
			}
		}
		return serviceClass;
	}
	
	/**
	 * Same lookup for Presenter sub-interfaces, used both when registering presenters and when
	 * resolving the class passed to removePresenter.
	 */
	@SuppressWarnings("unchecked")
	public static Class<Presenter> getPresenterInterface(Class presenterObjClass) {
		Preconditions2.checkNotNull(presenterObjClass,
				"presenter class could not be null");
		Class<Presenter> presenterClass = presenterInterfaceCache.get(presenterObjClass);
		if (presenterClass == null) {
			for (Class<?> anInterface : presenterObjClass.getInterfaces()) {
				if (Presenter.class != anInterface && Presenter.class.isAssignableFrom(anInterface)) {
					presenterClass = (Class<Presenter>)anInterface;
					presenterInterfaceCache.put(presenterObjClass, presenterClass);
					break;
				}
			}
		}
		return presenterClass;
	}

	public BaseFacade(Activity activity) {
		this.activity = activity;
		appContext = activity.getApplicationContext();
		services = new HashMap<Class<? extends Service2>, Service2>();
		presenters = new HashMap<Class<? extends Presenter>, Presenter>();
	}
	
	@Override
	public Activity getActivity(){
		return activity;
	}
	
	@Override
	public FacadeHost getHost() {
		// Requires the Activity to implement FacadeHost; otherwise the cast throws
		// ClassCastException.
		return (FacadeHost)activity;
	}

	/**
	 * Presenters are called in HashMap iteration order, so no order among them is guaranteed; null
	 * entries are skipped.
	 */
	@Override
	public synchronized void dispatchEvent(int eventId, Bundle extras) {
		Map<Class<? extends Presenter>, Presenter> map = copyPresenters();
		for (Map.Entry<Class<? extends Presenter>, Presenter> entry : map.entrySet()) {
			Presenter presenter = entry.getValue();
			if (presenter != null) {
				presenter.onEvent(eventId, extras);
			}
		}
	}
	
	public synchronized void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		Map<Class<? extends Presenter>, Presenter> map = copyPresenters();
		for (Map.Entry<Class<? extends Presenter>, Presenter> entry : map.entrySet()) {
			Presenter presenter = entry.getValue();
			if (presenter != null) {
				presenter.onActivityResult3(requestCode, resultCode, data);
			}
		}
	}
	
	public synchronized void dispatchViewClick(View view) {
		Map<Class<? extends Presenter>, Presenter> map = copyPresenters();
		for (Map.Entry<Class<? extends Presenter>, Presenter> entry : map.entrySet()) {
			Presenter presenter = entry.getValue();
			if (presenter != null) {
				presenter.onViewClick(view);
			}
		}
	}

	@Override
	public synchronized void provideService(Service2 service) {
		Preconditions2.checkNotNull(service, "provideService service could not be null");
		// A later service with the same interface replaces the earlier one; a class declaring no
		// Service2 sub-interface fails the null check below.
		Class<Service2> serviceClass = getServiceInterface(service.getClass());
		Preconditions2.checkNotNull(serviceClass, "provideService service must assignable from IService");
		services.put(serviceClass, service);
	}
	
	/**
	 * The argument is resolved like an implementation class, and the key found is removed; the
	 * removed presenter gets getLifeStatus first.
	 */
	@Override
	public synchronized<T extends Presenter> void removePresenter(Class<T> presenter) {
		Class<Presenter> presenterClass = getPresenterInterface(presenter);
		if (presenterClass != null) {
			Presenter iPresenter = presenters.get(presenterClass);
			if (iPresenter != null) {
				iPresenter.getLifeStatus();
			}
			presenters.remove(presenterClass);
		}
	}
	
	@Override
	public synchronized void providePresenter(Presenter presenter) {
		Preconditions2.checkNotNull(presenter, "presenter service could not be null");
		Class<Presenter> presenterClass = getPresenterInterface(presenter.getClass());
		Preconditions2.checkNotNull(presenterClass, "provideService service must assignable from IService"); 
		presenters.put(presenterClass, presenter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Service2> T getService(Class<T> serviceClass) {
		Preconditions2.checkNotNull(serviceClass, "serviceClass could not be null");
		// Looks up by exact key, so the interface class must be passed; an implementation class
		// finds nothing and yields null.
		return (T) services.get(serviceClass);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Presenter> T getPresenter(Class<T> presenterClass) {
		Preconditions2.checkNotNull(presenterClass, "presenterClass could not be null");	
		return (T) presenters.get(presenterClass);
	}

	public synchronized void clearAll() {
		services.clear();
		presenters.clear();
		// Clearing the static caches affects every facade, which then rescans interfaces on its
		// next registration.
		serviceInterfaceCache.clear();
		presenterInterfaceCache.clear();
	}

	@Override
	public void onCreate2() {
		Map<Class<? extends Presenter>, Presenter> map = copyPresenters();
		for (Map.Entry<Class<? extends Presenter>, Presenter> entry : map.entrySet()) {
			Presenter presenter = entry.getValue();
			if (presenter != null) {
				presenter.onCreate2();
			}
		}
	}

	@Override
	public void onResume2() {
		Map<Class<? extends Presenter>, Presenter> map = copyPresenters();
		for (Map.Entry<Class<? extends Presenter>, Presenter> entry : map.entrySet()) {
			Presenter presenter = entry.getValue();
			if (presenter != null) {
				presenter.onResume2();
			}
		}
	}

	@Override
	public void onPause2() {
		Map<Class<? extends Presenter>, Presenter> map = copyPresenters();
		for (Map.Entry<Class<? extends Presenter>, Presenter> entry : map.entrySet()) {
			Presenter presenter = entry.getValue();
			if (presenter != null) {
				presenter.onPause2();
			}
		}
	}

	@Override
	public void onStop2() {
		Map<Class<? extends Presenter>, Presenter> map = copyPresenters();
		for (Map.Entry<Class<? extends Presenter>, Presenter> entry : map.entrySet()) {
			Presenter presenter = entry.getValue();
			if (presenter != null) {
				presenter.onStop2();
			}
		}
	}

	@Override
	public void getLifeStatus() {
		Map<Class<? extends Presenter>, Presenter> map = copyPresenters();
		for (Map.Entry<Class<? extends Presenter>, Presenter> entry : map.entrySet()) {
			Presenter presenter = entry.getValue();
			if (presenter != null) {
				presenter.getLifeStatus();
			}
		}
		// Runs after the presenters are notified, so each presenter is still registered while its
		// own getLifeStatus runs.
		clearAll();
	}
	
	/**
	 * A snapshot keeps dispatch loops intact when presenters change the live map during a
	 * callback.
	 */
	private Map<Class<? extends Presenter>, Presenter> copyPresenters() {
		Map<Class<? extends Presenter>, Presenter> map = new HashMap<Class<? extends Presenter>, Presenter>();
		map.putAll(presenters);
		return map;
	}
	
}
