/*
 * Drives a native recording engine that records a voice over an accompaniment track, and also a
 * small native media player, from Java. The static factory loads the native library and builds the
 * controller. The constructor then binds an event handler to a looper, registers a weak reference
 * through native_setup and passes device audio settings down. Recording runs in this order: set a
 * path, prepareAsync, start, then pause, resume and stop. Ear return is handled along the way by a
 * KTVAudioManager when one could be built. Native events come in through postEventFromNative, are
 * queued onto the handler's thread and go to the registered listeners, with a default action for
 * some events when no listener is set.
 */
package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.zaltatro.common.filemanager.StreamHandleFactory;
import com.zaltatro.common.filemanager.handle.StreamHandle;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.util.DeviceInfo;
import com.zaltatro.common.util.FileUtils2;
import com.zaltatro.common.util.NumberParser;
import com.zaltatro.framework.component.debug.KGLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements CameraRender.RenderInterface; CameraView is built with this controller, so its render
 * and display callbacks are forwarded from here to the native side.
 */
public class RecordController implements CameraRender.RenderInterface
{
	private static final String TAG = "KugouPlayer";
	/**
	 * Set to true by create once the library has loaded; prepareAsync, start, stop, pause and
	 * resume do nothing while it is false.
	 */
	private boolean mLibraryLoadSuccess = false;
	/**
	 * Handler on the looper chosen in the constructor; it is null only when neither the calling
	 * thread nor the main thread has a looper, and then every native event is dropped.
	 */
	private EventHandler mEventHandler = null;
	/**
	 * While true, the record-started info event is not passed to OnStartRecordListener; this class
	 * never sets it, so callers control it.
	 */
	public boolean isStopRecord = false;
	/**
	 * Remembered hard ear-return choice: stop and pause turn ear return off, and resume turns it
	 * back on, only while this is true.
	 */
	private boolean openHardEarback = false;
	private boolean mHaveSendFailToSrv = false;
	/**
	 * Audio input API passed to the full setRecordPath routes, expected to be a
	 * KAUDIO_RECORD_TYPE_XXX value; the resume and RecordParam routes do not read it.
	 */
	private int recordType = KAUDIO_RECORD_TYPE_OPENSL;
	/**
	 * Null when its constructor threw; every use in this class checks for null first, so
	 * ear-return and mic calls become no-ops.
	 */
	private KTVAudioManager mKtvAudioManager = null;
	/**
	 * Chooses the setRecordPath branch: true runs the full path setup, false treats the call as a
	 * resumed segment through resumePartRecord; this class never changes it.
	 */
	public boolean isFirstStartRecord = true;
	public boolean isLastStopRecord = true;
	/**
	 * Camera objects built by initRecordVideo; they stay null until then, and the camera methods
	 * check for that.
	 */
	private CameraView mCameraView = null;
	private CameraHelper mCameraHelper = null;
	private CameraLoader mCameraLoader = null;
	private int mPriviewWidth = 0;
	private int mPriviewHeight = 0;
	/**
	 * Sentinel default meaning a RecordParam field was left unset; RecordParam uses it for
	 * recordVolumeDB and recordChannels.
	 */
	public static final int VALUE_NO_INIT = 0xabb6b0b2;

	// 视频录制--视频编码参数

	// 没有视频样式
	public static final int V_PROFILE_NONE = 1;
	// 基线级
	public static final int V_PROFILE_BASELINE = 0;
	// 主要级
	public static final int V_PROFILE_MAIN = 2;
	// 增强级
	public static final int V_PROFILE_HIGH = 3;

	/**
	 * 视频录制参数 <li>v_bit_rate:录制视频比特率 <li>v_profile:录制编码样式 可选为V_PROFILE_XXX
	 * <li>v_cut_pic_to_fill_target:采集画面跟输出使用不同分辨率时，保持画面比例，截取图片使画面全充满输出分辨率
	 * <li>v_use_open_gl:使用openGL进行采集美化处理 <li>v_fps:录制视频帧率 <li>r_record_audio:录制的是否去录制音频
	 * <li>accompany：用于音视频同步的伴奏URL <li>startMs：用于音视频同步的伴奏开始时间戳;ms 单位 <li>endMs：用于音视频同步的伴奏结束时间戳
	 * ms <li>v_crf:默认使用 -1，其它为定值
	 */
	public static class VideoRecordParam
	{

		public int v_bit_rate = 0;

		public boolean v_cut_pic_to_fill_target = true;

		public boolean v_use_open_gl = false;

		public int v_profile = 0;

		public int v_fps = 0;

		public int v_crf = -1;

		public boolean r_record_audio = true;

		public String accompany = null;

		public long startMs = 0;

		public long endMs = 0;

	}

	/**
	 * Takes effect only on later full setRecordPath calls made while isFirstStartRecord is true.
	 */
	public void setRecordType(int type)
	{
		recordType = type;
	}

	/**
	 * The choice is stored even without a manager, but then nothing is switched now or by the
	 * later stop, pause or resume calls.
	 */
	public void setHardEarback(boolean openEarBack)
	{
		openHardEarback = openEarBack;

		if (mKtvAudioManager != null)
		{
			if (openHardEarback)
			{
				mKtvAudioManager.enableEarReturn();
			} else
			{
				mKtvAudioManager.disableEarReturn();
			}
		}
	}

	/**
	 * One mute span in milliseconds, used by RecordParam's recordMuteIntervals and
	 * accompany2MuteIntervals lists.
	 */
	public static class Interval
	{
		public long startMs;

		public long endMs;
	}

	/**
	 * 录制参数 <li>formattype:录制的音频文件格式 直接使用KPLAYER_FORMAT_XXX
	 * <li>recordtype:使用的音频输入API接口 直接使用KAUDIO_RECORD_TYPE_XXXX
	 * <li>accompany设置录制伴奏路径 <li>streambaseAccompany:用于音视频同步的伴奏媒体流handle(与accompany二 选一)
	 * <li>startMs：用于音视频同步的伴奏开始时间戳;ms 单位 <li>endMs：用于音视频同步的伴奏结束时间戳
	 * ms <li>startRecordMs：伴奏的哪个时间点以开始录制
	 * <li>destpath：录制的目标路径 <li>accompany2：录制的伴奏2 <li>recordVolumeDB：录制音量分贝，
	 * 默认为VALUE_NO_INIT
	 * <li>needDenoise：是否需要降噪处理
	 * <li>recordChannels：录制通道数，默认为VALUE_NO_INIT
	 * <li>recordMuteIntervals：录音静音区间
	 * <li>accompany2MuteIntervals：伴奏2的静音区间
	 */
	public static class RecordParam
	{
		//录制的音频文件格式
		public int formattype = 0;
		//使用的音频输入API接口
		public int recordtype = 0;
		//设置录制伴奏路径
		public String accompany = null;
		//用于音视频同步的伴奏媒体流handle(与accompany二选一)
		public long streambaseAccompany = 0;
		//用于音视频同步的伴奏开始时间戳;ms 单位
		public long startMs = 0;
		//用于音视频同步的伴奏结束时间戳ms
		public long endMs = 0;
		//伴奏的哪个时间点以开始录制
		public long startRecordMs = 0;
		//录制的目标路径
		public String destpath = null;
		//录制的伴奏2
		public String accompany2 = null;
		//录制音量分贝
		public int recordVolumeDB = VALUE_NO_INIT;
		//是否需要降噪处理
		public boolean needDenoise = true;
		//录制通道数
		public int recordChannels = VALUE_NO_INIT;
		//录音静音区间
		public List<Interval> recordMuteIntervals;
		//伴奏2的静音区间
		public List<Interval> accompany2MuteIntervals;
	}

	public static final int KAUDIO_RECORD_TYPE_OPENSL = 0;
	public static final int KAUDIO_RECORD_TYPE_NATIVE = 1;
	// 录音状态
	public static final int KRECORDER_STATUS_IDLE = 0;
	public static final int KRECORDER_STATUS_INITIALIZING = 1;
	public static final int KRECORDER_STATUS_INITIALIZED = 2;
	public static final int KRECORDER_STATUS_PREPARING = 3;
	public static final int KRECORDER_STATUS_PREPARED = 4;
	/**
	 * getStatus is compared with RECORDING in pause and with PAUSE in resume to decide whether the
	 * ear-return handling runs.
	 */
	public static final int KRECORDER_STATUS_RECORDING = 5;
	public static final int KRECORDER_STATUS_PAUSE = 6;
	public static final int KRECORDER_STATUS_ERROR = 7;
	public static final int KRECORDER_STATUS_STOP = 8;

	// KPlayer INFO
	public static final int KPLAYER_INFO_RECORD_HAS_STARTED = 2;
	/**
	 * EventHandler compares arg1 of an info event with this value to send it to
	 * OnStartRecordListener instead of OnInfoListener.
	 */
	public static final int KRECORDER_INFO_RECORD_HAS_STARTED = 0;
	public static final int KRECORDER_INFO_RESUMEPARTRECORD_SUCCESS = 1;		//续段录歌(resumePartRecord)成功
	public static final int KRECORDER_INFO_KUQUN_RTMP_BLOCKED = 2;
	public static final int KRECORDER_INFO_ACCOMPANY_COMPLETION = 4;
	public static final int KRECORDER_INFO_ACCOMPANY_PREPARED = 5;
	public static final int KRECORDER_INFO_WRITE_BLOCKED = 6;
	public static final int KRECORDER_INFO_WRITE_UNBLOCKED = 7;
	public static final int KRECORDER_INFO_INNER_PLAYER_BUFFER_START = 8;
	public static final int KRECORDER_INFO_INNER_PLAYER_BUFFER_END = 9;
	public static final int KRECORDER_INFO_RECORDER_COMPLETION = 10;

	// 录制参数
	public static final int KPLAYER_FORMAT_AUTO = 0;
	/**
	 * Passed as formattype; the short setRecordPath overloads use 0, which is KPLAYER_FORMAT_AUTO.
	 */
	public static final int KPLAYER_FORMAT_M4A = 1;
	public static final int KPLAYER_FORMAT_FLV = 2;
	public static final int KPLAYER_FORMAT_WAV = 3;
	public static final int KPLAYER_FORMAT_AMR = 4;
	public static final int KPLAYER_FORMAT_MP4 = 5;
	public static final int KPLAYER_FORMAT_WAV_NORMAL = 6;
	public static final int KPLAYER_FORMAT_M4A_1TRACK = 7;
	public static final int KPLAYER_FORMAT_PCM = 8;
	public static final int KPLAYER_FORMAT_MP3 = 9;
	public static final int KPLAYER_FORMAT_MKV = 10;

	public static final int SPEED_NORMAL = 0;
	public static final int SPEED_QUARTER = 1;
	public static final int SPEED_HALF = 2;
	public static final int SPEED_DOUBLE = 3;
	public static final int SPEED_FOUR_TIMES = 4;

	// 录音错误类
	public static final int KRECORDER_ERROR_WRITE_FRAME = 20;
	public static final int KRECORDER_ERROR_CONNECT_SERVER = 21;
	// 初始化写文件错误
	public static final int KRECORDER_ERROR_INIT_WRITER = 23;
	// 内部伴奏播放器出错
	public static final int KRECORDER_ERROR_INNER_PLAYER_ERROR = 22;

	// 录制的场景
	public static final int RECORD_CONTEXT_TYPE_KTV_LIVE = 1;
	/**
	 * Values for setRecordContextType, which the three-argument setRecordPath overload calls
	 * before it sets the path.
	 */
	public static final int RECORD_CONTEXT_TYPE_KTV_LOCAL = 2;
	public static final int RECORD_CONTEXT_TYPE_KTV_KROOM = 3;

	/**
	 * Native state handle; EventHandler throws away queued events while it reads zero.
	 */
	private long mNativeContext = 0; // accessed by native methods

	/**
	 * Returns null when the native library cannot be loaded, so callers must check the result. On
	 * success it marks the library as loaded and sets the native brand flag from the device brand
	 * string. One model-name match also switches the engine to its AudioTrack player mode.
	 */
	public static RecordController create(Context context)
	{
		RecordController player = null;
		if (LibraryManager.loadLibrary())
		{
			player = new RecordController(context);
			player.mLibraryLoadSuccess = true;
			if (DeviceInfo.getBrand().contains("vivo"))
				player.setVivoFlag(true);
			else
				player.setVivoFlag(false);
			if (Build.MODEL.contains("vivo Y75"))
				player.setUseAudioTrackPlayer(true);
		} else
		{
			Log.e(TAG, "load library failed!!!");
		}
		return player;
	}

	private RecordController(Context context)
	{
		// Events are delivered on the creating thread's looper when it has one, otherwise on the
		// main looper, so listener callbacks run on that thread.
		Looper looper;
		if ((looper = Looper.myLooper()) != null)
		{
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null)
		{
			mEventHandler = new EventHandler(this, looper);
		} else
		{
			mEventHandler = null;
		}
		// Because the reference is weak, native code can send events back through
		// postEventFromNative without keeping this controller from being collected.
		native_setup(new WeakReference<RecordController>(this));
		String reportStr = "";
		try
		{
			mKtvAudioManager = new KTVAudioManager(context);
		} catch (Exception e)
		{
			mKtvAudioManager = null;
			KGLog.uploadException(e);
			reportStr = "new KaraokeMediaHelper exception" + e.getMessage();
		}

		if (mKtvAudioManager == null && !mHaveSendFailToSrv
				&& !reportStr.equals(""))
		{
			mHaveSendFailToSrv = true;

		}

		try
		{
			// The output sample-rate and frames-per-buffer properties exist from API 17. A missing
			// or unparsable value reaches setLowLatancyInfo as 0, and any exception here is
			// ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				AudioManager am = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				String strSampleRate = am
						.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
				String strFpb = am
						.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
				int sampleRate = NumberParser.parseIntOrDefault(strSampleRate,
						0);
				int fpb = NumberParser.parseIntOrDefault(strFpb, 0);
				setLowLatancyInfo(sampleRate, fpb);
			}
		} catch (Exception ex)
		{

		}

		// The native hardware ear-back flag is false whenever there is no KTVAudioManager.
		boolean isVivo = false;
		if (mKtvAudioManager != null)
		{
			isVivo = mKtvAudioManager.isVivoEarReturn();
		}
		setVivoHardwareEarbackFlag(isVivo);

	}

	/**
	 * The short overloads fill in defaults: no accompaniment, format 0 and zero start, end and
	 * record offsets.
	 */
	public void setRecordPath(String path)
	{
		setRecordPath(null, path, 0);
	}

	public void setRecordPath(String path, int formattype)
	{
		setRecordPath(null, path, formattype);
	}

	public void setRecordPath(String path, int formattype,
			int recordContextType)
	{
		setRecordContextType(recordContextType);
		setRecordPath(null, path, formattype);
	}

	public void setRecordPath(String accompany, String path)
	{
		setRecordPath(accompany, 0, 0, path, 0, 0);
	}

	public void setRecordPath(String accompany, String path, int formattype)
	{
		setRecordPath(accompany, 0, 0, path, formattype, 0);
	}

	public void setRecordPath(String accompany, long startMs, long endMs,
			String path, int formattype, long startRecordMs)
	{
		setRecordPath(accompany, startMs, endMs, path, formattype,
				startRecordMs, "");
	}

	/**
	 *startRecordMs = 0 ,从演奏开始一开始录制
	 **/
	public void setRecordPath(String accompany, long startMs, long endMs,
			String path, int formattype, long startRecordMs,
			String backgroundVolumns)
	{

		// A remote or stream accompaniment is opened as a StreamHandle and sent through
		// setRecordPathByStream. An invalid handle is dropped, and the URL string then goes
		// unchanged to the native path setup.
		StreamHandle handle = null;
		if (FileUtils2.isRemoteUrl(accompany)
				|| FileUtils2.isStreamUrl(accompany))
		{
			handle = StreamHandleFactory.create(accompany);
			if (handle != null && !handle.isValid())
			{
				handle = null;
			}
		}
		if (handle != null)
		{
			setRecordPathByStream(handle.getPointer(), startMs, endMs, path,
					formattype, startRecordMs, backgroundVolumns);
			return;
		}

		boolean isVivo = false;
		if (mKtvAudioManager != null)
		{
			isVivo = mKtvAudioManager.isVivoEarReturn();
		}
		// On a resumed segment only startMs, startRecordMs and path reach native; accompany,
		// endMs, formattype and backgroundVolumns are not used.
		if (isFirstStartRecord)
		{
			_setRecordPath(accompany, startMs, startRecordMs, endMs, path,
					formattype, recordType, backgroundVolumns);
		} else
		{
			resumePartRecord(startMs, startRecordMs, path, isVivo);
		}
	}

	/**
	 * Makes the same first-or-resumed choice as setRecordPath; streamHandle is a native pointer
	 * from StreamHandle.getPointer and is not used on the resume branch.
	 */
	public void setRecordPathByStream(long streamHandle, long startMs,
			long endMs, String path, int formattype, long startRecordMs,
			String backgroundVolumns)
	{
		boolean isVivo = false;
		if (mKtvAudioManager != null)
		{
			isVivo = mKtvAudioManager.isVivoEarReturn();
		}
		if (isFirstStartRecord)
		{
			_setRecordPathByStream(streamHandle, startMs, startRecordMs, endMs,
					path, formattype, recordType, backgroundVolumns);
		} else
		{
			resumePartRecord(startMs, startRecordMs, path, isVivo);
		}
	}

	/**
	 * Readiness comes back later as a prepared event; without an OnPreparedListener the event
	 * handler calls start by itself.
	 */
	public void prepareAsync()
	{
		if (mLibraryLoadSuccess)
		{
			_prepareAsync();
		}
	}

	public void start()
	{
		if (mLibraryLoadSuccess)
		{
			// The ear-return query is passed to native as vttEnable; without a manager it is
			// false.
			boolean isVivo = false;
			if (mKtvAudioManager != null)
			{
				isVivo = mKtvAudioManager.isVivoEarReturn();
			}
			_start(isVivo);
		}
	}

	/**
	 * Ear return is turned off only after the native stop, and only when hard ear return was
	 * chosen; the flag stays set, so a later resume turns it back on.
	 */
	public void stop()
	{
		if (mLibraryLoadSuccess)
		{
			if (mKtvAudioManager != null)
			{
				_stop();
				if (openHardEarback)
				{
					mKtvAudioManager.disableEarReturn();
				}
			} else
			{
				_stop();
			}
		}
	}

	public void pause()
	{
		if (mLibraryLoadSuccess)
		{
			// The 200 ms sleep and the ear-return shutdown run only when a manager exists and the
			// engine reports RECORDING; in any other state _pause runs alone. The sleep blocks the
			// calling thread.
			if (mKtvAudioManager != null
					&& getStatus() == KRECORDER_STATUS_RECORDING)
			{
				_pause();
				try
				{
					Thread.sleep(200);
				} catch (InterruptedException e)
				{
					KGLog.uploadException(e);
				}
				if (openHardEarback)
				{
					mKtvAudioManager.disableEarReturn();
				}
			} else
			{
				_pause();
			}
		}
	}

	public void resume()
	{
		if (mLibraryLoadSuccess)
		{
			boolean isVivo = false;
			// The ear-return query runs only when the engine is paused, so resuming from any other
			// state passes false. The 200 ms wait always runs, on the calling thread, before hard
			// ear return is turned back on.
			if (mKtvAudioManager != null
					&& getStatus() == KRECORDER_STATUS_PAUSE)
			{
				isVivo = mKtvAudioManager.isVivoEarReturn();
			}
			_resume(isVivo);
			try
			{
				Thread.sleep(200);
			} catch (Exception e)
			{
				KGLog.uploadException(e);
			}
			if (openHardEarback && mKtvAudioManager != null)
			{
				mKtvAudioManager.enableEarReturn();
			}
		}
	}

	/**
	 * 设置伴奏音量
	 */
	public void setPlayVolumeForMixer(int volume)
	{
		// The manager gets the volume plus 6 (10 becomes 16), while the native mixer gets the raw
		// value; without a manager only the mixer changes.
		if (mKtvAudioManager != null)
		{
			mKtvAudioManager.setMicVolParam(volume + 6);
		}
		_setPlayVolumeForMixer(volume);
	}

	/**
	 * 设置录音音量
	 */
	public void setRecordVolumeForMixer(int volume)
	{
		_setRecordVolumeForMixer(volume);
	}

	/**
	 * 录制视频
	 * 
	 * @param videowidth
	 * @param videoheight
	 * @param path
	 * @param formattype
	 * @param param
	 */
	public void setRecordPath(int videowidth, int videoheight, String path,
			int formattype, Object param)
	{
		_setRecordPath(videowidth, videoheight, path, formattype, param);
	}

	/**
	 * 释放相机内存等资源
	 */
	public void releaseCameraResources()
	{
		// Each object is checked on its own, so calling this before initRecordVideo does nothing.
		if (mCameraView != null)
		{
			mCameraView.pauseRender();
		}
		if (mCameraLoader != null)
		{
			mCameraLoader.releaseCamera();
		}
	}

	/**
	 * 打开相机并显示预览
	 */
	public void startPreview()
	{
		// Does nothing until initRecordVideo has built both the view and the loader; a render is
		// requested before the camera preview starts.
		if (mCameraView != null && mCameraLoader != null)
		{
			mCameraView.requestRender();
			mCameraLoader.startPreview();
		}
	}

	/**
	 * 停止视频录制
	 */
	public void stopRecordVideo()
	{
		// Calls the native stop directly, without the library check and ear-return handling that
		// stop does.
		_stop();
	}

	/**
	 * 初始化视频录制，使用自定义GLSurfaceView
	 * 
	 * @param act
	 * @param cameraview
	 *            GLSurfaceView
	 */
	public void initRecordVideo(Activity act, GLSurfaceView cameraview,
			int PriviewWidth, int PriviewHeight)
	{
		// true selects the custom GLSurfaceView mode; the SurfaceView overload passes false and
		// otherwise runs the same steps.
		mCameraView = new CameraView(act, this, true);
		mCameraView.setGLSurfaceView(cameraview);
		mCameraHelper = new CameraHelper(act);
		// A result of -1 falls back to the back-facing camera id.
		int CameraId = mCameraHelper.hasFrontCamera();
		if (CameraId == -1)
		{
			CameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		mPriviewWidth = PriviewWidth;
		mPriviewHeight = PriviewHeight;
		mCameraLoader = new CameraLoader(CameraId, act, mCameraHelper,
				mCameraView);
		mCameraLoader.setPreviewSize(PriviewWidth, PriviewHeight);
		mCameraLoader.setUpCamera();
	}

	/**
	 * 初始化视频录制，系统提供SurfaceView
	 * 
	 * @param act
	 * @param cameraview
	 *            SurfaceView
	 */
	public void initRecordVideo(Activity act, SurfaceView cameraview,
			int PriviewWidth, int PriviewHeight)
	{
		// Same steps as the GLSurfaceView overload, with CameraView in plain SurfaceView mode.
		mCameraView = new CameraView(act, this, false);
		mCameraView.setSurfaceView(cameraview);
		mCameraHelper = new CameraHelper(act);
		int CameraId = mCameraHelper.hasFrontCamera();
		if (CameraId == -1)
		{
			CameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		mPriviewWidth = PriviewWidth;
		mPriviewHeight = PriviewHeight;
		mCameraLoader = new CameraLoader(CameraId, act, mCameraHelper,
				mCameraView);
		mCameraLoader.setPreviewSize(PriviewWidth, PriviewHeight);
		mCameraLoader.setUpCamera();
	}

	/**
	 * 前后置摄像头切换
	 */
	public void switchCamera()
	{
		if (mCameraLoader != null)
		{
			mCameraLoader.switchCamera();
		}
	}

	/**
	 * 视频播放相关接口
	 */
	public void setDataSource(String url, long startMs, long endMs)
	{
		// Remote or stream URLs are opened as a StreamHandle; when that gives no valid handle no
		// source is set, and prepareAsyncPlay is still called after either branch.
		if (FileUtils2.isRemoteUrl(url) || FileUtils2.isStreamUrl(url))
		{
			StreamHandle handle = StreamHandleFactory.create(url);
			if (handle != null && !handle.isValid())
			{
				handle = null;
			}
			if (handle != null)
			{
				_setDataSource(handle.getPointer(), startMs, endMs);
			}
		} else
		{
			_setDataSource(url, startMs, endMs);
		}
		prepareAsyncPlay();
	}

	/**
	 * The play methods here forward straight to native, without the library check that the
	 * recording calls make.
	 */
	public void prepareAsyncPlay()
	{
		_prepareAsyncPlay();
	}

	public void startPlay()
	{
		_startPlay();
	}

	public void resumePlay()
	{
		_resumePlay();
	}

	public void pausePlay()
	{
		_pausePlay();
	}

	public int getStatusPlay()
	{
		return _getStatusPlay();
	}

	public void seekToPlay(long msec)
	{
		_seekToPlay(msec);
	}

	public void seekToPlayNoFlush(long msec)
	{
		_seekToPlayNoFlush(msec);
	}

	public void stopPlay()
	{
		_stopPlay();
	}

	private native void _setDataSource(String path, long startMs, long endMs);

	private native void _setDataSource(long handle, long startMs, long endMs);

	private native void _prepareAsyncPlay();

	private native void _startPlay();

	private native void _resumePlay();

	private native void _pausePlay();

	public native long getDuration();

	public native long getCurrentPosition();

	private native int _getStatusPlay();

	public native void setVolume(int volume);

	private native void _seekToPlay(long msec);

	private native void _seekToPlayNoFlush(long msec);

	public native void setPlaySpeed(int percent);

	private native void _stopPlay();

	/**
	 * 渲染视频帧
	 * 
	 * @param data
	 * @param width
	 * @param height
	 */
	@Override
	public void render(byte[] data, int width, int height)
	{
		_render(data, width, height);
	}

	/**
	 * These RenderInterface callbacks pass display, rotation, filter and area settings from
	 * CameraView to native unchanged.
	 */
	@Override
	public void setDisplayRecordVideo(boolean useOpenGl)
	{
		_setDisplayRecordVideo(useOpenGl);
	}

	@Override
	public void setRotation(int mRotation, int mUpRotation, int mOutRotation)
	{
		_setRotation(mRotation, mUpRotation, mOutRotation);
	}

	@Override
	public void changeFilterType(int type, int index)
	{
		_changeFilterType(type, index);
	}

	@Override
	public void setRecodeDisplayArea(int viewWidth, int viewHeight,
			int surfaceWidth, int surfaceHeight)
	{
		_setRecodeDisplayArea(viewWidth, viewHeight, surfaceWidth, surfaceHeight);
	}

	private native void _render(byte[] data, int width, int height);

	private native void _setRotation(int mRotation, int mUpRotation,
			int mOutRotation);

	private native void _changeFilterType(int type, int index);

	private native void _setRecodeDisplayArea(int viewWidth, int viewHeight,
			int surfaceWidth, int surfaceHeight);

	private native void _setDisplayRecordVideo(boolean displayRecordVideo);

	private native void _setRecordPath(int videowidth, int videoheight,
			String path, int formattype, Object param);

	public native int immediatelyDisplay();

	public native void initGetScore(int[] pKSCoreTime, int nLen);

	public native void setRealPause(boolean real);

	private native void _prepareAsync();

	private native void _start(boolean vttEnable);

	private native void _stop();

	private native void _release();

	private native void native_setup(Object recordercontroller_this);

	public native boolean addAudioEffectForMixer(AudioEffect effect,
			int debuglevel);

	public native void _setRecordPath(Object object);

	public native void setUseSample(int use_sample);

	private native void _pause();

	private native void _resume(boolean vttEnable);

	public native long getLastPlayPosition();

	/**
	 * 设置伴奏音量
	 * 
	 * @param volume
	 */
	private native void _setPlayVolumeForMixer(int volume);

	/**
	 * 设置录音音量
	 * 
	 * @param volume
	 */
	private native void _setRecordVolumeForMixer(int volume);

	public native float getPlayVolumeRate();

	public native float getRecordVolumeRate();
	
	public native int getStatus();

	/**
	 * 自动混音接口
	 */
	public void setRecordByZEGO(int sampleRate, int channel)
	{
		// Denoise and AEC both default to false.
		setRecordByZEGO(sampleRate, channel, false, false);
	}

	public native void setRecordByZEGO(int sampleRate, int channel,
			boolean needDenoise, boolean needAEC);

	public native byte[] writeZegoRecordData(byte[] data, int len);

	public native int writeZegoRecordData2(byte[] data, int len, int time,
			int type);

	/**
	 * Debug level 0 is used when none is given.
	 */
	public boolean addEffect(AudioEffect effect)
	{
		return addEffect(effect, 0);
	}

	public native boolean addEffect(AudioEffect effect, int debugLevel);

	public native void enableExtendAudioTrack(boolean enable);

	public native boolean isExtendAudioTrackEnabled();

	public native int getAudioTrackCount();

	public native void playEffectFile(String filepath);

	// /////////////////////////////////////其他录制接口////////////////////////////////////////////////

	public native void setComment(String comment);

	public native void setHeadsetMode(int value);

	public native void setEarBack(boolean open);

	public native void setEarBackVolume(int db);

	public native void setMicMute(boolean open);

	public native void setAccompanyForRtmp(String domain);

	public native void sendMetaDataForRtmp(String metadata);

	public native void setMusicVolumeForKuqunRtmp(int musicVolume,
			int accompanyVolume);

	// 保存录制到本地文件
	public native void startSaveToLocal(String in_path);

	// 停止保存录制到本地文件
	public native void stopSaveToLocal();

	public native void setSmartAccompany(boolean enable);

	// directSongInfo 直播歌曲信息
	public native void setLiveLocalPath(String directSongInfo);

	public native int getAudioScore();

	public native void setCanUseAAC(int canUse);

	public native void setWhichAACDecoder(int which);

	public native void setVoiceMusicAlignLocal(int aligntimems);

	public native void setVoiceMusicAlign(int aligntimems);

	public native int getTureSingJudge();

	public native void setOEMEarBack(int forceOpenEarBack);

	public native void setVolumeRatio(double ratio);

	public native double getVolumeRatio();

	public native void setVolumeUpExtra(int volumeExtra);

	protected native void _setAudioPipe(Object audiopipe);

	public void setAudioSender(AudioPipe audioPipe)
	{
		_setAudioPipe(audioPipe);
	}

	// 设置内部为播放器模式
	public native void setUseAudioTrackPlayer(boolean use);

	// 设置录制的场景类型，取值见RECORD_CONTEXT_TYPE_XXX
	public native void setRecordContextType(int type);

	/**
	 * Private because only create calls it, with a value taken from the device brand string.
	 */
	private native void setVivoFlag(boolean vivo);

	/**
	 * Does nothing without a KTVAudioManager.
	 */
	public void setVivoEffect(int preMode)
	{
		if (mKtvAudioManager != null)
		{
			mKtvAudioManager.setPreModeParam(preMode);
		}
	}

	public native void enableScoring(boolean enelbe);

	public native void setVivoHardwareEarbackFlag(boolean isVivo);

	/**
	 * Expects the weak reference given to native_setup; the event is dropped if the controller has
	 * been collected or has no handler. what, arg1 and arg2 become the Message fields, so
	 * handleMessage runs later on the handler's looper, not on the calling thread.
	 */
	private static void postEventFromNative(Object recordercontroller_ref,
			int what, int arg1, int arg2)
	{
		RecordController player = (RecordController) ((WeakReference) recordercontroller_ref)
				.get();
		if (player != null && player.mEventHandler != null)
		{
			Message m = player.mEventHandler
					.obtainMessage(what, arg1, arg2);
			player.mEventHandler.sendMessage(m);
		}
	}

	public interface OnPreparedListener
	{
		void onPrepared(RecordController mp);
	}

	/**
	 * 准备开始录音
	 *
	 */
	public interface OnStartRecordListener
	{
		void onStartRecord(RecordController mp);
	}

	public interface OnCompletionListener
	{
		void onCompletion(RecordController mp);
	}

	public interface OnErrorListener
	{
		void onError(RecordController mp, int what, int extra);
	}

	public interface OnInfoListener
	{
		void onInfo(RecordController mp, int what, int extra);
	}

	/**
	 * Listeners are plain fields that EventHandler reads on its looper; while the prepared or
	 * completion listener is null, the handler's default start or stop runs instead.
	 */
	public void setOnPreparedListener(OnPreparedListener listener)
	{
		mOnPreparedListener = listener;
	}

	public void setOnStartRecordListener(OnStartRecordListener listener)
	{
		mOnStartRecordListener = listener;
	}
	
	public void setOnCompletionListener(OnCompletionListener listener)
	{
		mOnCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener)
	{
		mOnErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener)
	{
		mOnInfoListener = listener;
	}

	private OnPreparedListener mOnPreparedListener;
	private OnStartRecordListener mOnStartRecordListener;
	private OnCompletionListener mOnCompletionListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;

	/**
	 * Inner class: it reads the outer listener fields and calls start, stop and _stop on the outer
	 * controller, the same object as mRecordController.
	 */
	private class EventHandler extends Handler
	{
		private RecordController mRecordController;

		/**
		 * Expected values of msg.what; for error and info events arg1 and arg2 carry the native
		 * what and extra that are passed to the listeners.
		 */
		private static final int KRECORDER_PREPARED = 1;
		private static final int KRECORDER_COMPLETION = 2;
		private static final int KRECORDER_ERROR = 3;
		private static final int KRECORDER_INFO = 4;

		public EventHandler(RecordController rc, Looper looper)
		{
			super(looper);
			mRecordController = rc;
		}

		@Override
		public void handleMessage(Message msg)
		{
			// When mNativeContext is zero, queued events are thrown away instead of being
			// delivered.
			if (mRecordController.mNativeContext == 0)
			{
				Log.w(TAG, "player went away with unhandled events");
				return;
			}
			if (KGLog.isDebug())
			{
				KGLog.i("RecordController", TAG + " msg.what = " + msg.what
						+ ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = "
						+ msg.arg2);
			}
			switch (msg.what)
			{
			case KRECORDER_PREPARED:
				if (mOnPreparedListener != null)
				{
					mOnPreparedListener.onPrepared(mRecordController);
				} else
				{
					start();// 上层没有设置监听器时在prepared后自动start
				}
				return;
			case KRECORDER_COMPLETION:
				if (mOnCompletionListener != null)
				{
					mOnCompletionListener.onCompletion(mRecordController);
				} else
				{
					// With no completion listener, recording is stopped through stop, which also
					// turns off hard ear return.
					stop();
				}
				return;

			case KRECORDER_ERROR:
				Log.e(TAG, "Error (" + msg.arg1 + ","
						+ Integer.toHexString(msg.arg2) + ")");
				// 出错时调用stop，修正录制状态
				_stop();
				if (mOnErrorListener != null)
				{
					mOnErrorListener.onError(mRecordController, msg.arg1,
							msg.arg2);
				}
				return;

			case KRECORDER_INFO:
				Log.w(TAG, "Info (" + msg.arg1 + ","
						+ Integer.toHexString(msg.arg2) + ")");
				// An arg1 equal to KRECORDER_INFO_RECORD_HAS_STARTED goes only to
				// OnStartRecordListener and is held back while isStopRecord is set; every other
				// info code goes to OnInfoListener.
				if (msg.arg1 == KRECORDER_INFO_RECORD_HAS_STARTED)
				{
					if (!isStopRecord && mOnStartRecordListener != null)
					{
						mOnStartRecordListener.onStartRecord(mRecordController);
					}
				} else
				{
					if (mOnInfoListener != null)
					{
						mOnInfoListener.onInfo(mRecordController, msg.arg1,
								msg.arg2);
					}
				}
				return;

			// Unknown what values are only logged.
			default:
				Log.e(TAG, "Unknown message type " + msg.what);
			}
		}
	}

	/**
	 * Passes two fixed codes to setCanUseAAC and setWhichAACDecoder.
	 */
	public void setAACCodeSwitch()
	{
		int whichAAC = 30002;
		int whichDeocder = 30003;
		this.setCanUseAAC(whichAAC);
		this.setWhichAACDecoder(whichDeocder);
	}

	/**
	 * Calls release when the object is collected, even if release was already called; a failure is
	 * reported, and super.finalize still runs in the finally block.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			release();
		} catch (Exception e)
		{
			KGLog.uploadException(e);
		} finally
		{
			super.finalize();
		}
	}

	/**
	 * Synchronized on this controller, so concurrent release calls, including the one from
	 * finalize, run one at a time.
	 */
	public synchronized void release()
	{
		_release();
	}

	public void setRecordPath(Object param)
	{
		// A null or non-RecordParam argument is ignored without any error.
		RecordParam kparam = null;
		if (param != null && param instanceof RecordParam)
		{
			kparam = (RecordParam) param;
		}
		if (kparam != null)
		{
			String accompanyPath = kparam.accompany;
			StreamHandle handle = null;
			boolean needStreamPlay = false;
			if (FileUtils2.isRemoteUrl(accompanyPath)
					|| FileUtils2.isStreamUrl(accompanyPath))
			{
				handle = StreamHandleFactory.create(accompanyPath);
				if (handle != null && !handle.isValid())
				{
					handle = null;
				}
			}
			if (handle != null)
			{
				needStreamPlay = true;
			}
			// The caller's RecordParam is changed in place: accompany is cleared and
			// streambaseAccompany gets the handle pointer, so the same object reused later keeps
			// the stream route.
			if (needStreamPlay)
			{
				kparam.accompany = null;
				kparam.streambaseAccompany = handle.getPointer();
			}
			// param is the same object as kparam, so native sees the updated fields.
			_setRecordPath(param);
		}
	}

	public native void _setRecordPath(String accompany, long startMs,
			long startRecordMs, long endMs, String path, int formattype,
			int recordType, String backgroundVolumns);

	public native void _setRecordPathByStream(long streamHandle, long startMs,
			long startRecordMs, long endMs, String path, int formattype,
			int recordType, String backgroundVolumns);

	/**
	 * Called once by the constructor with the device output sample rate and frames per buffer, or
	 * 0 where those could not be read.
	 */
	public native void setLowLatancyInfo(int sampleRate, int fpb);

	/**
	 * Used by both setRecordPath routes in place of the full setup once isFirstStartRecord is
	 * false.
	 */
	public native void resumePartRecord(long startMs, long startRecordMs,
			String path, boolean isVivo);

	public native void pausePartRecord();

	public native void setEndTime(long endTime);

	/**
	 * Soft ear-back maps the value with integer math, volumn*10/100-5: 0 gives -5, 19 gives -4, 50
	 * gives 0 and 100 gives 5. The hard path passes the raw value to KTVAudioManager.
	 */
	public void setEarBackVolumn(int volumn, boolean softEarback)
	{
		if (softEarback)
		{
			setEarBackVolume(volumn * 10 / 100 - 5);
		} else
		{
			setHardEarbackVolumn(volumn);
		}
	}

	/**
	 * Soft ear-back goes to native setEarBack; hard ear-back goes through setHardEarback, which
	 * also stores the choice for stop, pause and resume.
	 */
	public void setEarBack(boolean enable, boolean softEarBack)
	{
		if (softEarBack)
		{
			setEarBack(enable);
		} else
		{
			setHardEarback(enable);
		}
	}

	/**
	 * Does nothing without a KTVAudioManager.
	 */
	public void setHardEarbackVolumn(int volumn)
	{
		if (mKtvAudioManager != null)
		{
			mKtvAudioManager.setEarbackVolumn(volumn);
		}
	}
}
