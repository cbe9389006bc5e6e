/*
 * Fetches the list of document types as soon as it is built and lets the user pick one from a
 * wheel in a dialog anchored to the bottom. The fetched list is stored and handed to the listener
 * through onGetIDTypeList, and show does nothing until that list has arrived. Each show builds a
 * fresh view and adapter over the same list but reuses one Dialog. Confirming maps the wheel's
 * current item to a list index and passes that entry to onChangeIDType, while cancel only
 * dismisses.
 */
package com.zaltatro.fanxing.modul.auth.verify;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.realname.IdentityTypeProtocol;
import com.zaltatro.fanxing.core.widget.wheel.OnWheelChangedListener;
import com.zaltatro.fanxing.core.widget.wheel.OnWheelScrollListener;
import com.zaltatro.fanxing.core.widget.wheel.WheelView;
import com.zaltatro.fanxing.modul.auth.adapter.IdentityTypeAdapter;
import com.zaltatro.fanxing.modul.auth.entity.IdentityTypeEntity;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;

import java.util.List;

/**
 * 身份证类型选择对话框
 * 
 */
public class IdentityTypeDialog {
	// 每屏可见的Item项
	private final int visibleItemCount = 5;

	/**
	 * Null until the fetch succeeds with a non-null list; nothing here fetches again, so after a
	 * failed fetch show keeps returning early.
	 */
	private List<IdentityTypeEntity> identityTypes;

	private Context context;
	private Dialog dialog;
	private IdentityTypeListener listener;
	private IdentityTypeAdapter adapter;

	public IdentityTypeDialog(Context context, IdentityTypeListener listener) {
		this.context = context;
		this.listener = listener;
		loadIdentityTypes();
	}

	public void show() {
		if (identityTypes == null) {
			return;
		}

		// The Dialog is created once and reused; its content view is replaced on every show.
		if (dialog == null) {
			dialog = new SafeDialog(context, R.style.Fanxing_Custom_Dialog);
		}
		
		View view = LayoutInflater.from(context).inflate(R.layout.fx_common_wheel_dialog, null);
		((TextView) view.findViewById(R.id.common_dialog_title_text)).setText("选择证件类型");
		WheelView wheelView = (WheelView) view.findViewById(R.id.common_dialog_wheel);
		wheelView.setVisibleItems(visibleItemCount);
		// A value change and the end of a scroll both mark the wheel's current entry as selected
		// in the adapter.
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				onWheelScrolled(wheel);
			}
		});
		wheelView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				onWheelScrolled(wheel);
			}
		});

		adapter = new IdentityTypeAdapter(context);
		adapter.setTypes(identityTypes);
		wheelView.setViewAdapter(adapter);
		// The wheel opens on item 2 on every show instead of on the last choice; which list entry
		// that is depends on the adapter's toDataIndex.
		wheelView.setCurrentItem(2);
		wheelView.invalidateWheel(false);

		view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The wheel position is mapped through the adapter to an index into
					// identityTypes, so the adapter must hold the same list in the same order.
					int position = ((IdentityTypeAdapter) wheelView.getViewAdapter()).toDataIndex(wheelView.getCurrentItem());
					listener.onChangeIDType(identityTypes.get(position));
				}
				dialog.dismiss();
			}
		});

		view.findViewById(android.R.id.button3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.setCancelable(true);

		// Stretches the window to the full screen width and anchors it at the bottom with the
		// bottom-slide animation.
		Window dlgWin = dialog.getWindow();
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = DisplayUtils.getScreenWidth(context);
		dlgWin.setWindowAnimations(R.style.fx_dialog_show_from_bottom);
		dlgWin.setAttributes(lp);
		dlgWin.setGravity(Gravity.BOTTOM);

		dialog.show();

	}

	/**
	 * Converts the wheel position to a data index, stores it as the adapter's selected index, and
	 * redraws so the highlight follows the wheel.
	 */
	private void onWheelScrolled(WheelView wheel) {
		IdentityTypeAdapter adapter = (IdentityTypeAdapter) wheel.getViewAdapter();
		int realposition = adapter.toDataIndex(wheel.getCurrentItem());
		adapter.setSelectedIndex(realposition);

		wheel.invalidateWheel(false);
	}

	/**
	 * Called only from the constructor. A no-network result becomes an error with the common
	 * no-network string, an error with an empty message shows nothing, and a null list is ignored.
	 */
	private void loadIdentityTypes() {
		IdentityTypeProtocol protocol = new IdentityTypeProtocol(context);
		protocol.fetchIdentityTypes(new CacheableProtocol.ListHandler<IdentityTypeEntity>() {

			@Override
			public void onNoNetwork() {
				onError(null, context.getString(R.string.fx_common_no_network));
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				if (!TextUtils.isEmpty(errorMessage)) {
					CustomToast.makeToast(context, errorMessage);
				}
			}

			@Override
			public void onListResult(List<IdentityTypeEntity> list) {
				if (list != null) {
					identityTypes = list;
					if (listener != null) {
						listener.onGetIDTypeList(identityTypes);
					}
				}
			}
		});
	}

	/**
	 * onGetIDTypeList is called after the list loads; onChangeIDType is called for each confirmed
	 * pick.
	 */
	public interface IdentityTypeListener {
		void onChangeIDType(IdentityTypeEntity identityType);

		void onGetIDTypeList(List<IdentityTypeEntity> IDTypes);
	}

}
