/*
 * Demo screen for the svplayer library. onCreate initialises SVPlayerEntry and routes its logs to
 * android.util.Log, then inflates the layout. On API 23 and above it also requests storage
 * permissions, and it wires buttons to an SVPlayerView. The idle flag makes the data source be set
 * and prepareAsync be called once, until stop sets the flag back. Start prepares on demand and
 * then plays. When playback completes, it seeks to 0 and plays again, so it loops. Preload asks
 * the MediaDownload proxy to pre-download the same URL, and two buttons seek to 30 000 ms with
 * modes 0 and 1.
 */
package com.zaltatro.moe.moe_test;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.log.IPlayerLog;
import com.zaltatro.svplayer.log.PlayerLog;
import com.pixiv.dfghsa.R;

public class MoeSvplayerDemo extends Activity {

    public static final String TAG="svplayerdemo";

    SVPlayerView playerView;
    Button  startButton;
    Button  pauseButton;
    Button  stopButton;
    Button  seekButton;
    Button  preloadButton;
    Button  prepareButton;
    /**
     * Forwards each level to android.util.Log under this class's TAG and ignores the tag passed
     * in, except v, which uses it.
     */
    private IPlayerLog playerLogger=new IPlayerLog() {
        @Override
        public void e(String tag, String message) {
            Log.e(TAG,message);
        }

        @Override
        public void d(String tag, String message) {
            Log.d(TAG,message);
        }

        @Override
        public void i(String tag, String message) {
            Log.i(TAG,message);
        }

        @Override
        public void w(String tag, String message) {
            Log.w(TAG,message);
        }

        @Override
        public void v(String tag, String message) {
            Log.v(tag,message);
        }
    };

    public static void StartActivity(Context context) {
        Intent intent = new Intent(context, MoeSvplayerDemo.class);
        context.startActivity(intent);
    }

    /**
     * True while no data source has been set, either since creation or since the last stop.
     */
    boolean idle=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before setContentView, so the library is initialised and its logger registered
        // before the layout creates the SVPlayerView.
        SVPlayerEntry.init(getApplicationContext());
        PlayerLog.registerLogger(playerLogger);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moe_svplayer_demo);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.
                READ_EXTERNAL_STORAGE};
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Asked only on API 23 and above, where runtime permissions and
            // Activity.requestPermissions exist.
            requestPermissions(perms, 321);//自定义的code
        }

        playerView=(SVPlayerView)findViewById(R.id.pllayer_view);
        playerView.setPlayerListener(new IMediaPlayerListener() {
            @Override
            public void onInfo(IVideoPlayer player, int what, int extra) {
                Log.i(TAG,"onInfo what="+what+" extra="+extra);
            }

            @Override
            public void onBufferingStart(IVideoPlayer videoPlayer, int mediaType, int bufferType) {
                Log.i(TAG,"onBufferingStart mediaType="+mediaType+" bufferType="+bufferType+"");
            }

            @Override
            public void onBufferingEnd(IVideoPlayer videoPlayer, int mediaType) {
                Log.i(TAG,"onBufferingEnd mediaType="+mediaType);
            }

            @Override
            public void onBufferingUpdate(IVideoPlayer player, int percent) {
                Log.i(TAG,"onBufferingUpdate percent="+percent);

            }

            @Override
            public void onCompletion(IVideoPlayer player) {
                // Seeking to 0 and starting again makes playback loop.
                playerView.seekTo(0);
                playerView.startPlay();

            }

            @Override
            public boolean onError(IVideoPlayer player, int what, int extra) {
                // Errors are neither logged nor acted on; the method just returns true.
                return true;
            }

            @Override
            public void onPrepared(IVideoPlayer player) {
                Log.i(TAG,"onPrepared");
                KGLog.d(TAG,"playstate 1 :"+playerView.getPlayState());
            }

            @Override
            public void onFirstFrameRender(IVideoPlayer player) {
                Log.i(TAG,"onFirstFrameRender");

            }

            @Override
            public void onSeekComplete(IVideoPlayer videoPlayer) {
                Log.i(TAG,"onSeekComplete");
            }

            @Override
            public void onStopped(IVideoPlayer videoPlayer) {
                Log.i(TAG,"onStopped");
            }

            @Override
            public void onFirstFrameDemux(IVideoPlayer videoPlayer) {
                Log.i(TAG,"onFirstFrameDemux");
            }
        });

        preloadButton=(Button) findViewById(R.id.btn_preload);
        preloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 5 000 000 goes to preDownload as its size argument.
                long preloadSize = 5000000;
                MediaDownload.getProxy().preDownload("http://www.w3school.com.cn/example/html5/mov_bbb.mp4",preloadSize);
            }
        });
        prepareButton=(Button) findViewById(R.id.btn_prepare);
        prepareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepares only when idle; a second click does nothing until stop resets the flag.
                if(idle) {
                    idle=false;
                    DataSource dataSource = new DataSource();
                    dataSource.setPlayerType(0);
                    dataSource.setPath("http://www.w3school.com.cn/example/html5/mov_bbb.mp4");
                    dataSource.setUseHardware(true);
                    playerView.setDataSource(getApplicationContext(), dataSource);
                    KGLog.d(TAG,"playstate 2:"+playerView.getPlayState());
                    playerView.prepareAsync();
                    KGLog.d(TAG,"playstate 3:"+playerView.getPlayState());
                }
            }
        });

        startButton=(Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When idle, start sets the source and calls startPlay right after prepareAsync
                // returns, not from onPrepared. On later clicks only startPlay runs.
                if(idle) {
                    idle=false;
                    DataSource dataSource = new DataSource();
                    dataSource.setPlayerType(0);
                    dataSource.setPath("http://www.w3school.com.cn/example/html5/mov_bbb.mp4");
                    dataSource.setUseHardware(true);
                    playerView.setDataSource(getApplicationContext(), dataSource);
                    playerView.prepareAsync();
                }
                playerView.startPlay();
                KGLog.d(TAG,"playstate 4:"+playerView.getPlayState());
            }
        });

        pauseButton=(Button) findViewById(R.id.btn_pause);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.pausePlay();
            }
        });

        stopButton=(Button) findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.stopPlay();
                // Resetting idle lets the next prepare or start set the data source again.
                idle=true;
            }
        });

        // Seeks to 30 000 ms with mode 0, the value this btn_seek_precise_time button passes.
        seekButton=(Button) findViewById(R.id.btn_seek_precise_time);
        seekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.seekTo(30*1000,0);
            }
        });
        // The seekButton field is reused: it now holds btn_seek_i_frame, which passes mode 1,
        // while the listener set above stays on the first button.
        seekButton=(Button) findViewById(R.id.btn_seek_i_frame);
        seekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.seekTo(30*1000,1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
