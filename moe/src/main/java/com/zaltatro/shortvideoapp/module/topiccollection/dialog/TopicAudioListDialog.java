/*
 * Shows a full-screen, cancelable dialog listing a topic's songs for recording, reading everything
 * from a shared TopicCacheService. The constructor inflates the layout and builds topic info from
 * the cached audio list for a RecordMaterialDownloader. It then wires the views and hands that
 * downloader to the AudioAdapter that fills the list. Each show() recomputes the list height and
 * title from the cache's current audio list, and dismiss() cancels any download in progress. The
 * public playback methods only forward to the downloader.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.song.adapter.AudioAdapter;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.fanxing.shortvideo.widget.SwipeListView;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.topiccollection.cache.TopicCacheService;

import java.util.ArrayList;
import java.util.List;

public class TopicAudioListDialog extends SafeDialog implements View.OnClickListener{

    /**
     * Filled in setupViews with a copy of the cache's list and given to the adapter as its data.
     */
    protected List<AudioEntity> audioList = new ArrayList<AudioEntity>();
    private View contentView;
    private TopicCacheService cacheService;
    private VideoTopicExtraInfoEntity topicExtraInfo;
    private RecordMaterialDownloader audioHelper ;
    private SwipeListView audioListView;
    private AudioAdapter audioAdapter;
    private TextView titleView;

    public TopicAudioListDialog(Activity context,TopicCacheService cacheService) {
        super(context, AppResources.StyleRes2.Fanxing_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(AppResources.LayoutRes2.dk_topic_audio_list_dialog, null);
        this.setContentView(contentView);
        // cacheService has to be assigned before buildTopicInfo and setupViews below, since both
        // read it.
        this.cacheService = cacheService ;
        audioHelper = new RecordMaterialDownloader();
        // buildTopicInfo returns null when the cached list is empty, so the downloader can receive
        // null topic info.
        VideoTopicExtraInfoEntity topicEntity = buildTopicInfo(cacheService);
        audioHelper.setTopicExtraInfo(topicEntity);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(AppResources.StyleRes2.MenuWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        setupViews(context);
    }

    /**
     * Maps each cached AudioEntity, in list order, to an AudioInfo of its audio_id and hash, then
     * wraps them with the topic's id, title, mark and participant count. The list is read with
     * size() directly, so the cache's audio list has to be set before the dialog is constructed.
     * An empty list yields null.
     */
    private VideoTopicExtraInfoEntity buildTopicInfo(TopicCacheService cacheService){
        VideoTopicExtraInfoEntity extraInfoEntity = null;
        List<AudioEntity> audioEntityList = cacheService.getAudioList();
        if(audioEntityList.size() > 0) {
            ArrayList<TopicEntity.AudioInfo> topicAudioInfoList = new ArrayList<>();
            for (int i = 0; i < audioEntityList.size(); i++) {
                AudioEntity audioEntity = audioEntityList.get(i);
                TopicEntity.AudioInfo info = new TopicEntity.AudioInfo(audioEntity.audio_id, audioEntity.hash);
                topicAudioInfoList.add(info);
            }
            extraInfoEntity = new VideoTopicExtraInfoEntity(cacheService.getTopicId(), cacheService.getTitle(), cacheService.getMark(), cacheService.getParticipants(), topicAudioInfoList);
        }
        return extraInfoEntity ;
    }

    private void setupViews(Activity activity){
        this.findViewById(AppResources.IdRes2.fx_mask_view).setOnClickListener(this);
        this.findViewById(AppResources.IdRes2.dk_sv_cancel_btn).setOnClickListener(this);
        titleView = (TextView)this.findViewById(AppResources.IdRes2.fx_sv_cpd_title);
        List<TopicEntity.AudioInfo> audioInfos = new ArrayList<TopicEntity.AudioInfo>();
        if(cacheService.getAudioList()!= null && !cacheService.getAudioList().isEmpty()) {
            for (int i = 0; i < cacheService.getAudioList().size(); i++){
                TopicEntity.AudioInfo info = new TopicEntity.AudioInfo(cacheService.getAudioList().get(i).audio_id,cacheService.getAudioList().get(i).hash);
                audioInfos.add(info);
            }
        }
        topicExtraInfo = new VideoTopicExtraInfoEntity(cacheService.getTopicId(),cacheService.getTitle(),cacheService.getMark(),cacheService.getParticipants(),audioInfos);
        // The list grows 70dp per song up to a 280dp cap: 3 songs give 210dp, while 5 songs give
        // 350dp and are clipped to 280dp.
        int maxHeight = DisplayUtils.dpToPx(getContext(),280.f);
        int listHeight = audioInfos.size() * DisplayUtils.dpToPx(getContext(),70.f);
        if( listHeight > maxHeight ){
            listHeight = maxHeight ;
        }

        // Exactly one song shows the start-recording prompt; zero or several songs ask the user to
        // pick one.
        String s = audioInfos.size() == 1 ? "开始录制视频" : "请选择一首歌曲进行视频录制";

        titleView.setText(s);
        audioListView = (SwipeListView)this.findViewById(AppResources.IdRes2.dk_topic_audio_lv);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioListView.getLayoutParams();
        params.height = listHeight;
        // -1 is the value of LayoutParams.MATCH_PARENT, so the list spans the parent width.
        params.width = -1;
        audioListView.setLayoutParams(params);
        // The adapter gets the same downloader whose topic info was set in the constructor.
        audioAdapter = new AudioAdapter(activity,audioHelper);
        audioAdapter.setFromType(5);
        audioAdapter.setListView(audioListView);
        audioListView.setAdapter(audioAdapter);
        // Copies the cache's entries into the dialog's own list before handing it to the adapter,
        // so clearing or refilling audioList leaves the cache's list untouched.
        if(audioList != null){
            audioList.clear();
            audioList.addAll(cacheService.getAudioList());
            audioAdapter.setData(audioList);
            audioAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Both the mask behind the dialog and the cancel button dismiss it; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.IdRes2.fx_mask_view){
            dismiss();
        }else if(id == AppResources.IdRes2.dk_sv_cancel_btn){
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if( audioHelper != null ){
            audioHelper.cancelDownload();
        }
    }

    /**
     * Forwards to the downloader's saveSelectedAudio, while pausePlayback below forwards to
     * restoreSelectedAudio; both do nothing if no downloader exists.
     */
    public void resumePlayback(){
        if(audioHelper != null){
            audioHelper.saveSelectedAudio();
        }
    }

    public void pausePlayback(){
        if(audioHelper != null){
            audioHelper.restoreSelectedAudio();
        }
    }

    public void stopPlayer(){
        if(audioHelper != null){
            audioHelper.cancelDownload();
        }
    }

    /**
     * Repeats the height and title logic of setupViews against the cache's current audio list, so
     * a changed song count resizes the list and retitles the dialog. It relies on titleView and
     * audioListView having been found in setupViews during construction.
     */
    @Override
    public void show() {
        super.show();
        List<TopicEntity.AudioInfo> audioInfos = new ArrayList<TopicEntity.AudioInfo>();
        if(cacheService.getAudioList()!= null && !cacheService.getAudioList().isEmpty()) {
            for (int i = 0; i < cacheService.getAudioList().size(); i++){
                TopicEntity.AudioInfo info = new TopicEntity.AudioInfo(cacheService.getAudioList().get(i).audio_id,cacheService.getAudioList().get(i).hash);
                audioInfos.add(info);
            }
        }
        topicExtraInfo = new VideoTopicExtraInfoEntity(cacheService.getTopicId(),cacheService.getTitle(),cacheService.getMark(),cacheService.getParticipants(),audioInfos);
        int maxHeight = DisplayUtils.dpToPx(getContext(),280.f);
        int listHeight = audioInfos.size() * DisplayUtils.dpToPx(getContext(),70.f);
        if( listHeight > maxHeight ){
            listHeight = maxHeight ;
        }
        String s = audioInfos.size() == 1 ? "开始录制视频" : "请选择一首歌曲进行视频录制";
        titleView.setText(s);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioListView.getLayoutParams();
        params.height = listHeight;
        params.width = -1;
        audioListView.setLayoutParams(params);
    }
}
