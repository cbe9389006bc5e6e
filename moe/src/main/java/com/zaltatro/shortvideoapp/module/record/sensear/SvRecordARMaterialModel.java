/*
 * Holds the AR materials behind the picker dialog and handles fetching, paging, selection and
 * downloads. fetchMaterials loads the broadcaster's group from the SenseAr material service,
 * tracks the result in fetchState, merges bundled local materials at configured positions, puts an
 * empty entry first and reports status to the view; rebuildList then copies that list into
 * materials. Pages hold ten items, so a (group, position) pair maps to index group*10+position. A
 * click applies a ready material at once, or downloads it and applies it only if it is still
 * selected.
 */
package com.zaltatro.shortvideoapp.module.record.sensear;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.SenseSortEntity;
import com.zaltatro.shortvideo.media.record.LocalKgMaterialManager;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.sensear.adapter.SvSenseARGroupAdapter;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SvRecordARMaterialModel implements ISvRecordARContract.SvRecordARModel {

    private ISvRecordARContract.SvRecordARView view;
    /**
     * materials is what paging and lookups read; remoteMaterials holds the last non-empty fetched
     * list and reaches materials only through rebuildList.
     */
    private List<SenseArMaterial> materials;
    private List<SenseArMaterial> remoteMaterials;
    /**
     * NONE until the first fetch; fetchGroupMaterials sets LOADING and its callbacks set
     * LOAD_SUCCEED or LOAD_FAILED.
     */
    private int fetchState;

    public SvRecordARMaterialModel(ISvRecordARContract.SvRecordARView view) {
        this.view = view;
        this.materials = new ArrayList<SenseArMaterial>();
        this.fetchState = ISvRecordARContract.Status.NONE;
    }

    /**
     * A null or empty success still sets LOAD_SUCCEED but keeps the previous remoteMaterials. The
     * listener receives the same list object, so entries it adds (fetchMaterials adds local and
     * empty materials) also appear in remoteMaterials.
     */
    public void fetchGroupMaterials(String mBroadCasterID, String groupId, final SenseArMaterialService.FetchMaterialListener listener){
        this.fetchState = ISvRecordARContract.Status.LOADING;
        SenseArMaterialService.shareInstance().fetchMaterialsFromGroupId(mBroadCasterID, groupId, new SenseArMaterialService.FetchMaterialListener() {
            @Override
            public void onSuccess(List<SenseArMaterial> list) {
                if(list != null && !list.isEmpty()){
                    remoteMaterials = list;
                }
                fetchState = ISvRecordARContract.Status.LOAD_SUCCEED;
                if(listener != null){
                    listener.onSuccess(list);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                fetchState = ISvRecordARContract.Status.LOAD_FAILED;
                if(listener != null){
                    listener.onFailure(i, s);
                }
            }
        });
    }

    @Override
    public void rebuildList(){
        // Clearing first means a null remoteMaterials leaves no pages.
        materials.clear();
        if(remoteMaterials != null){
            materials.addAll(remoteMaterials);
        }
    }

    @Override
    public int getPageCount(){
        // Ceiling of size/10: 25 materials give remain 5 and 2+1 = 3 pages, 20 give exactly 2, and
        // an empty list gives 0.
        int remain = materials.size() % 10;
        return (remain == 0) ? (materials.size()/10)
            : (materials.size()/10)+1 ;
    }

    @Override
    public int getPageItemCount(int mCurrentGroupId) {
        int count = 0;
        // Every page before the last holds ten. On the last page 25 items give 25%10 = 5, 20 items
        // give 0 which becomes 10 because the list is not empty, and no items give 0; any page
        // number at or past the last counts as the last.
        if((mCurrentGroupId + 1) < getPageCount()){//非最后一页
            count = 10;
        }else{//最后一页
            count = materials.size() % 10;
            count = (count == 0 && !materials.isEmpty())?10:count;
        }
        return count;
    }

    /**
     * 记录选中的位置和控件
     */
    private int selectedIndex = -1;
    /**
     * selectedView is the item view last marked selected; a finished download compares against it
     * to tell whether the user has since chosen another item.
     */
    private View selectedView,anchorView;

    public View getSelectedView() {
        return selectedView;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void markSelected(int groupId, int position, View mLastView) {
        // A flat index lets isSelected compare one int: group 1, position 3 gives 13, matching
        // getMaterial's indexing.
        selectedIndex = groupId * 10 + position;
        selectedView = mLastView;
    }

    @Override
    public boolean isDestroyed() {
        return view.isHostGone();
    }

    @Override
    public boolean isSelected(int groupId, int position) {
        return selectedIndex == groupId * 10 + position;
    }

    @Override
    public SenseArMaterial getMaterial(int mGroupId, int position) {
        // Callers must keep position below getPageItemCount(group); List.get throws for an index
        // past the end.
        return materials.get(mGroupId*10 + position);
    }

    private boolean cacheResized = false;

    @Override
    public void onItemClick(final View view, final int group, final int index) {
        if(!cacheResized) {
            cacheResized = true;
            SenseArManager.getInstance().resizeCache();
        }

        Context context = this.view.getContext();

        EventReporter.onEvent("dk_record_prop_select");
        SenseArMaterial material = getMaterial(group, index);
        // Slot (0, 0) is the empty entry fetchMaterials inserts, so it is applied as null, meaning
        // no prop; local and already downloaded materials are also applied at once.
        if((group == 0 && index == 0)
            || LocalKgMaterialManager.isLocalMaterial(material)
            || SenseArManager.getInstance().getSenseArService().isMaterialDownloaded(context, material)){
            FanxingLogger.debug("ISenseArProvider", "item :"+group+"-"+index+" is downloaded.use it immediately.");
            //select然后立马use do use
            if(group == 0 && index == 0){
                this.view.onMaterialSelected(null);
            }else if(LocalKgMaterialManager.isLocalMaterial(material)  ){
                this.view.onMaterialSelected( material);
            }else{
                this.view.onMaterialSelected(material);
            }
        }else{ //需要下载的
            //select然后选中Item，并且使用， receive (net)
            ((SvSenseARGroupAdapter.ARItemHolder) view.getTag()).showDownloading(view.getContext());
            FanxingLogger.debug("ISenseArProvider", "item :"+group+"-"+index+" [download started]");
            // The item view's tag must be an ARItemHolder; the callbacks use it to switch the item
            // between downloading, finished and download-icon states.
            SenseArManager.getInstance().getSenseArService().downloadMaterial(context, getMaterial(group, index), new SenseArMaterialService.DownloadMaterialListener() {
                @Override
                public void onProgress(SenseArMaterial senseArMaterial, float v, int i) {
                }

                @Override
                public void onSuccess(SenseArMaterial senseArMaterial) {
                    // The material is applied only if this item is still the selected view and the
                    // host is not gone; otherwise the finished download just clears the item's
                    // downloading state.
                    FanxingLogger.debug("ISenseArProvider", "item :"+group+"-"+index+" [download succeed]");
                    ((SvSenseARGroupAdapter.ARItemHolder) view.getTag()).hideDownloadState();
                    //这里有可能已经选择了另一个素材
                    if (getSelectedView()==view && !isDestroyed())
                        SvRecordARMaterialModel.this.view.onMaterialSelected( getMaterial(group, index) );
                }

                @Override
                public void onFailure(SenseArMaterial senseArMaterial, int i, String s) {
                    // A failed download puts the item back to its download icon and shows a toast.
                    FanxingLogger.debug("ISenseArProvider", "item :"+group+"-"+index+" [download failed]");
                    ((SvSenseARGroupAdapter.ARItemHolder) view.getTag()).showDownloadIcon();
                    SvRecordARMaterialModel.this.view.showToast(AppResources.StringRes2.fx_sv_download_sense_time_failed);
                }
            });
        }
    }

    /**
     * Unlike onItemClick, a download started here never applies the material; it only updates the
     * item's state and reports failure.
     */
    @Override
    public void onItemDownload(final View view, final int group, final int index) {
        ((SvSenseARGroupAdapter.ARItemHolder) view.getTag()).showDownloading(view.getContext());
        SenseArManager.getInstance().getSenseArService().downloadMaterial(this.view.getContext(), getMaterial(group, index), new SenseArMaterialService.DownloadMaterialListener() {
            @Override
            public void onProgress(SenseArMaterial senseArMaterial, float v, int i) {
                FanxingLogger.debug("ISenseArProvider", "DownloadMaterialListener onProgress: "+v+" "+i+" "+senseArMaterial);
            }

            @Override
            public void onSuccess(SenseArMaterial senseArMaterial) {
                ((SvSenseARGroupAdapter.ARItemHolder) view.getTag()).hideDownloadState();
            }

            @Override
            public void onFailure(SenseArMaterial senseArMaterial, int i, String s) {
                ((SvSenseARGroupAdapter.ARItemHolder) view.getTag()).showDownloadIcon();
                SvRecordARMaterialModel.this.view.showToast(AppResources.StringRes2.fx_sv_download_sense_time_failed);
            }
        });
    }

    public int getFetchState() {
        return fetchState;
    }

    @Override
    public void fetchMaterials() {
        FanxingLogger.debug("ISenseArProvider", "fetchMaterials");
        view.showStatus(ISvRecordARContract.Status.LOADING);
        fetchGroupMaterials(SenseArManager.getInstance().getBroadCasterID(), SenseArManager.getInstance().getGroupId(), new SenseArMaterialService.FetchMaterialListener() {
            @Override
            public void onSuccess(List<SenseArMaterial> list) {
                FanxingLogger.debug("ISenseArProvider", "fetchMaterials onSuccess");
                if (list != null && !list.isEmpty()) {
                    // Local materials are merged before the empty entry is inserted, so their
                    // configured indexes count from the server list, and the insertion then shifts
                    // each by one.
                    mergeLocalMaterials(list);
                    //第一项为空素材，表示不使用道具
                    list.add(0, new SenseArMaterial());
                    view.showStatus(ISvRecordARContract.Status.LOAD_SUCCEED);
                } else {
                    // A null or empty list is shown as LOAD_FAILED while fetchState reads
                    // LOAD_SUCCEED, so a later show() does not fetch again.
                    view.showStatus(ISvRecordARContract.Status.LOAD_FAILED);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                FanxingLogger.debug("ISenseArProvider", "fetchMaterials onFailure:" + s);
                view.showStatus(ISvRecordARContract.Status.LOAD_FAILED);
            }
        });
    }

    private void mergeLocalMaterials(List<SenseArMaterial> list) {
        try {
            // sort is a JSON array of SenseSortEntity from config; with an empty value or no local
            // materials the list is left unchanged.
            String sort = DKConfigHelper.getString("record_custom_prop_sort","");
            List<SenseArMaterial> materialsTmp = LocalKgMaterialManager.getInstance().getLocalMaterialList();
            if( materialsTmp != null && !materialsTmp.isEmpty() //有内置自定义素材才进来
            && !TextUtils.isEmpty(sort)) {//有缓存服务器的排序位置
                Gson gson = new Gson();

                // 解析数据
                Type type = new TypeToken<List<SenseSortEntity>>() {
                }.getType();
                // Entries are sorted by ascending index so each insertion lands after lower ones
                // are in place: indexes 5 and 2 become 2 then 5, and each material ends at its
                // stated index.
                List<SenseSortEntity> sortEntities = gson.fromJson(sort, type);

                //排序
                Collections.sort(sortEntities, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        SenseSortEntity v1 = (SenseSortEntity) lhs;
                        SenseSortEntity v2 = (SenseSortEntity) rhs;
                        return compareByIndex(v1, v2);
                    }

                    public int compareByIndex(SenseSortEntity lhs, SenseSortEntity rhs) {
                        int res = lhs.getIndex() - rhs.getIndex();
                        return res > 0 ? 1 : (res < 0 ? -1 : 0);
                    }
                });

                for (SenseSortEntity entity : sortEntities) {
                    for (SenseArMaterial mate : materialsTmp) {
                        // An entry's type is matched to a material's id; the material with id "1"
                        // is never inserted, and each entry adds at most its first match.
                        if (!mate.id.equals("1") && entity.getType().equals(mate.id)) {
                            list.add(entity.getIndex(), mate);
                            break;
                        }
                    }
                }
            }
        }catch (Exception  e){
            // Any exception, such as malformed JSON or an index past the list end, is only
            // printed; insertions already made stay in the list.
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

}
