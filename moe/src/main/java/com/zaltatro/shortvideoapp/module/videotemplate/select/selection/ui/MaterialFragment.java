/*
 * Shows a sticky-scrolling page with a header, a record entry and a child material list, and turns
 * the materials picked there into a video-edit session. Scrolling past the header posts a
 * StubSelection event and locks scrolling. Tapping record, or onStart2, reports the click and
 * tells the pager handler to close the material page. onMaterialsChosen converts the picks and
 * resolves the audio from the arguments, asking for another song through an event when its file is
 * missing. exportMaterials then imports them behind a loading dialog before opening the editor.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.VideoImportHelper;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.widget.StickyNavLayout;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.callback.OnPagerFinishHandler;
import com.zaltatro.shortvideoapp.module.videotemplate.select.stub.AudioSelectEvent;
import com.zaltatro.shortvideoapp.module.videotemplate.select.stub.StubSelection;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialPicker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends DelegateFragment implements SelectionCallback {

    private StickyNavLayout stickyNavLayout;
    private View headerView;
    private View recordView;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onViewCreated looks up its children from it.
        rootView = inflater.inflate(AppResources.LayoutRes2.record_material_list_layout, container, false);
        return rootView;
    }

    //带有进出场动画要重写
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // A fade-in only when entering on open and a fade-out only when leaving on close; any
        // other case returns null, giving no custom animation.
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN://打开动画
                if (enter) {
                    return AnimationUtils.loadAnimation(getContext(), AppResources.Anim.sv_vertical_record_fade_in);
                }
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE://关闭动画
                if (!enter) {
                    return AnimationUtils.loadAnimation(getContext(), AppResources.Anim.sv_vertical_record_fade_out);
                }
                break;
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stickyNavLayout = (StickyNavLayout) rootView.findViewById(AppResources.IdRes2.sv_sticky_layout);
        headerView = rootView.findViewById(AppResources.IdRes2.sv_header);
        recordView = rootView.findViewById(AppResources.IdRes2.ll_record);
        // A tap reports entrance "1", asks the pager handler to close the material page and clears
        // the button's background.
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEntranceShootClick("1");
                if (null != pagerFinishHandler) {
                    pagerFinishHandler.onMaterialClosed();
                }
                if (recordView != null)
                    recordView.setBackgroundResource(AppResources.ColorRes2.dk_transparent);
            }
        });
        // Applies the fx_black_40 background 650 ms after the view is created.
        recordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordView != null)
                    recordView.setBackgroundResource(AppResources.ColorRes2.fx_black_40);
            }
        }, 650);
        stickyNavLayout.setIsBelowTopbar(false);
        // Requests another layout pass 500 ms later, after setIsBelowTopbar(false) has been
        // applied.
        stickyNavLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickyNavLayout.requestLayout();
            }
        }, 500);
        stickyNavLayout.setScrollListener(new StickyNavLayout.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                LogUtils.debug("MaterialDialog", " scroll y =" + t);
                // Each callback at or past the header height posts StubSelection. Entrance "2" is
                // reported only while scrolling is still allowed, so only once before
                // setCanScroll(false) locks it.
                if (t >= headerView.getHeight()) {
                    EventBus.getDefault().post(new StubSelection());
                    if (stickyNavLayout.isCanScroll()) {
                        StatsReporter.reportEntranceShootClick("2");
                    }
                    stickyNavLayout.setCanScroll(false);
                }
            }

            @Override
            public void onScrollEnd() {

            }

            @Override
            public void onScrollBy(int i) {
            }
        });
        // The list receives this fragment as its SelectionCallback, so picks come back through
        // onMaterialsChosen; commitAllowingStateLoss lets the replace go through even after state
        // has been saved.
        LocalMaterialListFragment fragmentChoose = MaterialPicker.createMaterialListFragment(getContext(), false, this);

        if (fragmentChoose != null) {
            getChildFragmentManager().beginTransaction().replace(AppResources.IdRes2.sv_view_pager, fragmentChoose).commitAllowingStateLoss();
        }
    }

    /**
     * Optional; every use checks it for null first.
     */
    private OnPagerFinishHandler pagerFinishHandler;

    public void setFinishHandler(OnPagerFinishHandler listener) {
        this.pagerFinishHandler = listener;
    }

    @Override
    public void onMaterialsChosen(@NonNull List<MaterialItem> materialItems, final Context context) {
        final ArrayList<ImportMaterial> importMaterials = new ArrayList<>();
        for (int i = 0; i < materialItems.size(); i++) {
            MaterialItem materialItem = materialItems.get(i);
            // Each pick becomes an ImportMaterial built from the item and its duration.
            ImportMaterial importMaterial = ImportMaterial.convertMaterialItem(materialItem, materialItem.duration);
            importMaterials.add(importMaterial);
        }
        final RecordSession recordSession = RecordSessionManager.getInstance().getRecordSession(10);

        Bundle bundle = getArguments();
        AudioEntity audioEntity = null;
        if (bundle != null) {
            audioEntity = bundle.getParcelable("audio_info");
            // Audio with an empty hash is treated as no audio.
            if (audioEntity != null && TextUtils.isEmpty(audioEntity.hash)) {
                audioEntity = null;
            }
        }

        // When the audio file is not on disk, export waits until a song is picked through the
        // posted AudioSelectEvent and uses that song. Otherwise it proceeds at once, possibly with
        // null audio.
        if (audioEntity != null && !FileUtils2.fileExists(audioEntity.path)) {// 本地音频文件不存在
            EventBus.getDefault().post(new AudioSelectEvent(new AudioSelectEvent.AudioSelectCallback() {
                @Override
                public void onSongSelected(AudioEntity audio) {
                    exportMaterials(context, importMaterials, recordSession, audio);

                }
            }));
        } else {
            exportMaterials(context, importMaterials, recordSession, audioEntity);
        }

    }

    private void exportMaterials(Context context, ArrayList<ImportMaterial> importMaterials, RecordSession recordSession, AudioEntity audioEntity) {
        // Imports into the session's root folder behind a loading dialog. The onSongSelected
        // callback opens the video editor with the materials and audio, and onFinished shows a
        // failure toast.
        VideoImportHelper.importMaterialsWithDialogDefault(context, recordSession.getRootFolder(), importMaterials, 1, "加载素材", new IClippingVideoUtil.ClippingCallback() {
            @Override
            public void onSongSelected(AudioDownloadDialog audioDownloadDialog) {
                PageRouter.startVideoEdit(context, recordSession, importMaterials, null, 1, audioEntity);
            }

            @Override
            public void onFinished() {
                CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "合成失败", Toast.LENGTH_SHORT);
            }
        }, false);
    }

    /**
     * Does the same as tapping record: reports entrance "1", notifies the pager handler and clears
     * the record background.
     */
    @Override
    public void onStart2() {
        StatsReporter.reportEntranceShootClick("1");
        if (null != pagerFinishHandler) {
            pagerFinishHandler.onMaterialClosed();
        }
        if (recordView != null)
            recordView.setBackgroundResource(AppResources.ColorRes2.dk_transparent);
    }

    /**
     * Scrolls the sticky layout back to offset 0; stickyNavLayout is assigned in onViewCreated, so
     * this must run after it.
     */
    @Override
    public void onFinish() {
        stickyNavLayout.animateScroll(0f, 450, true);
    }
}
