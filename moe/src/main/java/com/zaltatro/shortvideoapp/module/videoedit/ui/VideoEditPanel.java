/*
 * Runs the bottom panel of the video editor as the view side of an MVP pair. Clip, transition and
 * beat data come from a VideoEditController, and user actions go to a
 * PlaybackContract.PlaybackPresenter that calls back into the PlaybackView methods here.
 * bindDataProvider has to run before attachView, because attachView reads the provider at once;
 * the timeline adapter is only built on the timeline's first global layout, so the methods that
 * use it either check for null or assume the layout has happened. Two tabs (edit and change music)
 * each have a PausableTimer, and the time on the tab being left is reported on each switch. A
 * transition mode swaps the operator area for a transition list; its apply-to-all checkbox backs
 * up the transition nodes and restores them when unchecked.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.res.R;
import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.preupload.PausableTimer;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.FunAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.FunAdapter2;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.SelectedMaterialAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.contract.PlaybackContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;
import com.zaltatro.shortvideoapp.module.videoedit.layoutmanager.ScrollSpeedLinearLayoutManger;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.video.utils.ViewObserverBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP架构中的视频编辑View，占用底部一块区域的面板。
 */
public class VideoEditPanel extends BaseView implements View.OnClickListener, SelectedMaterialAdapter.OnMaterialSelectListener, FunAdapter.OnFunClickListener, PlaybackContract.PlaybackView {


    /**
     * Active-time timers for the edit tab and the music tab. They are created in attachView, and
     * only the timer of the checked tab is started or paused.
     */
    private PausableTimer editTimer;
    private PausableTimer audioTimer;
    /**
     * 处理节拍相关的Panel
     */
    private AudioChangePanel beatPanelPresenter;
    /**
     * 视频播放presenter 接口
     */
    private PlaybackContract.PlaybackPresenter presenter;

    /**
     * 视频音频数据提供者
     */
    private VideoEditController dataProvider;
    /**
     * merge的进度
     */
    private TextView durationText;
    /**
     * 播放/暂停按钮
     */
    private ImageView playPauseButton;
    /**
     * Label under the play/pause icon; showPlaying switches it between the play and pause strings.
     */
    private TextView playPauseWord;
    /**
     * 添加按钮
     */
    private ImageView addButton;


    /**
     * 选择分割点列表
     */
    private RecyclerView timelineRecycler;
    /**
     * Created inside the first global-layout callback of the timeline, so it is null until the
     * timeline has been laid out.
     */
    private SelectedMaterialAdapter timelineAdapter;

    /**
     * 可供选择的功能列表
     */
    private RecyclerView funcRecycler;
    /**
     * Its enabled states for the function types are recomputed by focusClip, refreshFuncStates and
     * selectClipAt.
     */
    private FunAdapter funcAdapter;

    /**
     * Container handed to AudioChangePanel.attachView; attachView also sets its height to the
     * template or normal dimension.
     */
    private View funcPanel;

    /**
     * 时间轴的布局管理
     */
    private LinearLayoutManager mama;
    /**
     * 撤销按钮
     */
    private View revokeView;
    /**
     * 显示调整画布的按钮
     */
    private ImageView canvasButton;
    /**
     * Reused by updateTimeText, which clears its length before each rebuild instead of allocating
     * a new string on every progress update.
     */
    private StringBuilder timeBuilder = new StringBuilder();
    /**
     * 转场效果操作布局
     */
    private View translateWrapper;

    /**
     * 转场效果列表
     */
    private RecyclerView transitionRecycler;
    /**
     * Lists the entities from getFilterFunctions; its selected type is kept in step with the
     * transition type of the selected clip.
     */
    private FunAdapter2 transitionAdapter;

    /**
     * 退出转场界面的取消按钮
     */
    private View translateCancelButton;

    /**
     * 退出转场界面的确定按钮
     */
    private View translateConfirmButton;
    /**
     * 全部应用到所有片段的复选框
     */
    private CheckBox applyAllCheckBox;
    /**
     * 全部应用的标志位
     */
    private boolean applyAll = false;
    /**
     * 全部应用的类型
     */
    private int applyAllType = -1;

    /**
     * 转场效果展示的功能类型tab,编辑操作和换音乐操作
     */
    private RadioGroup typeRadioGroup;

    /**
     * 素材选择布局
     */
    private View materialSelectorContainer;


    /**
     * 功能tip提示
     */
    private TextView funcTipView;


    /**
     * 换音乐的主布局
     */
    private View changeAudioView;

    /**
     * 编辑视频的主帧布局
     */
    private View typeFuncView;

    /**
     * Hidden while transition mode is open and shown again by exitTranslateMode.
     */
    private View operatorWrapper;
    private boolean initialized;

    /**
     * 记录全部应用之前的转场参数数据，取消全部应用时恢复
     */
    private List<TranslateParamNode> backupTranslateNodes;

    /**
     * Whether transitions were already enabled in the provider when transition mode was entered.
     * Picking a type other than originalTranslateType clears it and turns apply-to-all off.
     */
    private boolean translateEnabledBefore = false;

    /**
     * 进入转场界面时的初始转场类型
     */
    private int originalTranslateType = -1000;

    /**
     * 相邻片段都短于该时长(ms)时，添加转场会弹出提示
     */
    private long minTransitionDuration = 550;
    /**
     * 编辑类型，2 为模板编辑
     */
    private int editType = 1;
    /**
     * 当前设置的类型（编辑/换音）
     */
    private int currentTab = 1;
    /**
     * Preference key that stores whether the short-clip warning has been shown.
     * showTransitionTipDialog writes true to it, so the warning is shown at most once across
     * launches.
     */
    private final String limitDialogKey = "show_translate_limit_dialog";
    private final String applyAllToastKey = "show_translate_apply_all_toast";
    /**
     * Copy of the limitDialogKey preference. While it is true, allClipsLongEnough and
     * onTransformClick skip the short-clip check.
     */
    private boolean limitDialogShown;

    /**
     * 构造方法
     *
     * @param fragmentActivity
     */
    public VideoEditPanel(Activity fragmentActivity) {
        super(fragmentActivity);
        initialized = true;
        // Built here rather than in attachView, because setPresenter and bindDataProvider forward
        // into it and can run before the view is attached.
        beatPanelPresenter = new AudioChangePanel(fragmentActivity);
        // The stored value is cast to boolean, with false as the default when the key is missing.
        limitDialogShown = (boolean) SharedPreferencesUtil.get(AppFacade.getApplication(), limitDialogKey, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // typeRadioGroup is assigned in attachView, so a null check here means attachView has not
        // run yet and the timers do not exist.
        if (typeRadioGroup != null) {
            resumeTimer();
        }
    }

    private void resumeTimer() {
        // The timer that runs is chosen by the checked tab, so edit time and music time are
        // counted apart.
        if (isEditTabChecked()) {
            editTimer.start();
        } else {
            audioTimer.start();
        }
    }

    private boolean isEditTabChecked() {
        return typeRadioGroup.getCheckedRadioButtonId() == R.id.videoedit_edit_radio;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Counterpart of resumeTimer. Like resumeTimer, it needs attachView to have created the
        // radio group and the timers.
        if (isEditTabChecked()) {
            editTimer.pause();
        } else {
            audioTimer.pause();
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // The cast throws ClassCastException unless the presenter implements PlaybackPresenter.
        // The same object is passed on to the beat panel.
        this.presenter = (PlaybackContract.PlaybackPresenter) presenter;
        beatPanelPresenter.setPresenter((PlaybackContract.PlaybackPresenter) presenter);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // editType takes the provider's getVolume value; 2 selects the template layout in this
        // method, in the timeline spacing and in isTemplateMode.
        editType = dataProvider.getVolume();
        funcPanel = view.findViewById(R.id.sv_video_edit_fun);
        if (beatPanelPresenter != null) {
            beatPanelPresenter.attachView(funcPanel);
        }
        audioTimer = new PausableTimer();
        editTimer = new PausableTimer();
        typeRadioGroup = (RadioGroup) view.findViewById(R.id.videoedit_type_radiogroup);
        // Switching tabs swaps the visible views, then reads the timer of the tab just left and
        // reports it, then starts the timer of the new tab. The views it touches are assigned
        // further down in attachView, before any user can tap a tab.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.videoedit_edit_radio) {
                    currentTab = 1;
                    canvasButton.setVisibility(View.VISIBLE);
                    materialSelectorContainer.setVisibility(View.VISIBLE);
                    typeFuncView.setVisibility(View.VISIBLE);
                    changeAudioView.setVisibility(View.GONE);
                    EventReporter.onEventWithTwoParams("dk_beatpoint_song_show", "2", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                    long audioActiveDuration = audioTimer.readElapsed(true);
                    StatsReporter.reportBeatAverageDuration("music", dataProvider.getRecordSession().getEditType(), audioActiveDuration);
                    resumeTimer();
                } else if (checkedId == R.id.videoedit_change_music_radio) {
                    currentTab = 2;
                    canvasButton.setVisibility(View.GONE);
                    materialSelectorContainer.setVisibility(View.GONE);
                    typeFuncView.setVisibility(View.GONE);
                    changeAudioView.setVisibility(View.VISIBLE);
                    // Playback is paused when the user moves to the change-music tab.
                    presenter.pauseRequest();
                    EventReporter.onEventWithTwoParams("dk_beatpoint_song_show", "1", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                    long editActiveDuration = editTimer.readElapsed(true);
                    StatsReporter.reportBeatAverageDuration("edit", dataProvider.getRecordSession().getEditType(), editActiveDuration);
                    resumeTimer();
                }
            }
        });
        materialSelectorContainer = view.findViewById(R.id.videoedit_material_selector_container);
        typeFuncView = view.findViewById(R.id.videoedit_type_func);
        changeAudioView = view.findViewById(R.id.videoedit_type_change_audio);
        playPauseButton = (ImageView) view.findViewById(R.id.sv_video_edit_option_play_or_pause);
        playPauseButton.setOnClickListener(this);
        playPauseWord = (TextView) view.findViewById(R.id.sv_video_edit_option_play_word);
        timelineRecycler = (RecyclerView) view.findViewById(R.id.sv_video_edit_option_selector);
        addButton = (ImageView) view.findViewById(R.id.sv_video_edit_option_add);
        addButton.setOnClickListener(this);
        funcRecycler = (RecyclerView) view.findViewById(R.id.sv_video_edit_fun_recycleview);
        durationText = (TextView) view.findViewById(R.id.sv_video_edit_duration);
        // Shows "0 / total" at once, before any progress has arrived from the presenter.
        updateTimeText(0, dataProvider.getTotalDuration());
        final ViewObserverBinder register = new ViewObserverBinder();
        // The layout manager and adapter are created only after the timeline first lays out; the
        // binder is unbound at the end of the callback so this runs once.
        register.bind(timelineRecycler, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                timelineAdapter = new SelectedMaterialAdapter(getContext(), dataProvider);
                mama = new ScrollSpeedLinearLayoutManger(mActivity);
                mama.setOrientation(LinearLayoutManager.HORIZONTAL);
                mama.setInitialPrefetchItemCount(6);
                timelineRecycler.setLayoutManager(mama);
                timelineRecycler.setAdapter(timelineAdapter);
                timelineRecycler.setHasFixedSize(true);
                // In template mode a 1dp gap is added after each thumbnail except the last (see
                // SpaceItemDecoration).
                if(editType == 2) {
                    int space = DisplayUtils.dpToPx(AppFacade.getApplication(), 1.0F);
                    timelineRecycler.addItemDecoration(new SpaceItemDecoration(space));
                }
                timelineAdapter.setOnMaterialSelectListener(VideoEditPanel.this);
                timelineAdapter.resumeFrameLoading();
                // Data is set after the select listener is registered, so selections made from now
                // on reach onMaterialSelected.
                timelineAdapter.setData(dataProvider.getPlayParams());

                // Makes the current clip the focus so that the function list's enabled states are
                // right from the start.
                focusClip(dataProvider.getCurrentPlayParam());
                timelineRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Any touch on the timeline turns looping on. Returning false leaves the
                        // touch to the RecyclerView, so scrolling still works.
                        if (presenter != null) {
                            presenter.setLoop(true);
                        }
                        LogUtils.debugFormat(" onTouch ");
                        return false;
                    }
                });

                register.unbind();
            }
        });

        funcTipView = (TextView) view.findViewById(R.id.sv_video_edit_fun_tip);
        // In template mode the tip is shown in place of the function list and the add button is
        // removed; onMaterialSelected brings the list back once a clip is picked.
        if(dataProvider.getVolume() == 2) {//模板编辑
             funcTipView.setVisibility(View.VISIBLE);
             funcRecycler.setVisibility(View.INVISIBLE);
             addButton.setVisibility(View.GONE);
        }
        // A one-row grid laid out horizontally, so the functions scroll sideways in a single line.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1, GridLayoutManager.HORIZONTAL, false);



        funcRecycler.setLayoutManager(layoutManager);
        funcAdapter = new FunAdapter(mActivity);
        funcAdapter.setFuns(dataProvider.getFunEntities());
        funcAdapter.setOnFunClickListener(this);
        funcRecycler.setAdapter(funcAdapter);
        canvasButton = (ImageView) view.findViewById(R.id.sv_show_video_canvas);
        canvasButton.setOnClickListener(this);
        // its word under it shows and hides with it (the panel shows and hides the picture in several places)
        View canvasWord = view.findViewById(R.id.sv_show_video_canvas_word);
        // Returning true lets each draw go ahead after the word's visibility has been copied from
        // the button.
        canvasButton.getViewTreeObserver().addOnPreDrawListener(() -> {
            canvasWord.setVisibility(canvasButton.getVisibility());
            return true;
        });

        revokeView = view.findViewById(R.id.sv_show_video_revoke);
        revokeView.setOnClickListener(this);

        //translate related
        translateCancelButton = view.findViewById(R.id.videoedit_translate_cancel);
        translateCancelButton.setOnClickListener(this);

        translateConfirmButton = view.findViewById(R.id.videoedit_translate_confirm);
        translateConfirmButton.setOnClickListener(this);
        operatorWrapper = view.findViewById(R.id.videoedit_operator_wrapper);
        translateWrapper = view.findViewById(R.id.videoedit_translate_wrapper);
        transitionRecycler = (RecyclerView) view.findViewById(R.id.videoedit_translate_recycleview);
        GridLayoutManager transitionLayoutManager = new GridLayoutManager(mActivity, 1, GridLayoutManager.HORIZONTAL, false);
        transitionRecycler.setLayoutManager(transitionLayoutManager);
        transitionAdapter = new FunAdapter2(mActivity, 4);
        transitionAdapter.setData(dataProvider.getFilterFunctions());
        // Handles a tap on a transition type for the selected clip, or for every clip when
        // apply-to-all is on.
        transitionAdapter.setOnFunClickListener(new FunAdapter2.FunClickListener() {
            @Override
            public void onFunClick(VideoFunEntity entity) {
                // Taps are ignored while the presenter is seeking.
                if (!presenter.isSeeking()) {
                    //如果改变了转场特效恢复默认状态
                    if (translateEnabledBefore && originalTranslateType != entity.type) {
                        translateEnabledBefore = false;
                        applyAll = false;
                        applyAllCheckBox.setChecked(false);
                    }
                    // The timeline's selected position is used both as the transition index and as
                    // the index into the adapter data, so it must be a valid clip index here.
                    int index = timelineAdapter.getSelectedPosition();
                    if (applyAll) {
                        dataProvider.setAllPreviewTranslateType(entity.type);
                    } else {
                        dataProvider.setPreviewTranslateType(index, entity.type);
                    }
                    VideoEditPlayParam editPlayParam = (VideoEditPlayParam) timelineAdapter.getData().get(index);
                    boolean isImageType = editPlayParam.isImageType;
                    presenter.applyTrack(index, isImageType);
                    timelineAdapter.notifyDataSetChanged();
                    transitionAdapter.setSelectedType(entity.type);
                    transitionAdapter.notifyDataSetChanged();

                    // Each transition type is reported with its own event code: -1 → 13, 0 → 10, 1
                    // → 11, 2 → 12, -2 → 14; other types send no event.
                    if (entity.type == -1) {
                        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "13", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                    } else if (entity.type == 0) {
                        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "10", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                    } else if (entity.type == 1) {
                        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "11", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                    } else if (entity.type == 2) {
                        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "12", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                    } else if (entity.type == -2) {
                        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "14", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                    }
                }
            }
        });
        transitionRecycler.setAdapter(transitionAdapter);
        applyAllCheckBox = (CheckBox) view.findViewById(R.id.videoedit_translate_apply_all);
        // Template mode uses the template height and hides the tabs and the canvas button; other
        // modes use the normal height and show both.
        int panelHeight;
        if (editType == 2) {
            panelHeight = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_template);
            typeRadioGroup.setVisibility(View.GONE);
            canvasButton.setVisibility(View.GONE);
        } else {
            panelHeight = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_normal);
            typeRadioGroup.setVisibility(View.VISIBLE);
            canvasButton.setVisibility(View.VISIBLE);
        }
        // The height is written into the panel's existing layout params object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) funcPanel.getLayoutParams();
        layoutParams.height = panelHeight;

    }

    /**
     * Returns false only when the warning has not been shown yet and two neighbouring clips are
     * both shorter than minTransitionDuration. With durations 400, 500 and 900 ms, the pair
     * 400/500 gives false; with 400, 900 and 500 ms no pair qualifies, so it returns true. Empty
     * or single-clip lists return true.
     */
    private boolean allClipsLongEnough() {
        if (!limitDialogShown) {
            final List<VideoEditPlayParam> list = dataProvider.getPlayParams();
            for (int j = 0; j < list.size() - 1; j++) {
                final VideoEditPlayParam param = list.get(j);
                final VideoEditPlayParam next = list.get(j + 1);
                if (param.duration < minTransitionDuration && next.duration < minTransitionDuration) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * When short clips are found, the change is confirmed through the warning dialog. On cancel,
     * transition mode is closed and the box is reset to applyAll with its listener detached first,
     * so resetting it does not run this listener again.
     */
    private CompoundButton.OnCheckedChangeListener applyAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
            if (allClipsLongEnough()) {
                applyTransitionToAll(isChecked);
            } else {
                //弹出警告
                showTransitionTipDialog(new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialogInterface) {
                        applyTransitionToAll(isChecked);
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        presenter.refresh();
                        exitTranslateMode();
                        applyAllCheckBox.setOnCheckedChangeListener(null);
                        applyAllCheckBox.setChecked(applyAll);
                    }
                });
            }
        }
    };

    /**
     * When checked, the transition type of the selected clip is copied to every clip. A copy of
     * each node's filterType, startTime and endTime is taken only when no backup exists yet, so
     * repeated toggles keep the state from before the first apply-all. When unchecked, that backup
     * is written back and dropped.
     */
    private void applyTransitionToAll(boolean isChecked) {
        if (isChecked) {
            applyAll = true;
            if (backupTranslateNodes == null) {
                backupTranslateNodes = new ArrayList<>();
                List<TranslateParamNode> list = dataProvider.getTransitionParams();
                for (int i = 0; i < list.size(); i++) {
                    TranslateParamNode node = list.get(i);
                    TranslateParamNode backupNode = new TranslateParamNode();
                    backupNode.filterType = node.filterType;
                    backupNode.startTime = node.startTime;
                    backupNode.endTime = node.endTime;
                    backupTranslateNodes.add(backupNode);
                }
            }
            int index = timelineAdapter.getSelectedPosition();
            List<TranslateParamNode> translateData = dataProvider.getTransitionParams();
            // If the selection is out of range, for example -1 after exitTranslateMode, no type is
            // changed and applyAllType keeps its previous value.
            if (index >= 0 && index < translateData.size()) {
                int selectedType = translateData.get(index).filterType;
                dataProvider.setAllPreviewTranslateType(selectedType);
                presenter.resetPlayer();
                timelineAdapter.notifyDataSetChanged();
                applyAllType = selectedType;
            }
            //开始处理应用到全部片段逻辑
            if (applyAllType != -2) {
                CustomToast.makeToastWithGravity(getContext(), "转场应用到全部视频片段", Gravity.CENTER);
            }

            //处理图片片段
            if (applyAllType == -2) {
                CustomToast.makeToastWithGravity(getContext(), "动感图片效果已运用到全部图片片段", Gravity.CENTER);
            }
        } else {
            // -1 is the value applyAllType holds whenever apply-to-all is off.
            applyAll = false;
            applyAllType = -1;
            if (backupTranslateNodes != null) {
                dataProvider.setTranslateParams(backupTranslateNodes);
                presenter.resetPlayer();
                backupTranslateNodes.clear();
                backupTranslateNodes = null;
                timelineAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refreshFuncStates() {
        // Does nothing until the timeline adapter exists. After that it refreshes the thumbnails
        // and recomputes the three function enabled states.
        if (timelineAdapter != null) {
            timelineAdapter.notifyDataSetChanged();


            VideoEditPlayParam item = dataProvider.getCurrentPlayParam();
            if (item != null) {
                funcAdapter.setType2Enabled(canTrimClip(item));
            }
            funcAdapter.setType6Enabled(canAddClip());
            funcAdapter.setType4Enabled(hasMultipleClips());

        }
    }

    /**
     * True when the timeline holds more clips than getMinMediaCount; for example, a minimum of 3
     * with 4 clips gives true.
     */
    private boolean canAddClip() {
        return (timelineAdapter.getItemCount() > dataProvider.getMinMediaCount());
    }

    private boolean hasMultipleClips() {
        return dataProvider.getPlayParams().size() > 1;
    }


    /**
     * The row is announced as removed before the list entry is removed. Selection then moves to
     * the clip that now holds the index, or to the last clip when the removed one was last:
     * removing index 2 of 3 selects index 1 and updates the provider's current index. If no clips
     * are left, the method returns false and applyBeats is not called.
     */
    @Override
    public boolean removeSelectedClip() {
        int curIndex = timelineAdapter.findSelectedIndex();
        boolean remove = false;
        if (curIndex >= 0 && curIndex < timelineAdapter.getData().size()) {
            List<VideoEditPlayParam> editPlayParamList = dataProvider.getPlayParams();
            timelineAdapter.notifyItemRemoved(curIndex);
            editPlayParamList.remove(curIndex);
            int size = editPlayParamList.size();
            if (size > 0) {
                if (curIndex >= size) {
                    curIndex = size - 1;
                    editPlayParamList.get(curIndex).isSelect = true;
                    dataProvider.setCurrentIndex(curIndex);
                } else {
                    editPlayParamList.get(curIndex).isSelect = true;
                }
                dataProvider.applyBeats();
                remove = true;
            }
        }
        return remove;
    }

    @Override
    public int getApplyAllType() {
        return applyAllType;
    }

    @Override
    public void notifyTimelineChanged() {
        timelineAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBeat(BeatEntity beatEntity, int requestCode) {
        // The beat result is only forwarded to the beat panel, which handles it with its request
        // code.
        if (beatPanelPresenter != null) {
            beatPanelPresenter.handleBeatResult(beatEntity, requestCode);
        }

    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (beatPanelPresenter != null) {
            beatPanelPresenter.onNetworkStateChanged(isConnected);
        }
    }

    /**
     * Reports the time on the checked tab and then the total active time of the host. The cast
     * requires the host activity to be a BaseActivity.
     */
    @Override
    public void reportActiveTime() {
        if (isEditTabChecked()) {
            long editActiveDuration = editTimer.readElapsed(true);
            StatsReporter.reportBeatAverageDuration("edit", dataProvider.getRecordSession().getEditType(), editActiveDuration);
        } else {
            long audioActiveDuration = audioTimer.readElapsed(true);
            StatsReporter.reportBeatAverageDuration("music", dataProvider.getRecordSession().getEditType(), audioActiveDuration);
        }
        long activeDuration = ((BaseActivity) getActivity()).getActiveDuration(true);
        StatsReporter.reportBeatAverageDuration("totaledit", dataProvider.getRecordSession().getEditType(), activeDuration);
    }


    /**
     * Adds the spacing to the right of each thumbnail except the last, which it finds from the
     * outer timelineAdapter's item count.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int space) {
            spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childPosition = parent.getChildLayoutPosition(view);
            if (childPosition != timelineAdapter.getItemCount() - 1) {
                outRect.right = spacing;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frame loading is paused before the adapter's resources are released.
        if (timelineAdapter != null) {
            timelineAdapter.pauseFrameLoading();
            timelineAdapter.releaseResources();
        }
        if (beatPanelPresenter != null) {
            beatPanelPresenter.onDestroy();
        }
    }

    /**
     * 更新包含时间位置的文本
     *
     * @param cur   当前播放合成视频的时间位置,单位ms
     * @param total 需要merge的所有视频片段时长总和,单位ms
     */
    private void updateTimeText(long cur, long total) {
        // Out-of-range pairs leave the text unchanged; for example, cur 5000 with total 4000 is
        // ignored.
        if (cur >= 0 && total >= 0 && cur <= total) {
            timeBuilder.setLength(0);
            timeBuilder.append(dataProvider.formatTime(cur))
                    .append(" / ")
                    .append(dataProvider.formatTime(total));
            durationText.setText(timeBuilder);
        }
    }

    @Override
    public void bindDataProvider(VideoEditController dataProvider) {
        // Must be called before attachView, which reads the provider at once; the beat panel gets
        // the same provider.
        this.dataProvider = dataProvider;
        beatPanelPresenter.setDataProvider(dataProvider);

    }

    @Override
    public void showPlaying(boolean playing) {
        if (playing) {
            playPauseButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dk_edit_icon_stop));
        } else {
            playPauseButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dk_edit_icon_play));
        }
        playPauseWord.setText(playing ? R.string.sv_record_pause : R.string.sv_record_play);

    }

    @Override
    public void showPlayTime(long playProgress) {
        long total = dataProvider.getTotalDuration();
        updateTimeText(playProgress, total);
    }

    /**
     * Does nothing for a missing or already selected clip. The timeline only scrolls to the clip
     * while the presenter reports it is not ready.
     */
    @Override
    public void selectClipAt(int curIndex) {

        VideoEditPlayParam playParam = dataProvider.getPlayParam(curIndex);
        if (playParam != null && !playParam.isSelect) {
            LogUtils.debugFormat("curIndex = " + curIndex);
            if (timelineAdapter != null) {
                timelineAdapter.selectMaterial(playParam, true, true);
            }
            if (presenter != null && !presenter.isReady()) {
                timelineRecycler.smoothScrollToPosition(curIndex);
            }
            if (funcAdapter != null) {
                funcAdapter.setType2Enabled(canTrimClip(playParam));
            }
        }

    }

    private boolean isTemplateMode() {
        return editType == 2;
    }

    @Override
    public void hideFuncPanel() {
        if (funcPanel != null) {
            // INVISIBLE rather than GONE, so the panel keeps its space in the layout.
            funcPanel.setVisibility(View.INVISIBLE);
        }
        if (canvasButton != null) {
            canvasButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showRevoke() {
        if (revokeView != null) {
            revokeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counterpart of hideFuncPanel plus showRevoke: it shows the panel again and hides the revoke
     * view.
     */
    @Override
    public void showFuncPanel() {
        if (funcPanel != null) {
            funcPanel.setVisibility(View.VISIBLE);
        }
        //模板模式下不显示调整画布按钮
        if (!isTemplateMode() && canvasButton != null) {
            canvasButton.setVisibility(View.VISIBLE);
        }
        if (revokeView != null) {
            revokeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refreshTimeline() {
        if (timelineAdapter != null) {
            timelineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMaterialSelected(final VideoEditPlayParam playParam, boolean needShowFun) {
        // Playback is paused before the seek. The seek target is the clip's frame time plus the
        // value from findCanvasIndex, cast to int.
        presenter.pauseRequest();
        //暂停当前的播放，然后选到指定播放位置进行播放
        final int time = (int) (dataProvider.getFrameTimeUs(playParam.itemIndex) + dataProvider.findCanvasIndex(playParam.itemIndex, 0));
        presenter.onSeek(time);
        focusClip(playParam);
        // The first selection replaces the template tip with the function list.
        funcTipView.setVisibility(View.INVISIBLE);
        funcRecycler.setVisibility(View.VISIBLE);

        if (dataProvider.getVolume() == 2) {
            EventReporter.onEventWithThreeParams("dk_template_edit", "5", "", dataProvider.getAudioPath());
        }

        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "5", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());

    }

    @Override
    public void onTransformClick(final VideoEditPlayParam playParam) {
        addButton.setVisibility(View.GONE);
        // Reads the clip after this one, so this must not be the last clip or get() throws
        // IndexOutOfBoundsException.
        final VideoEditPlayParam next = dataProvider.getPlayParams().get(playParam.itemIndex + 1);
        boolean showDynamicPic = playParam.isImageType;
        if (transitionAdapter != null) {
            // The dynamic picture option is shown only for image clips.
            transitionAdapter.setShowDynamicPic(showDynamicPic);
        }
        // Applies the same rule as allClipsLongEnough, but only to this clip and the next one.
        if (!limitDialogShown && playParam.duration < minTransitionDuration && next.duration < minTransitionDuration) {
            showTransitionTipDialog(new DialogUtils.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialogInterface) {
                    enterTranslateMode(playParam);
                }

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    presenter.refresh();
                    exitTranslateMode();
                }
            });
        } else {
            enterTranslateMode(playParam);
        }
    }

    /**
     * The first entry, while the wrapper is not yet visible, records the transition state and
     * turns transitions on in the provider; later taps only update the selected type and the play
     * param. The checkbox listener is detached while the box is preset, so presetting it does not
     * run applyTransitionToAll.
     */
    private void enterTranslateMode(final VideoEditPlayParam playParam) {
        typeRadioGroup.setVisibility(View.GONE);
        operatorWrapper.setVisibility(View.GONE);
        if (translateWrapper.getVisibility() != View.VISIBLE) {
            translateWrapper.setVisibility(View.VISIBLE);
            // The provider's current transition list is written back through setTranslateParams,
            // and dynamic picture nodes are rebuilt and set.
            List<TranslateParamNode> list = dataProvider.getTranslateParams();
            dataProvider.setTranslateParams(list);

            List<? extends PictureDynamicParamNode> dynamicPicList = dataProvider.buildDynamicPicNodes();
            dataProvider.setDynamicPicNodes(dynamicPicList);
            translateEnabledBefore = dataProvider.isTranslateEnabled();
            originalTranslateType = dataProvider.getTranslateCount();
            applyAllCheckBox.setOnCheckedChangeListener(null);
            if (translateEnabledBefore) {
                applyAllCheckBox.setChecked(true);
            }
            applyAllCheckBox.setOnCheckedChangeListener(applyAllListener);
            dataProvider.setTranslateEnabled(true);
            if (canvasButton != null) {
                canvasButton.setVisibility(View.INVISIBLE);
            }
        }
        // Highlights the transition type this clip already has.
        int trasnformType = dataProvider.getTransformType(playParam.itemIndex);
        transitionAdapter.setSelectedType(trasnformType);
        transitionAdapter.notifyDataSetChanged();
        presenter.setPlayParam(playParam);

        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "9", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());


    }

    private void showTransitionTipDialog(final DialogUtils.DialogButtonListener listener) {
        // The flag is saved before the dialog appears, so it counts as shown whichever button is
        // pressed.
        limitDialogShown = true;
        SharedPreferencesUtil.put(AppFacade.getApplication(), limitDialogKey, true);
        // Confirm ("add anyway") and cancel ("no transition") each dismiss the dialog, call the
        // caller's listener and report event code 2 or 1.
        com.zaltatro.fanxing.core.common.utils.DialogUtils.showConfirmDialog(getContext(), null, "片段太短，添加转场效果可能不佳", "仍然添加", "不加转场", new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                if (listener != null) {
                    listener.onConfirm(dialogInterface);
                }
                EventReporter.onEventWithParam("dk_beat_edit_transition_reminder", "2");
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                if (listener != null) {
                    listener.onCancel(dialogInterface);
                }
                EventReporter.onEventWithParam("dk_beat_edit_transition_reminder", "1");
            }
        });
    }


    /**
     * 将该片段设为当前片段，并刷新功能列表的可用状态
     *
     * @param playParam
     */
    private void focusClip(VideoEditPlayParam playParam) {
        // A null clip is ignored; otherwise it becomes the provider's current index and the
        // function states are recomputed for it.
        if (playParam != null) {
            dataProvider.setCurrentIndex(playParam.itemIndex);
            funcAdapter.setType2Enabled(canTrimClip(playParam));
            funcAdapter.setType6Enabled(canAddClip());
            funcAdapter.setType4Enabled(hasMultipleClips());
        }
    }

    //只有视频并且duration长度够的时候才能裁剪
    private boolean canTrimClip(VideoEditPlayParam playParam) {
        // An image clip gives false; a video clip with a 3000 ms source and a 2500 ms duration
        // gives true.
        return !(playParam.isImageType) && (playParam.sourceDuration >= playParam.duration);
    }


    @Override
    public void onClick(View v) {
        // Every click is ignored until a presenter has been set.
        if (presenter != null) {
            int id = v.getId();
            if (id == R.id.sv_video_edit_option_play_or_pause) {
                presenter.setLoop(false);

                if (!presenter.isPlayingNow()) {
                    // Before play starts from a stopped state, the timeline scrolls to the first
                    // clip when there is audio, otherwise to the current clip.
                    timelineRecycler.scrollToPosition(presenter.hasAudio() ? 0 : dataProvider.getCurrentIndex());
                }
                presenter.requestPlay();

            } else if (id == R.id.sv_video_edit_option_add) {
                EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "6", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                // The clip limit is 20 unless a beat config exists, in which case getMaxMediaCount
                // is used; with a maximum of 10 and 10 clips, a toast is shown and prepare is not
                // called.
                int SPLIT_COUNT = 20;
                BeatEntity.ConfBean beatEntity = dataProvider.getBeatConfig();
                if (beatEntity != null) {
                    SPLIT_COUNT = dataProvider.getMaxMediaCount();
                }
                int materialCount = dataProvider.getPlayParamCount();
                if (materialCount >= SPLIT_COUNT) {
                    String cause = AppFacade.getApplication().getString(R.string.error_over_count);
                    CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), cause, Toast.LENGTH_SHORT);
                } else {
                    presenter.prepare();
                }

            } else if (id == R.id.sv_show_video_canvas) {
                EventReporter.onEventWithThreeParams("dk_beatpoint_edit_click", "", "", JsonParamBuilder.create().put("hash", dataProvider.getAudioPath()).put("type", dataProvider.getVolume() + "").toJson());
                presenter.releasePlayer();
            } else if (id == R.id.videoedit_translate_cancel) {
                presenter.refresh();
                exitTranslateMode();
                applyAllCheckBox.setOnCheckedChangeListener(null);
                if (dataProvider.isTranslateEnabled()) {
                    applyAll = true;
                    applyAllCheckBox.setChecked(true);
                } else {
                    applyAll = false;
                    applyAllCheckBox.setChecked(false);
                }
            } else if (id == R.id.videoedit_translate_confirm) {
                //转场为全部应用时，点击确定再次设置DataProvider中转场的设置和上次一样 重新进行渲染
                if (applyAll) {
                    EventReporter.onEvent("dk_video_editor_transition_all");
                }
                // Confirm passes the apply-all flag to the provider. With apply-all on, the
                // selected clip's type is chosen; otherwise -1000, the same value
                // originalTranslateType starts with.
                dataProvider.setTranslateVisible(applyAll);
                int index = timelineAdapter.getSelectedPosition();
                if (applyAll) {
                    List<TranslateParamNode> list = dataProvider.getTransitionParams();
                    if (index >= 0 && index < list.size()) {
                        int selectedType = list.get(index).filterType;
                        dataProvider.selectTranslate(selectedType);
                    }
                } else {
                    dataProvider.selectTranslate(-1000);
                }
                presenter.setVolume(index);
                exitTranslateMode();
            } else if (id == R.id.sv_show_video_revoke) {
                presenter.finish();
            }
        }
    }

    private void exitTranslateMode() {
        // Clears the timeline selection; after this, the apply-all code finds position -1 and
        // changes no types.
        timelineAdapter.setSelectedPosition(-1);
        timelineAdapter.notifyDataSetChanged();
        typeRadioGroup.setVisibility(isTemplateMode() ? View.GONE : View.VISIBLE);
        addButton.setVisibility(isTemplateMode() ? View.GONE : View.VISIBLE);
        operatorWrapper.setVisibility(View.VISIBLE);
        translateWrapper.setVisibility(View.GONE);
        // The backup is dropped, so apply-all can no longer be undone after leaving transition
        // mode.
        if (backupTranslateNodes != null) {
            backupTranslateNodes.clear();
            backupTranslateNodes = null;
        }
        if (!isTemplateMode() && canvasButton != null) {
            canvasButton.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onFunClick(VideoFunEntity entity) {
        // The effect is applied by the presenter; the panel only passes on the tapped entity.
        presenter.applyFunEffect(entity);
    }

}
