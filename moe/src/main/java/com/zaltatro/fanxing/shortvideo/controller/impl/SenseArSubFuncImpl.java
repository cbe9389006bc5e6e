/*
 * Runs the AR prop sub-function of the recorder. When activated, it checks that AR is enabled,
 * fetches materials through a MaterialSourceImpl if none were fetched or the last fetch failed,
 * and shows a prop panel that reads the same material source. Clicking an item applies it to the
 * record controller at once if it is the leading close entry, a local material or already
 * downloaded; otherwise it downloads the item first. A successful fetch gets configured local
 * materials inserted at their configured indexes and an empty close entry at the front. Dismissing
 * or cancelling the panel switches the controller back to sub-function 0.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.adapter.SenseArMaterialAdapter;
import com.zaltatro.fanxing.shortvideo.controller.MaterialSource;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.SenseArPropView;
import com.zaltatro.fanxing.shortvideo.controller.ShortVideoBaseController;
import com.zaltatro.fanxing.shortvideo.entity.SenseSortEntity;
import com.zaltatro.shortvideo.media.record.LocalKgMaterialManager;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.R;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SenseArSubFuncImpl extends ShortVideoBaseController {
    private SenseArPropView propView;
    /**
     * Shared with the panel, which pages and reads items from it, so the click handlers below and
     * the panel resolve group and index to the same material.
     */
    private MaterialSource materialSource = new MaterialSourceImpl();

    public SenseArSubFuncImpl(RecordController controller) {
        super(controller);

        propView = new SenseArViewImpl(controller.getContext(), materialSource) {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Switches only when another sub-function is current, so a dismiss that follows a
                // switch to 0 does not switch again.
                if (controller.getCurrentSubFunc().getType() != 0) {
                    SenseArSubFuncImpl.this.getController().switchSubFunc(0);
                }
            }

            @Override
            public void onItemClick(final View view, final int group, final int index) {
                EventReporter.onEvent("dk_record_prop_select");
                SenseArMaterial senseArMaterial = materialSource.getMaterial(group, index);
                // Page 0, index 0 is the empty close entry that fetchMaterials inserts. That
                // entry, local materials and already downloaded ones need no download.
                if ((group == 0 && index == 0) || LocalKgMaterialManager.isLocalMaterial(senseArMaterial)
                        || SenseArManager.getInstance().getSenseArService().isMaterialDownloaded(SenseArSubFuncImpl.this.getController().getContext(), senseArMaterial)) {
                    FanxingLogger.debug("ISenseArView", "item :" + group + "-" + index + " is downloaded.use it immediately.");
                    if (group == 0 && index == 0) {
                        // The close entry sets the controller's material to null instead of
                        // passing the empty placeholder object.
                        SenseArSubFuncImpl.this.getController().setSenseArMaterial((SenseArMaterial) null);
                        return;
                    } else if (LocalKgMaterialManager.isLocalMaterial(senseArMaterial)) {
                        SenseArSubFuncImpl.this.getController().setSenseArMaterial(senseArMaterial);
                    } else {
                        SenseArSubFuncImpl.this.getController().setSenseArMaterial(senseArMaterial);
                    }
                } else {
                    // download material
                    ((SenseArMaterialAdapter.SenseArHolder) view.getTag()).showDownloading(view.getContext());
                    FanxingLogger.debug("ISenseArView", "item :" + group + "-" + index + " [download started]");
                    // The callbacks capture view, group and index, and they update the holder in
                    // the view's tag when the download ends, not when it starts.
                    SenseArManager.getInstance().getSenseArService().downloadMaterial(SenseArSubFuncImpl.this.getController().getContext(), materialSource.getMaterial(group, index), new SenseArMaterialService.DownloadMaterialListener() {
                        @Override
                        public void onProgress(SenseArMaterial senseArMaterial, float progress, int id) {

                        }

                        @Override
                        public void onSuccess(SenseArMaterial senseArMaterial) {
                            FanxingLogger.debug("ISenseArView", "item :" + group + "-" + index + " [download succeed]");
                            ((SenseArMaterialAdapter.SenseArHolder) view.getTag()).hideDownloadState();
                            // Applies the material only if this view is still the one recorded by
                            // the latest setSelected, so a slow download does not override a later
                            // pick.
                            if (materialSource.getLastView() == view)
                                SenseArSubFuncImpl.this.getController().setSenseArMaterial(materialSource.getMaterial(group, index));
                        }

                        @Override
                        public void onFailure(SenseArMaterial senseArMaterial, int errorCode, String msg) {
                            FanxingLogger.debug("ISenseArView", "item :" + group + "-" + index + " [download failed]");
                            ((SenseArMaterialAdapter.SenseArHolder) view.getTag()).showDownloadIcon();
                            CustomToast.makeLongResToastWithGravity(controller.getContext(), R.string.fx_sv_download_sense_time_failed, Gravity.CENTER);
                        }
                    });
                }
            }

            @Override
            public void onDownloadClick(final View view, final int group, final int index) {
                ((SenseArMaterialAdapter.SenseArHolder) view.getTag()).showDownloading(view.getContext());
                // Unlike onItemClick, this never applies the material; on success it only clears
                // the download state.
                SenseArManager.getInstance().getSenseArService().downloadMaterial(SenseArSubFuncImpl.this.getController().getContext(), materialSource.getMaterial(group, index), new SenseArMaterialService.DownloadMaterialListener() {
                    @Override
                    public void onProgress(SenseArMaterial senseArMaterial, float progress, int id) {
                        FanxingLogger.debug("ISenseArView", "DownloadMaterialListener onProgress: " + progress + " " + id + " " + senseArMaterial);
                    }

                    @Override
                    public void onSuccess(SenseArMaterial senseArMaterial) {
                        ((SenseArMaterialAdapter.SenseArHolder) view.getTag()).hideDownloadState();
                    }

                    @Override
                    public void onFailure(SenseArMaterial senseArMaterial, int errorCode, String msg) {
                        ((SenseArMaterialAdapter.SenseArHolder) view.getTag()).showDownloadIcon();
                        CustomToast.makeLongResToastWithGravity(controller.getContext(), R.string.fx_sv_download_sense_time_failed, Gravity.CENTER);
                    }
                });
            }

            @Override
            public void onShow(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling follows the same rule as dismissing.
                if (controller.getCurrentSubFunc().getType() != 0) {
                    SenseArSubFuncImpl.this.getController().switchSubFunc(0);
                }
            }
        };
    }


    @Override
    public void onCreate() {
        if (getController().isSenseArEnabled()) {
            // onDestroy ends the broadcast under the same check, so start and end pair up as long
            // as the enabled flag does not change.
            SenseArManager.getInstance().broadcastStart(getController().getContext());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onDestroy() {
        // The base cleanup runs before the AR broadcast is ended.
        super.onDestroy();

        if (getController().isSenseArEnabled()) {
            SenseArManager.getInstance().broadcastEnd();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void activate() {
        // With AR off, this shows a toast and falls back to sub-function 0 without fetching or
        // showing the panel.
        if (!getController().isSenseArEnabled()) {
            CustomToast.makeResToast(getController().getContext(), R.string.fx_sv_sense_time_not_accessable);
            getController().switchSubFunc(0);
            return;
        }
        //如果没有拉取过，或者上次拉取失败，则尝试重新拉取一次
        if (materialSource.getFetchState() == 0 || materialSource.getFetchState() == 2) {
            // A fetch in progress (1) or finished (3) is not restarted. The panel is shown right
            // away and follows the fetch through onStatusChanged.
            fetchMaterials();
        }
        if (propView != null) {
            propView.show();
        }
    }

    private void fetchMaterials() {
        FanxingLogger.debug("ISubFunc", "fetchMaterials");
        // Panel data states: 1 fetching, 2 failed, 3 succeeded
        propView.onStatusChanged(1);
        // The status is set to fetching before the request, so any callback status replaces it
        // rather than the reverse.
        materialSource.fetchMaterials(SenseArManager.getInstance().getBroadCasterID(), SenseArManager.getInstance().getGroupId(), new SenseArMaterialService.FetchMaterialListener() {
            @Override
            public void onSuccess(List<SenseArMaterial> list) {
                FanxingLogger.debug("ISubFunc", "fetchMaterials onSuccess");
                // The panel treats an empty result as failed, but the material source has already
                // recorded state 3, so activate will not fetch again.
                if (list == null || list.isEmpty()) {
                    propView.onStatusChanged(2);
                } else {
                    // This is the same list object the material source stored, so the inserted
                    // local items and close entry become part of its data. Local indexes are
                    // relative to the fetched list, and everything shifts right by one afterwards:
                    // L at index 2 in [a,b,c] gives [a,b,L,c], then [close,a,b,L,c].
                    addLocalMaterials(list);
                    //第一个用作关闭
                    list.add(0, new SenseArMaterial());
                    propView.onStatusChanged(3);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                FanxingLogger.debug("ISubFunc", "fetchMaterials onFailure:" + msg);
                propView.onStatusChanged(2);
            }
        });
    }

    private void addLocalMaterials(List<SenseArMaterial> list) {
        try {
            // Nothing is inserted unless there are local materials and a non-empty sort config.
            String sortJson = DKConfigHelper.getString("record_custom_prop_sort", "");
            List<SenseArMaterial> localMaterials = LocalKgMaterialManager.getInstance().getLocalMaterialList();
            if (localMaterials == null || localMaterials.isEmpty() || TextUtils.isEmpty(sortJson)) {
                return;
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<SenseSortEntity>>() {
                }.getType();
                List<SenseSortEntity> sortList = gson.fromJson(sortJson, type);

                // Ascending index order makes each insertion position count the items inserted
                // before it. Example: entries with indexes 3 and 1 go in at 1, then at 3.
                Collections.sort(sortList, new Comparator<SenseSortEntity>() {
                    @Override
                    public int compare(SenseSortEntity lhs, SenseSortEntity rhs) {
                        int index = lhs.getIndex() - rhs.getIndex();
                        if (index > 0) {
                            return 1;
                        } else if (index < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                // A sort entry matches the first local material whose id equals the entry's type;
                // entries with no match insert nothing.
                for (SenseSortEntity senseSort : sortList) {
                    for (SenseArMaterial senseArMaterial : localMaterials) {
                        if (senseSort.getType().equals(senseArMaterial.id)) {
                            // An index larger than the current list size throws
                            // IndexOutOfBoundsException. The catch below stops the loop there, and
                            // earlier insertions stay in the list.
                            list.add(senseSort.getIndex(), senseArMaterial);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any other failure is only printed; the fetched list still goes to
            // the panel.
            e.printStackTrace();
        }
    }

    @Override
    public void inactivate() {
        if (propView != null) {
            // Only hides the panel; fetched data and fetch state stay in the material source for
            // the next activate.
            propView.dismiss();
        }
    }

    @Override
    public void onFilterSelected(int objectId) {

    }


    @Override
    public int getType() {
        return 4;
    }
}
