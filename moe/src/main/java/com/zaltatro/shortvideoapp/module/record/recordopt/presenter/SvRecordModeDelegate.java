/*
 * Shows a bottom dialog with two horizontal lists for choosing the recording time limit and the
 * recording speed, and writes each choice back to the presenter. initView builds the dialog and
 * its lists once; show and hide then only open and dismiss it, and any dismissal reports status 0
 * to the presenter. The presenter serves as both the RecordLimitProvider and the
 * RecordSpeedContract, so the lists read their data and current selections from it. An accepted
 * choice is followed by command 29 for a limit or 30 for a speed, and the delegate itself reacts
 * to no messages.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.shortvideo.controller.RecordLimitProvider;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.cutmuisc.event.CutMusicTimeLimitEvent;
import com.zaltatro.shortvideoapp.module.record.recordopt.adapter.RecordLimitAdapter;
import com.zaltatro.shortvideoapp.module.record.recordopt.adapter.RecordSpeedAdapter;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.RecordSpeedContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.entity.SvRecordSpeedEntity;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class SvRecordModeDelegate extends BasePresenter<ISvRecordContract.RecordView> {
    private SvHorizontalListView limitListView;
    private SvHorizontalListView speedListView;
    private RecordSpeedAdapter speedAdapter;
    private RecordLimitAdapter limitAdapter;
    private Dialog dialog;

    public SvRecordModeDelegate(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {
        Context context = getContext();
        // Inflated without a parent, because the view becomes the dialog's content below.
        View root = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.sv_record_mode_layout, null);
        limitListView = (SvHorizontalListView) root.findViewById(AppResources.IdRes2.sv_record_limit_hlv);
        speedListView = (SvHorizontalListView) root.findViewById(AppResources.IdRes2.sv_record_speed_hlv);

        //设置对话框的宽高和背景
        int width = DisplayUtils.getScreenWidth(context);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog = new SafeDialog(context, AppResources.StyleRes2.Fx_Sv_Sense_Ar_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing the decor padding and setting the width to the screen width lets the
            // content span the full screen width.
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being darkened, and
            // the gravity pins the dialog to the bottom edge.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);// 设置点击屏幕外部关闭Dialog
        // Fires for each dismissal, whether from an outside touch or from hide(), and reports
        // status 0 to the presenter.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.onStatusChanged(0);
            }
        });
        // The lists read the presenter, so setPresenter must have run before initView.
        setupLists();
    }

    @Override
    public void show() {
        super.show();
        // Any exception from showing is printed and swallowed, so super.show() has already run
        // even when the dialog did not appear.
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        super.hide();
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLists() {
        // The same presenter object supplies the limits here and the speeds below.
        final RecordLimitProvider limitProvider = presenter;
        limitAdapter = new RecordLimitAdapter(getContext());
        limitAdapter.setData(limitProvider.getTimeLimits());
        int currentIndex = limitProvider.getRecordLimitIndex();
        limitAdapter.setSelectedPosition(currentIndex);
        RecordSession recordSession = presenter.getRecordSession();
        boolean isPrimaryReady = EntranceManager.getInstance().isPrimaryReady();
        // Limit items are enabled only outside multi-show mode and once EntranceManager reports
        // the primary part ready. In multi-show mode, no item is selected either.
        limitAdapter.setItemsEnabled(!recordSession.isMultiShowMode() && isPrimaryReady);
        //多秀录制模式下不选中任何时长
        if (recordSession.isMultiShowMode()) {
            limitAdapter.setSelectedPosition(-1);
        }
        limitListView.setAdapter(limitAdapter);
        limitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FanxingLogger.debug("SvRecordModeDelegate", "record limit changing : " + position);
                limitProvider.getRecordLimitIndex();
                SvRecordTimeLimit limit = limitAdapter.getItem(position);
                if (limit != null) {
                    RecordSession recordSession = presenter.getRecordSession();
                    if (recordSession != null) {
                        // A limit shorter than what is already recorded is refused. For example,
                        // with 12345 ms recorded and a 10000 ms limit, a toast shows 12.3 seconds
                        // and the selection stays unchanged.
                        boolean disabled = recordSession.getRecordedDuration() > limit.getMaxMs();
                        if (disabled) {
                            CustomToast.makeToast(getContext(), String.format(Locale.getDefault(), "选择时长不能小于%.1f秒", recordSession.getRecordedDuration() / 1000f));
                        } else {
                            // An accepted limit is stored together with its index, marked in the
                            // list, announced to the presenter by command 29, and posted on the
                            // EventBus as a CutMusicTimeLimitEvent.
                            limitProvider.setTimeLimit(limit);
                            limitProvider.setRecordLimitIndex(position);
                            limitAdapter.setSelectedPosition(position);
                            presenter.dispatchCommand(29, Message.obtain());
                            EventBus.getDefault().post(new CutMusicTimeLimitEvent(limit));
                        }
                    }
                }
            }
        });

        final RecordSpeedContract speedProvider = presenter;
        speedAdapter = new RecordSpeedAdapter(getContext());
        speedListView.setAdapter(speedAdapter);
        speedAdapter.setData(speedProvider.getSpeedList());
        SvRecordSpeedEntity svRecordSpeedEntity = speedProvider.getCurrentSpeed();
        if (svRecordSpeedEntity != null) {
            // Selection uses the entity's own index field as the list position; with no current
            // speed, the adapter keeps its default selection.
            speedAdapter.setSelectedPosition(svRecordSpeedEntity.index);
        }
        speedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped item, makes the entity at that position the current speed, and
                // sends command 30 so the presenter applies it.
                speedAdapter.setSelectedPosition(position);
                presenter.setCurrentSpeed(speedAdapter.getItem(position));
                presenter.dispatchCommand(30, Message.obtain());
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public int getId() {
        return 10;
    }
}
