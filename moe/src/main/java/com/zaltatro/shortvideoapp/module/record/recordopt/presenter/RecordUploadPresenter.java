/*
 * Runs the upload entry of the record screen as a chain of dialogs and callbacks.
 * checkUploadStatus asks VideoUploadPrivilegeProtocol about the signed-in user, then shows an
 * appeal notice, a ban notice with a feedback link or a warning, or goes on to checkPermission.
 * checkPermission needs record permission and a loaded secondary entrance before
 * openMaterialPicker starts the video picker. Chosen videos are imported into a record session's
 * root folder and then open the video editor with the current session's audio. The inherited
 * loading dialog field and tipDialog are shared state; each new tip dismisses the previous one, as
 * does hide().
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.VideoImportHelper;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.setting.ui.DKFeedBackActivity;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.audio2.VideoUploadPrivilegeProtocol;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.fanxing.shortvideo.song.entity.LocalUploadEntity;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialPicker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.stub.AudioSelectEvent;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 快录页-上传视频类
 */

public class RecordUploadPresenter extends BaseDialogPresenter<ISvRecordContract.RecordView> {
    /**
     * At most one tip dialog is kept here; every assignment is preceded by dismissTipDialog, so a
     * previous tip is closed before its reference is overwritten.
     */
    private Dialog tipDialog;

    public RecordUploadPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        // Stores a non-cancelable loading dialog in the inherited dialog field; checkUploadStatus
        // dismisses whatever dialog is there and shows a fresh one.
        dialog = DialogUtils.showLoadingCancelable(getContext(), false);
        dialog.setCancelable(false);
    }

    @Override
    protected View createContentView() {
        // Supplies no content view; this panel's UI comes from dialogs and the picker screen.
        return null;
    }

    @Override
    public void hide() {
        // Closes any tip dialog along with the panel, so a notice does not outlive it.
        super.hide();
        dismissTipDialog();
    }

    @Override
    public int getId() {
        return ISvRecordContract.Mode.UPLOAD_PANEL;
    }

    @Override
    public void handleMessage(Message message) {

    }


    private void dismissTipDialog() {
        // Nulling the field makes repeated calls do nothing.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * 检查上传权限，允许上传时打开素材选择
     */
    public void checkUploadStatus() {
        // Without an available session only the event at the end is reported; no dialog, request
        // or picker follows.
        if (UserSession.isAvailable()) {
            // Closes the loading dialog left by initView or an earlier tap before a new one is
            // shown, so repeated taps do not stack dialogs.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = DialogUtils.showLoadingCancelable(getContext(), false);
            final Context context = getContext();
            // The user id, turned into a string by concatenation, is the request argument; the
            // handler methods below continue the flow.
            new VideoUploadPrivilegeProtocol(context).deliverCached(UserSession.getKugouId() + "", new CacheableProtocol.TypedObjectHandler<LocalUploadEntity>() {
                @Override
                public void onResult(LocalUploadEntity localUploadEntity) {
                    // The field is not cleared here; calling dismiss on an already dismissed
                    // Dialog has no effect, so the next tap's dismiss is harmless.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // A null result only closes the loading dialog; no tip or picker follows.
                    if (localUploadEntity != null) {
                        // Checks run in order: forbidUpload first, then needWarn, otherwise
                        // straight on. For forbidUpload 0 and needWarn 1 the warning dialog shows,
                        // and its confirm button calls checkPermission(false).
                        if (localUploadEntity.forbidUpload == 1) {
                            if (localUploadEntity.appealing == 1) {
                                dismissTipDialog();
                                // No listener is passed, so nothing in this class continues the
                                // flow after this notice.
                                tipDialog = DialogUtils.showTwoButtonDialog(context, "申诉提示", "你的上传权限申诉正在处理中\n我们将会在2～4个工作日完成处理", "我知道了", null);
                            } else {
                                SpannableString tipStr = new SpannableString("如有疑问点击这里申诉>");
                                // The color span runs from length minus 3 to length, covering the
                                // last three characters: the appeal words and the arrow at the end
                                // of the line.
                                tipStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, AppResources.ColorRes2.dk_c_220000)), tipStr.length() - 3, tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                dismissTipDialog();
                                // The ban notice offers only the feedback route below; nothing on
                                // this branch reaches checkPermission.
                                tipDialog = DialogUtils.showTipDialog(context, null, "你的上传视频的权限暂时被取消", tipStr, ContextCompat.getColor(context, AppResources.ColorRes2.dk_c_886666), null, "确定", true, ContextCompat.getColor(context, AppResources.ColorRes2.dk_c_bb9999), ContextCompat.getColor(context, AppResources.ColorRes2.skin_headline_text), null, new DialogUtils.TipClickListener() {
                                    @Override
                                    public void onTipClick(DialogInterface dialogInterface) {
                                        Intent intent = new Intent(context, DKFeedBackActivity.class);
                                        intent.putExtra("KEY_FEEDBACK_TYPE", 3);
                                        context.startActivity(intent);
                                        dialogInterface.dismiss();
                                    }
                                });
                            }
                        } else if (localUploadEntity.needWarn == 1) {
                            dismissTipDialog();
                            tipDialog = DialogUtils.showTwoButtonDialog(context, (CharSequence) null, "继续上传带有其他平台标记" +
                                    "或非原创视频，上传权限将会被取消", "确定", new DialogUtils.DialogButtonListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    // Confirming the warning continues with
                                    // checkPermission(false); cancelling ends the flow.
                                    checkPermission(false);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                        } else {
                            checkPermission(true);
                        }
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // With no network only a toast is shown, and the picker does not open.
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.no_network_tip_toast);
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // An error does not block uploading; the flow continues exactly as for an
                    // unrestricted result.
                    checkPermission(true);
                }
            });
        }
        EventReporter.onEvent("dk_upload_tab_enter");
    }

    private void checkPermission(boolean withTypeTip) {
        final Activity context = getActivity();
        // Without record permission the method ends and the picker stays closed.
        if (ShortVideoPermissionHelper.isRecordAllowed(context)) {
            // The picker opens either at once or from the onComplete callback of
            // startSecondaryCheck.
            if (EntranceManager.getInstance().isSecondaryLoaded()) {
                openMaterialPicker();
            } else {
                EntranceManager.getInstance().startSecondaryCheck(context, new EntranceManager.Callback2() {
                    @Override
                    public void onComplete() {
                        openMaterialPicker();
                    }
                });
            }
        }
    }

    private void openMaterialPicker() {
        StatsReporter.reportEntranceShootClick("3");
        MaterialPicker.launchVideoPicker(getActivity(), false, new SimpleSelectionCallback() {
            @Override
            public void onMaterialsChosen(@NonNull List<MaterialItem> materialItems, final Context context) {
                ArrayList<ImportMaterial> importMaterials = new ArrayList<>();
                // Each MaterialItem becomes an ImportMaterial using its own duration, keeping the
                // picker's order.
                for (int i = 0; i < materialItems.size(); i++) {
                    MaterialItem item = materialItems.get(i);
                    ImportMaterial importMaterial = ImportMaterial.convertMaterialItem(item, item.duration);
                    importMaterials.add(importMaterial);
                }
                // This session, fetched from RecordSessionManager with the argument 10, provides
                // the import folder and is the one handed to the editor; the presenter's session
                // is read only for its audio.
                final RecordSession recordSession = RecordSessionManager.getInstance().getRecordSession(10);
                final RecordSession session = presenter.getRecordSession();
                AudioEntity entity = null;
                if(session != null) {
                     entity = session.getAudioEntity();
                    // An audio entity whose hash is null or empty is discarded, so the editor
                    // receives no audio for it; a missing session or entity gives the same null.
                    if(entity != null && TextUtils.isEmpty(entity.hash)) {
                        entity = null;
                    }
                }
                // Copied into a final local so the anonymous callbacks below can capture it.
                final AudioEntity finalAudioEntity = entity;
                // Navigation to the editor happens only in onSongSelected; onFinished shows the
                // failure toast.
                VideoImportHelper.importMaterialsWithDialogDefault(context, recordSession.getRootFolder(), importMaterials, 1, "加载素材", new IClippingVideoUtil.ClippingCallback() {
                    @Override
                    public void onSongSelected(AudioDownloadDialog audioDownloadDialog) {
                        // When an audio entity is kept but its file is missing on disk, an
                        // AudioSelectEvent is posted and the editor opens with the entity its
                        // callback delivers. Otherwise the editor opens at once with the kept
                        // entity, which may be null.
                        if(finalAudioEntity != null && !FileUtils2.fileExists(finalAudioEntity.path)) {
                            // 强制歌曲存在
                            EventBus.getDefault().post(new AudioSelectEvent(new AudioSelectEvent.AudioSelectCallback() {
                                @Override
                                public void onSongSelected(AudioEntity audioEntity) {
                                    PageRouter.startVideoEdit(context, recordSession, importMaterials, null,
                                            1, audioEntity);
                                }
                            }));
                        } else {
                            PageRouter.startVideoEdit(context, recordSession, importMaterials, null,
                                    1, finalAudioEntity);
                        }
                    }

                    @Override
                    public void onFinished() {
                        // This callback only shows the failure toast and opens nothing.
                        CustomToast.makeTextToastWithDuration(context, "合成失败", Toast.LENGTH_SHORT);
                    }
                }, false);
            }
        });
    }
}
