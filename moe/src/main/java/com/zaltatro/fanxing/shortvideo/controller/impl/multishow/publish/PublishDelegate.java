/*
 * Builds the video preview for the publish screen, as either a two-column grid of clips or a
 * single player, chosen by the session's multi-show mode. attachView inflates the matching view
 * stub. In grid mode it sizes and wires the preview cell; otherwise it adjusts the single player
 * for the session's origin. It loads the cover from the session's preview file and toggles it with
 * the player's surface events. Finally it hands the player to the listener, so setListener must be
 * called before attachView for the listener to receive it.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.publish;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.AbsMultiShowDelegate;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.widget.OnTabClickListener;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.module.record.SvEditPlayView;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.shortvideoapp.widget.SurfaceTextureListenerAdapter;
import com.zaltatro.video.utils.DraweeLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class PublishDelegate extends AbsMultiShowDelegate {

    private SvEditPlayView playView;
    private RecordSession session;
    private SVFrescoImageView coverView;
    /**
     * Notified once, at the end of attachView.
     */
    private PreviewListener listener;

    private PublishAdapter adapter;

    public PublishDelegate(Activity activity, RecordSession session) {
        super(activity);
        this.session = session;
    }

    @Override
    public void attachView(View parent) {

        if (session.isMultiShowMode()) {
            ViewStub stub = (ViewStub) parent.findViewById(AppResources.IdRes2.sv_multi_show_vs);
            mView = stub.inflate();
            super.attachView(mView);
            recyclerView = (RecyclerView) mView.findViewById(AppResources.IdRes2.sv_multi_show_recycleview);
            layoutManager = new FixGridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);

            View previewView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes2.sv_multi_show_gl_preview_item_layout, null);
            // Half the screen width, by integer division; a 1080-pixel screen gives w = 540 and h
            // = (int)(540 * 1.7777778) = 960.
            int w = DisplayUtils.getScreenWidth(AppFacade.getApplication()) / 2;
            int h = (int) (w * 1.7777778f);
            // The MATCH_PARENT values are replaced by the explicit size just below.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = w;
            params.height = h;
            previewView.setLayoutParams(params);
            playView = (SvEditPlayView) previewView.findViewById(AppResources.IdRes2.sv_multi_show_preview);
            coverView = (SVFrescoImageView) previewView.findViewById(AppResources.IdRes2.sv_play_cover);

            adapter = new PublishAdapter(getActivity(), previewView);

            List<SVMultiShowVideoEntity> list = session.getMultiShowVideos();

            // Clips in preview mode take the session's preview cover before the list reaches the
            // adapter, so their cells bind with it.
            for (SVMultiShowVideoEntity entity : list) {
                if (entity.isPreviewMode()){
                    entity.cover = session.mPreviewCover;
                }
            }

            adapter.replaceData(session.getMultiShowVideos());

            recyclerView.setAdapter(adapter);
        } else {

            ViewStub stub = (ViewStub) parent.findViewById(AppResources.IdRes2.sv_publish_gl_vs);

            mView = stub.inflate();
            super.attachView(mView);

            playView = (SvEditPlayView) mView.findViewById(AppResources.IdRes2.sv_edit_pv);
            coverView = (SVFrescoImageView) mView.findViewById(AppResources.IdRes2.sv_play_cover);

            // Only a player that implements OnTabClickListener is adjusted: origin 1 goes through
            // onTabClick followed by a relayout, and any other origin passes the video width and
            // height to onTabIntercept.
            if (playView instanceof OnTabClickListener){
                if (session.getOrigin() == 1) {
                    ((OnTabClickListener)playView).onTabClick(session.getOrigin());
                    playView.requestLayout();
                } else {
                    ((OnTabClickListener)playView).onTabIntercept(session.getVideoWidth(), session.getVideoHeight());
                }
            }

        }

        // Same cover loading as in grid mode: it is resized to the video size only when both sides
        // are positive.
        if (coverView != null) {
            DraweeLoader.DraweeRequestBuilder builder = DraweeLoader.with(coverView).setUrl(ImageDownloader.Scheme.FILE.wrap(session.mPreviewCover));
            int w = session.getVideoWidth();
            int h = session.getVideoHeight();
            if (w > 0 && h > 0) {
                builder.setResize(w, h);
            }
            builder.show();
        }

        // Hides the cover on a frame update only while the player reports playing, and shows it
        // again when the surface is destroyed.
        playView.setExternalSurfaceListener(new SurfaceTextureListenerAdapter(){
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (FanxingLogger.enableLog){
                    FanxingLogger.debug("SVMultiShowPublishDelegate","onSurfaceTextureUpdated: " + playView.isPlaying());
                }
                if (coverView != null && playView.isPlaying()) {
                    coverView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        if (listener != null) {
            listener.onPlayerReady(playView);
        }
    }

    /**
     * Adds nothing to the base class's resume and pause.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fixed id 2 for this delegate.
     */
    public int getId() {
        return 2;
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    public interface PreviewListener{
        void onPlayerReady(EditPlayerView player);
    }
}
