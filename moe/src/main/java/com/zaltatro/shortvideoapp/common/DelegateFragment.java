/*
 * Fragment base that gathers delegates (a top bar, a loading view and a retry view) into one
 * CompositeDelegate and passes each lifecycle, back, memory and activity-result call on to it.
 * Subclasses choose which delegates exist by overriding needsPresenter, hasLoadingView and
 * hasRetryView, and onViewCreated builds them on the new view. It also runs onLazyInit once, the
 * first time the view exists while the page is visible to the user. Its title comes from the
 * arguments written by newArguments.
 */
package com.zaltatro.shortvideoapp.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.base.CompositeDelegate;
import com.zaltatro.shortvideo.common.base.DelegateManager;
import com.zaltatro.shortvideo.common.base.IDelegate;
import com.zaltatro.shortvideo.common.base.PageLifecycle;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.List;

public class DelegateFragment extends BasePagerFragment implements
		DelegateManager, PageLifecycle {
	
	protected String title;
	private CompositeDelegate delegateManager;
	protected boolean viewCreated = false;
	
	/**
	 * The key matches the one onCreate reads and the one SVFragContainerActivity puts in its
	 * intent, whose extras become this fragment's arguments.
	 */
	public static Bundle newArguments(String titil){
		Bundle bundle = new Bundle();
		bundle.putString("KEY_FRAG_TITLE", titil);
		return bundle;
	}
	
	protected void initPresenter(View root){
		ensureDelegateManager();
		// Created at most once per fragment instance; a rebuilt view adds no second bar delegate.
		if(presenter==null){
			presenter = new TopBarDelegate(getActivity(),isAutoLoad());
			presenter.attachView(root);
			presenter.setTitle(title);
			delegateManager.addDelegate(presenter);
		}
	}
	
	protected boolean isAutoLoad(){
		return true;
	}
	
	protected boolean needsPresenter(){
		return true;
	}
	
	/**
	 * Created on demand so delegates can be added before the view exists, for example through
	 * addDelegate.
	 */
	protected void ensureDelegateManager() {
		if (delegateManager == null) {
			delegateManager = new CompositeDelegate();
		}
	}

	protected boolean hasRetryView() {
		return false;
	}

	protected boolean hasLoadingView() {
		return false;
	}

	private LoadingDelegate loadingPresenter;
	private EmptyRefreshDelegate retryPresenter;
	private TopBarDelegate presenter;

	protected void initLoadingPresenter(View root) {
		ensureDelegateManager();
		if (loadingPresenter == null) {
			loadingPresenter = new LoadingDelegate(getActivity());
			loadingPresenter.attachView(root);
			delegateManager.addDelegate(loadingPresenter);
		}
	}

	protected void initRetryPresenter(View root) {
		ensureDelegateManager();
		if (retryPresenter == null) {
			retryPresenter = new EmptyRefreshDelegate(getActivity());
			retryPresenter.attachView(root);
			delegateManager.addDelegate(retryPresenter);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			this.title = bundle.getString("KEY_FRAG_TITLE");
		}
	}

	public String getTitle() {
		return title;
	}
	
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only delegates added before this point get the view here; the ones created below attach
		// themselves to it.
		if(delegateManager!=null){
			delegateManager.attachView(view);
		}
		
		if(needsPresenter()){
			initPresenter(view);
		}

		if (hasLoadingView()) {
			initLoadingPresenter(view);
		}

		if (hasRetryView()) {
			initRetryPresenter(view);
		}
		// Set last, so lazyInit can only pass once every delegate is in place.
		viewCreated = true;
		
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before or after the view exists, so lazyInit is tried both here and
		// in onResume; whichever call first finds both conditions true runs onLazyInit.
		lazyInit();
	}

	@Override
	public void onPageVisible() {

	}

	@Override
	public void onPageInvisible() {

	}
	

	private boolean lazyInited = false;

	private void lazyInit() {
		if (viewCreated&&getUserVisibleHint() &&!lazyInited) {
			LogUtils.debug("svdev", "lazyInit: ");
			// The flag is set before the callback, so a nested call from onLazyInit cannot run it
			// a second time.
			lazyInited = true;
			onLazyInit();
		}
	}

	public boolean isLazyInited() {
		return lazyInited;
	}

	protected void onLazyInit() {

	}

	public LoadingDelegate getLoadingPresenter() {
		return loadingPresenter;
	}

	public EmptyRefreshDelegate getRetryPresenter() {
		return retryPresenter;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Outside a pager the visibility hint stays at its default of true, so this call is the
		// one that triggers the lazy init.
		lazyInit();
		if (delegateManager != null) {
			delegateManager.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (delegateManager != null) {
			delegateManager.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (delegateManager != null) {
			delegateManager.onStop();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (delegateManager != null) {
			delegateManager.onStart();
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (delegateManager != null) {
			delegateManager.detachAll();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(retryPresenter!=null){
			retryPresenter.onDestroy();
		}
		
		if(loadingPresenter!=null){
			loadingPresenter.onDestroy();
		}
		
		if (delegateManager != null) {
			delegateManager.onDestroy();
		}
	}

	@Override
	public void detachView() {

	}

	@Override
	public void attachView(View view) {

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (delegateManager != null) {
			delegateManager.onTrimMemory(level);
		}
	}

	@Override
	public void onBackPressed() {
		if (delegateManager != null) {
			delegateManager.onBackPressed();
		}
	}

	@Override
	public void addDelegate(IDelegate delegate) {
		ensureDelegateManager();
		if (delegateManager != null) {
			delegateManager.addDelegate(delegate);
		}
	}

	@Override
	public void removeDelegate(IDelegate delegate) {
		if (delegateManager != null) {
			delegateManager.removeDelegate(delegate);
		}
	}

	@Override
	public List<IDelegate> getDelegates() {
		// Returns null, not an empty list, when no delegate was ever added.
		return delegateManager != null ? delegateManager.getDelegates() : null;
	}

	@Override
	public boolean isDelegateShow() {
		return delegateManager != null ? delegateManager.isDelegateShow()
				: false;
	}

	@Override
	public void dispatchDestroy() {
		if (delegateManager != null) {
			delegateManager.dispatchDestroy();
		}
	}

	@Nullable
	public TopBarDelegate getPresenter() {
		return presenter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (delegateManager != null) {
			delegateManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onPageShow() {
	}

	@Override
	public void onPageHide() {

	}

	@Override
	public boolean isDestroyed() {
		return false;
	}

	@Override
	public boolean hasDelegates() {
		if (delegateManager != null) {
			return delegateManager.hasDelegates();
		}
		return false;
	}

	@Override
	public void onRestoreState(Bundle args) {
		
	}

}
