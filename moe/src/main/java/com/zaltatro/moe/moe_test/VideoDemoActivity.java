/*
 * Demo screen for SVPlayerView that plays a fixed list of video URLs in a 16:9 box, with buttons
 * for play, pause, stop, next, seeking, a full-screen orientation toggle and opening another test
 * activity. getCreateData initialises the player library and fills urls. findViews binds the
 * widgets, initViews sizes the box and prepares the first URL, and addListeners connects the
 * controls. onPause and onResume pause the player in the background and restart it on return.
 * onConfigurationChanged resizes the box for portrait or landscape and records the mode in
 * orientation for the full-screen button.
 */
package com.zaltatro.moe.moe_test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.log.IPlayerLog;
import com.zaltatro.svplayer.log.PlayerLog;
import com.pixiv.dfghsa.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class VideoDemoActivity extends SingBaseCompatActivity {

    private SVPlayerView player;
    private Button playButton;
    private Button stopButton;
    private Button nextButton;
    private Button pauseButton;
    private Button otherActivityButton;
    private Button fullScreenButton;
    private SeekBar seekBar;
    /**
     * Playlist, filled once in getCreateData and read through currentIndex modulo its size.
     */
    private ArrayList<String> urls=new ArrayList<>();
    private SVPlayerView secondPlayer;
    /**
     * Grows by one on each Next press and is never wrapped itself; only the index passed to
     * urls.get is reduced modulo the list size.
     */
    private int currentIndex=0;
    private RelativeLayout playLayout;
    /**
     * Sends player library logs to android.util.Log. The e, d, i and w methods log under this
     * activity's TAG and ignore the tag argument, while v keeps the caller's tag.
     */
    private IPlayerLog logger=new IPlayerLog() {
        @Override
        public void e(String tag, String msg) {
            Log.e(TAG,msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(TAG,msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(TAG,msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(TAG,msg);
        }

        @Override
        public void v(String tag, String msg) {
            Log.v(tag,msg);
        }
    };
    /**
     * Set in onPause so that onResume can tell a return from the background apart from the first
     * resume.
     */
    private boolean pausedInBackground=false;
    /**
     * Mode last applied by onConfigurationChanged; the full-screen button requests the opposite
     * one.
     */
    private int orientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    @Override
    protected BaseLogic creatLogic() {
        return createPresenter();
    }
    public static void StartActivity(Context context) {
        Intent intent = new Intent(context, VideoDemoActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected boolean setNeedObserver() {
        return false;
    }
    protected EmptyListTemplate createPresenter() {
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {
        // The library is initialised with the application context, which lives as long as the
        // process rather than this activity.
        SVPlayerEntry.init(getApplicationContext());
        PlayerLog.registerLogger(logger);
        // Nine URLs; the Next button cycles through them in this order.
        urls.add("http://mov.bn.netease.com/open-movie/nos/mp4/2016/01/11/SBC46Q9DV_hd.mp4");
        urls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201805/100651/201805181532123423.mp4");
        urls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803151735198462.mp4");
        urls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803150923220770.mp4");
        urls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803150922255785.mp4");
        urls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803150920130302.mp4");
        urls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803141625005241.mp4");
        urls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803141624378522.mp4");
        urls.add("http://chuangfen.oss-cn-hangzhou.aliyuncs.com/public/attachment/201803/100651/201803131546119319.mp4");
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_video_demo;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        player = (SVPlayerView) findViewById(R.id.svplayview);
        secondPlayer = (SVPlayerView) findViewById(R.id.svplayview2);

        pauseButton=(Button)findViewById(R.id.onPause);
        nextButton= (Button)findViewById(R.id.onNext);
        playButton= (Button)findViewById(R.id.onPlay);
        stopButton= (Button) findViewById(R.id.onStop);
        seekBar=(SeekBar)findViewById(R.id.onSeekBar);
        fullScreenButton=(Button)findViewById(R.id.onFullScreen);
        playLayout = (RelativeLayout)findViewById(R.id.play_layout);
        otherActivityButton=(Button)findViewById(R.id.onOtherActivity);

    }

    /**
     * Prepares url in the main player and attaches a listener that only logs events, except that
     * on completion it rewinds to the start. Unlike switchVideo, this method does not call
     * startPlay, so playback of the first video waits for the Play button.
     */
    private void loadVideo(String url) {
        DataSource dataSource = new DataSource();
        dataSource.setPlayerType(0);
        dataSource.setPath(url);
        player.setDataSource(this, dataSource);
        player.setPlayerListener(new IMediaPlayerListener() {
            @Override
            public void onInfo(IVideoPlayer iVideoPlayer, int what, int extra) {
                KGLog.d(TAG,"onInfo");

            }

            @Override
            public void onBufferingStart(IVideoPlayer iVideoPlayer, int bufferType, int bufferReason) {
                KGLog.d(TAG,"onBufferingStart");
            }

            @Override
            public void onBufferingEnd(IVideoPlayer iVideoPlayer, int bufferType) {
                KGLog.d(TAG,"onBufferingEnd");
            }

            @Override
            public void onBufferingUpdate(IVideoPlayer iVideoPlayer, int percent) {
                KGLog.d(TAG,"onBufferingUpdate");
            }

            @Override
            public void onCompletion(IVideoPlayer iVideoPlayer) {
                KGLog.d(TAG,"onCompletion");
                // Rewinds to 0 half a second after completion, so the next Play starts the video
                // from the beginning.
                player.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.seekTo(0);
                    }
                }, 500);

            }

            @Override
            public boolean onError(IVideoPlayer iVideoPlayer, int what, int extra) {
                KGLog.d(TAG,"onError");
                return false;
            }

            @Override
            public void onPrepared(IVideoPlayer iVideoPlayer) {
                KGLog.d(TAG,"onPrepared");
            }

            @Override
            public void onFirstFrameRender(IVideoPlayer iVideoPlayer) {
                KGLog.d(TAG,"onFirstFrameRender");
            }

            @Override
            public void onSeekComplete(IVideoPlayer iVideoPlayer) {
                KGLog.d(TAG,"onSeekComplete");
            }

            @Override
            public void onStopped(IVideoPlayer iVideoPlayer) {
                KGLog.d(TAG,"onStopped");
            }

            @Override
            public void onFirstFrameDemux(IVideoPlayer iVideoPlayer) {
                KGLog.d(TAG,"onFirstFrameDemux");
            }
        });
        player.prepareAsync();
    }
    /**
     * Used by Next. It pauses, swaps the data source and calls startPlay right after requesting
     * async preparation of the new URL.
     */
    private void switchVideo(String url){

        KGLog.d("onNext url :"+url);
        player.pausePlay();
        DataSource dataSource = new DataSource();
        dataSource.setPlayerType(0);
        dataSource.setPath(url);
        player.setDataSource(this, dataSource);
        player.prepareAsync();
        player.startPlay();

    }
    @Override
    protected void initViews() {
        // 16:9 box sized from the screen width. It needs player and playLayout, so it must run
        // after findViews has bound them.
        setVideoAspectRatio(16,9);
        loadVideo(urls.get(currentIndex));


    }
    int screenWidth;
    int screenHeight;
    /**
     * 设置视频大小比例
     * @param ratioX 宽
     * @param ratioY 高
     */
    private void setVideoAspectRatio(int ratioX, int ratioY) {
        // Screen size is kept in fields and reused by onConfigurationChanged, so both values
        // describe the orientation that was current when initViews ran.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        // Height uses integer division: a 1080 px width gives 1080 * 9 / 16 = 607, with 607.5
        // truncated. The same height goes to the player container and to playLayout, so the video
        // and its box match.
        player.setContainerDimen(4, screenWidth, screenWidth * ratioY / ratioX);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)playLayout.getLayoutParams();
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=screenWidth * ratioY / ratioX;
        playLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.stopPlay();
    }

    @Override
    protected void beginAction() {

    }

    @Override
    protected void addListeners() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Treats progress as a percentage of the duration: progress 50 on a 120000 ms
                // video seeks to 60000 ms. Seeking happens only when the user lifts the thumb, not
                // while dragging.
                int time=(int)(seekBar.getProgress()*player.getPlayDurationMs()/100l);
                KGLog.d(TAG,"time ："+time+"   progress:"+seekBar.getProgress());
                player.seekTo(time);

            }
        });

        playButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                player.startPlay();
            }
        });
        pauseButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                player.pausePlay();
            }
        });
        stopButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                player.stopPlay();
            }
        });

        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                // With nine URLs, pressing Next at index 8 makes currentIndex 9, and 9 % 9 = 0, so
                // the first video plays again.
                currentIndex++;
                switchVideo(urls.get(currentIndex%urls.size()));
            }
        });

        fullScreenButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                // Requests the orientation opposite to the tracked one. The tracked value changes
                // only when onConfigurationChanged runs for the new configuration.
                setRequestedOrientation(orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        });

        otherActivityButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                BITestActivity.StartActivity(v.getContext());
            }
        });

    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int callbackCode) {

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Flag and pause are set on every onPause, so leaving and returning restarts playback even
        // if the Pause button had paused it before.
        pausedInBackground=true;
        player.pausePlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(pausedInBackground){
            player.startPlay();
        }
        // Cleared after each resume, so a later resume with no pause in between does not call
        // startPlay again.
        pausedInBackground=false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "SVPlayerView onConfigurationChanged: ");
        // Portrait restores the 16:9 height from the stored screen width, matching
        // setVideoAspectRatio(16, 9), and passes the new orientation to the player.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)playLayout.getLayoutParams();
            layoutParams.width= RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height= screenWidth * 9/ 16;
            playLayout.setLayoutParams(layoutParams);

            player.adjustScreenOrientation(newConfig.orientation);
            orientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        } else {
            // Landscape locks the requested orientation to landscape and lets the box fill its
            // parent.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)playLayout.getLayoutParams();
            layoutParams.width= RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height= RelativeLayout.LayoutParams.MATCH_PARENT;
            playLayout.setLayoutParams(layoutParams);

            // 横屏时通过反射让播放器按全屏尺寸重新布局
            try {
                // getDeclaredMethod finds updateVideoLayout only if it is declared on the player's
                // own class, and setAccessible allows the call even if it is not public.
                // screenHeight and screenWidth are passed in swapped order because they were
                // measured in the orientation initViews ran in. A reflection failure is only
                // printed, and orientation still switches to landscape.
                Class<?> playerClass = player.getClass();
                Method method = playerClass.getDeclaredMethod("updateVideoLayout", int.class, int.class, int.class, int.class);
                method.setAccessible(true);
                method.invoke(player, screenHeight, screenWidth, player.getVideoWidth(), player.getVideoHeight());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

    }

}
