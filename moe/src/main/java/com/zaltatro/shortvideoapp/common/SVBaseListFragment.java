/*
 * Generic paged list screen: a pull-to-refresh RecyclerView whose adapter, layout manager and list
 * presenter come from subclass factories. The presenter loads pages and reports back through
 * onDataLoaded, setRefreshing and onRequestResult. These fill the adapter and switch between the
 * list, the loading view and the retry view that DelegateFragment creates, both of which are
 * enabled here. One listener drives both scroll paging and pull-to-refresh. After a non-empty
 * first page of the user's own list, the message type's unread count is cleared and reported as
 * read.
 */
package com.zaltatro.shortvideoapp.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.widget.ptr.PtrClassicFrameLayout;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.ReadMessageProtocol;
import com.zaltatro.shortvideoapp.module.msgcenter.helper.DKMessageCenterHelper;
import com.zaltatro.shortvideoapp.widget.PtrPresenterWidget;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class SVBaseListFragment<K> extends DelegateFragment implements
		ListContract.ListView2<K> {
	protected PtrClassicFrameLayout refreshLayout;
	protected RecyclerView recyclerView;
	private BaseRecyclerAdapter<K, BaseListAdapter.ItemViewHolder<K>> adapter;
	protected ListContract.Presenter listPresenter;
	protected RecyclerView.LayoutManager layoutManager;
	private PtrPresenterWidget<ListContract.Presenter> pagingListener;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The factories run in onCreate, before any view exists; the paging listener is built last
		// because it wraps the presenter created just before it.
		adapter = this.createAdapter();
		layoutManager = createLayoutManager();
		listPresenter = createPresenter();
		pagingListener = new PtrPresenterWidget<>(getActivity(), listPresenter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void syncMessageCenter() {
		if (listPresenter != null && listPresenter.isSelf()) {
			DKMessageCenterHelper.clearUnreadCount(getMsgType());
			onReplyClick(getMsgType());
		}
	}

	/**
	 * 上报该类型消息已读
	 * 
	 * @param msgType
	 *            消息类型，大于0时才上报
	 */
	private void onReplyClick(int msgType) {
		// Types of 0 or below are only cleared locally in syncMessageCenter and never sent through
		// ReadMessageProtocol.
		if (msgType > 0) {
			ReadMessageProtocol msgReadProtocol = new ReadMessageProtocol(
					getActivity());
			msgReadProtocol.markMessageRead(UserSession.getKugouId(), msgType,
					null);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sv_base_list_fragment_layout,
				container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Relies on super.onViewCreated having already created the retry delegate, since
		// hasRetryView returns true here; tapping its area reloads page one.
		if (this.hasRetryView()) {
			getRetryPresenter().getRefreshLayout().setOnClickListener(new PresenterClickListener(listPresenter));
		}
		refreshLayout = (PtrClassicFrameLayout) findView(view, R.id.fx_common_pulltorefresh_layout);
		recyclerView = (RecyclerView) findView(view, R.id.recyclerview);
		if (layoutManager != null) {
			recyclerView.setLayoutManager(layoutManager);
		}
		if (adapter != null) {
			recyclerView.setAdapter(adapter);
		}
		// The same listener takes scroll events and pull gestures, so both paths reach the
		// presenter.
		recyclerView.addOnScrollListener(pagingListener);
		refreshLayout.setPtrHandler(pagingListener);
		// The first page is requested only after the adapter and listeners are attached, so
		// returned data finds them in place.
		loadFirstPage();
	}

	public void loadFirstPage() {
		if (listPresenter != null) {
			listPresenter.loadPage(true);
		}
	}

	@Override
	protected boolean hasRetryView() {
		return true;
	}

	@Override
	protected boolean hasLoadingView() {
		return true;
	}

	@Override
	public void setPresenter(ListContract.Presenter listPresenter) {

	}

	@Override
	public boolean isHostGone() {
		return isHostInvalid();
	}

	@Override
	public void onDataLoaded(boolean firstPage, List<K> list) {
		if (this.adapter != null) {
			if (firstPage) {
				// Page one replaces the list and later pages append; a 20-item list followed by a
				// 10-item page holds 30.
				adapter.replaceData(list);
			} else {
				adapter.addAll(list);
			}
			// The flag means "show the empty/retry view": it is true when the adapter ends up
			// empty, which hides the list.
			setContentVisible(adapter.isDataEmpty());
			if (firstPage) {
				// Only a non-empty first page syncs the message center, so loading further pages
				// does not repeat the read report.
				if (!adapter.isDataEmpty()) {
					syncMessageCenter();
				}
			}
		}
	}

	public void setContentVisible(boolean visible) {
		updateContentVisibility(visible);
	}

	private void updateContentVisibility(boolean visible) {
		// Before the view is created nothing happens; afterwards the retry view follows the flag,
		// the loading view always stops, and the list shows only when the flag is false.
		if (viewCreated) {
			if (hasRetryView()) {
				getRetryPresenter().setVisible(visible);
			}

			if (hasLoadingView()) {
				getLoadingPresenter().setLoading(false);
			}

			refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void setRefreshing(boolean refresh) {
		// Starting or stopping a refresh always hides the retry view, while the loading view
		// follows the flag.
		if (viewCreated) {
			if (hasRetryView()) {
				getRetryPresenter().setVisible(false);
			}
			if (hasLoadingView()) {
				getLoadingPresenter().setLoading(refresh);
			}
		}
	}

	@Override
	public boolean hasMore() {
		return this.adapter == null || adapter.getItemCount() == 0;
	}

	@Override
	public void onRequestResult(boolean isShowErrorView, int errorCode,
			String msg) {
		// Codes -1 and 100000 count as a network failure: the message is replaced with a fixed
		// text and the network error view is used; any other code keeps the caller's message and
		// shows the load error view.
		if (errorCode == -1 || errorCode == 100000) {
			msg = "\u7f51\u7edc\u65e0\u6cd5\u8fde\u63a5";
		}
		CustomToast.makeTextToastWithDuration(getContext(), msg, Toast.LENGTH_SHORT);
		if (isShowErrorView && this.hasRetryView()) {
			if (errorCode == -1 || errorCode == 100000) {
				getRetryPresenter().showNetworkError();
			} else {
				getRetryPresenter().showLoadError();
			}
			// Passing true hides the list, so the error view is the only thing left on screen.
			updateContentVisibility(true);
		}
	}

	@Override
	public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {

	}

	protected abstract
	@DKMessageCenterHelper.MsgTypePlayerAction int getMsgType();

	protected abstract BaseRecyclerAdapter<K, BaseListAdapter.ItemViewHolder<K>> createAdapter();

	protected abstract ListContract.Presenter createPresenter();

	protected abstract RecyclerView.LayoutManager createLayoutManager();

	/**
	 * The weak reference keeps the retry click from holding the list presenter alive. A tap reloads the
	 * first page.
	 */
	private static class PresenterClickListener implements View.OnClickListener {

		WeakReference<ListContract.Presenter> presenterRef;

		public PresenterClickListener(ListContract.Presenter listPresenter) {
			presenterRef = new WeakReference<ListContract.Presenter>(listPresenter);
		}

		@Override
		public void onClick(View v) {
			ListContract.Presenter listPresenter = presenterRef.get();
			if (listPresenter != null) {
				listPresenter.loadPage(true);
			}

		}

	}
}
