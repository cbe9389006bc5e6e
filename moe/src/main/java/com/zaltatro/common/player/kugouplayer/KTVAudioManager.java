/*
 * Controls hardware ear return and karaoke voice effects by sending key=value strings to
 * AudioManager.setParameters and parsing the replies of getParameters. The constructor probes once
 * which of two ear-return types the device offers and stores it in mEarReturnType;
 * enableEarReturn, setEarbackVolumn and disableEarReturn then dispatch on that value. For the
 * Vivo_Ear_Return type, a custom mode pushes one row of the reverb, EQ and echo tables as a series
 * of parameter writes under mParamLock. Static flags shared by all instances, FORCE_CLOSE_EARBACK
 * and FORCE_USE_SAMPLE, decide whether isEnableSoftEarback and isEnableHardEarback allow each kind
 * of ear return.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.karaoke.helper.KaraokeMediaHelper;
import com.zaltatro.framework.component.utils.StringUtil;

import java.util.StringTokenizer;

/** 
 * 传统KTV混响 0 
 * K歌房 1 
 * 暖场 2 
 * 迷人 3 
 * 空灵 4 
 * 空旷 5 
 * 3D 6 
 * 电台 7 
 */
public class KTVAudioManager {
  
  /**
   * Only stored and read through setCurrentUseSample and getCurrentUseSample here; static, so
   * every instance sees the same value.
   */
  public static int CURRENT_USE_SAMPLE = 0;
  /**
   * Set to 1, it makes isEnableSoftEarback return false before any sample-rate check.
   */
  public static int  FORCE_USE_SAMPLE = 0;
  public static int FORCE_CLOSE_EARBACK = 0;  //用于不开启硬件和软件耳返  0:不强制  1:不开启硬件  2:不开启软件  3:硬件和软件都不开
	public static final int Vivo_Ear_Return = 1;
	public static final int Meizu_Ear_Return = 0;
	/***Custom Setting***/
	/**
	 * 传统KTV混响 0 
	 * K歌房 1 
	 * 暖场 2 
	 * 迷人 3 
	 * 空灵 4 
	 * 空旷 5 
	 * 3D 6 
	 * 电台 7
	 * 
	 */
	public static final int MODE_CUSTOM_RECSTUDIO =   0;
	public static final int MODE_CUSTOM_KTV =         1;
	public static final int MODE_CUSTOM_WARM =        2;
	public static final int MODE_CUSTOM_ATTRACTIVE =  3;
	public static final int MODE_CUSTOM_AIRY =        4;
	public static final int MODE_CUSTOM_DISTANT =     5;
	public static final int MODE_CUSTOM_3DDRAEMY =    6;
	public static final int MODE_CUSTOM_GRAMOPHONE =  7;

	// indexed by custom mode
	private static final int [][]ReverbCustomParams = {
		{200,  1000, 500,  4500, 1000,  1500},    //传统KTV混响 
		{5000, 4500, 1200, 4500, 6500,  1200},    //K歌房
		{4500, 8192, 1000, 4000, 6500,  1500},    //暖场
		{2500, 3000, 1500, 4000, 5000,  1500},    //迷人
		{3500, 5500, 1500, 5000, 5500,  1500},    //空灵
		{4000, 3000, 1000, 2500, 5500,  1200},    //空旷
		{500,  5000, 800,  4500, 3000,  1200},    //3D
		{20,   500,  60,   4500, 5000,  1500}     //电台
	};
    
	// for EQ
	private static final int [][]EQCustomGain = {
		{0, 0, 0, 2, 2},     //传统KTV混响 
		{0, 0, 0, 0, 0},     //K歌房
		{3, 4, 2, 0, -3},    //暖场
		{3, 2, 0, 0,  2},    //迷人
		{3, 2, 0,-1, -3},    //空灵
		{2, 2, 2, 0, 0},     //空旷
		{5, 2,-2, 1, 3},     //3D
		{-2,0, 1, 2, 1}      //电台
	};

	/**
	 * One row of echo settings in the order feedback, delay, wet, dry, as setEchoParams writes
	 * them; only row 0 is read.
	 */
	private static final int [][]EchoCustomParams = {
		{3200,150,1500,2000}      //used only for MODE_CUSTOM_AIRY
	};

	private static final String KEY_KTV_MODE = "vivo_ktv_mode";
	private static final String KEY_PLAY_SRC = "vivo_ktv_play_source";
	private static final String KEY_VOL_MIC = "vivo_ktv_volume_mic";
	private static final String KEY_MIC_SRC = "vivo_ktv_rec_source";
	private static final String KEY_EXT_SPKR = "vivo_ktv_ext_speaker";
	private static final String KEY_PRESET = "vivo_ktv_preset_effect";
	private static final String KEY_MIC_TYPE = "vivo_ktv_mic_type";
	// for Reverb
	private static final String TAG_REVERB = "vivo_ktv_reverb_preset";
	private static final String TAG_RB_ROOMSIZE = "vivo_ktv_rb_roomsize";
	private static final String TAG_RB_DAMP = "vivo_ktv_rb_damp";
	private static final String TAG_RB_WET = "vivo_ktv_rb_wet";
	private static final String TAG_RB_DRY = "vivo_ktv_rb_dry";
	private static final String TAG_RB_WIDTH = "vivo_ktv_rb_width";
	private static final String TAG_RB_GAIN = "vivo_ktv_rb_gain";
	private static final String TAG_ECHO_ENABLE = "vivo_ktv_echo_enable";

	// for EQ
	private static final String TAG_MEQ_BAND_1 = "vivo_ktv_miceq_band1";
	private static final String TAG_MEQ_BAND_2 = "vivo_ktv_miceq_band2";
	private static final String TAG_MEQ_BAND_3 = "vivo_ktv_miceq_band3";
	private static final String TAG_MEQ_BAND_4 = "vivo_ktv_miceq_band4";
	private static final String TAG_MEQ_BAND_5 = "vivo_ktv_miceq_band5";

	// for echo
	private static final String TAG_ECHO_GAIN = "vivo_ktv_echo_feedback";
	private static final String TAG_ECHO_DELAY = "vivo_ktv_echo_delay";
	private static final String TAG_ECHO_WET = "vivo_ktv_echo_wet";
	private static final String TAG_ECHO_DRY = "vivo_ktv_echo_dry";

	private AudioManager mAudioManager = null;
	private KaraokeMediaHelper mKaraokeMediaHelper = null;
	
	/**
	 * Serializes parameter writes; setCustomMode holds it while calling setExtSpeakerParam, which
	 * locks it again, relying on Java monitors being reentrant.
	 */
	private final Object mParamLock = new Object();
	
	private Context mContext = null;
	/**
	 * Ear-return type found by the constructor: Meizu_Ear_Return (0), Vivo_Ear_Return (1), or -1
	 * when neither check passes or AudioManager is unavailable.
	 */
	int mEarReturnType = -1;
	private int mSamplerate = 0;
	
	public KTVAudioManager(Context context){
		mContext = context;
		
		mKaraokeMediaHelper = new KaraokeMediaHelper(context);
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		
		if (mAudioManager != null) {
			// The ears_back probe runs first, so a device passing both checks is treated as
			// Meizu_Ear_Return.
			if (isMeizuEarReturn())
				mEarReturnType = Meizu_Ear_Return;
			else if (isVivoEarReturn())
			    mEarReturnType = Vivo_Ear_Return;				
		}
		
	}
	public static void setForceCloseEarback(int force_close_earback) {
	  FORCE_CLOSE_EARBACK = force_close_earback;
	}
	
	public static void setForceUseSample(int force_use_sample) {
	  FORCE_USE_SAMPLE = force_use_sample;
	}
	
	public static int getForceUseSample() {
	  return FORCE_USE_SAMPLE;
	}
	
	public static void setCurrentUseSample(int use_sample) {
	  CURRENT_USE_SAMPLE = use_sample;
	}
	
	public static int getCurrentUseSample() {
	  return CURRENT_USE_SAMPLE;
	}
	
	
	private void setParameters(String keyValue)
	{
	    if (mAudioManager == null) {
	        Log.e("KaraokeSupportWrapper", "Error: cannot get AudioManager service!");
	    }
	    else {
	        mAudioManager.setParameters(keyValue);
	    }
	}	

	public boolean isMeizuEarReturn() {
	    String value;
	    final String KEY = "ears_back";
	    boolean ret = false;

	    if (mAudioManager == null) {
	        Log.e("KaraokeSupportWrapper", "Error: cannot get AudioManager service!");
	    }
	    else {
	        value = mAudioManager.getParameters(KEY);
	        if (!"".equals(value)) {
	        	// Only a reply that StringUtil.toInt turns into exactly 1 counts as support; an
	        	// empty reply or any other value leaves false.
	        	int audioEffect = StringUtil.toInt(value, -1);
	            if (audioEffect == 1)
	                ret = true;
	        }
	    }
	    return ret;		
	}
	private void enableMeizuEarReturn() {
	    setParameters("ears_back=on");
	}

	private void disableMeizuEarReturn() {
	    setParameters("ears_back=off");
	}

	public boolean isVivoEarReturn() {
	    String model = android.os.Build.MODEL;
	    String manufacturer = android.os.Build.MANUFACTURER;
	    boolean ret = false;

	    // The match is case-sensitive after trimming, on either the manufacturer or the model
	    // string.
	    if ((manufacturer != null && manufacturer.trim().contains("vivo")) ||
	        (model != null && model.trim().contains("vivo"))) {
	        // Below API 21 the answer comes from KaraokeMediaHelper; from 21 on it is read from
	        // the vivo_ktv_mic_type parameter.
	        if (android.os.Build.VERSION.SDK_INT < 21) {
	            ret = mKaraokeMediaHelper.isSupported();
	        } else {
	            /* Vivo KTV enable or not */
	            String result; 
	            result = mAudioManager.getParameters("vivo_ktv_mic_type");
	            // The reply must split on '=' into exactly two tokens with the queried key first,
	            // e.g. "vivo_ktv_mic_type=1" gives type 1 and true; a non-numeric value makes
	            // parseInt throw out of this method.
	            StringTokenizer st = new StringTokenizer(result, "=");
	            if (st.countTokens() == 2) {
	                String key = st.nextToken();
	                if (key.equals("vivo_ktv_mic_type")) {
	                    String value = st.nextToken();
	                    int type = Integer.parseInt(value);
	                    if (type == 1 || type == 0) {
	                        ret = true;
	                    }
	                }
	            }
	        }
	    }
	    return ret;
	}

	private void openKTVDevice() {
	    mAudioManager.setParameters(KEY_KTV_MODE +"=1");		
	}
	
	public void closeKTVDevice() {
	    mAudioManager.setParameters(KEY_KTV_MODE +"=0");		
	}

	private boolean isKTVMode() {
	    String result;
	    result = mAudioManager.getParameters(KEY_KTV_MODE);
	    Log.v("KaraokeMediaHelper", "isKTVMode: result = " + result);
	    // Same key=value parsing as isVivoEarReturn: "vivo_ktv_mode=1" yields true,
	    // "vivo_ktv_mode=0" false, and a reply without exactly two tokens is logged and treated as
	    // off.
	    StringTokenizer st = new StringTokenizer(result, "=");
	    if (st.countTokens() != 2) {
	        Log.e("KaraokeMediaHelper", "isKTVMode: malformated string " + result);
	        return false;
	    }
	    String key = st.nextToken();
	    if (key.equals(KEY_KTV_MODE)) {
	        String value = st.nextToken();
	        int mode = Integer.parseInt(value);
	        return (mode == 1);
	    }
	    return false;
	}

	private boolean enforceKTVMode() {
	    if (!isKTVMode()) {
	        Log.d("KaraokeMediaHelper", "KTV Mode switch is not open!");
	        return false;
	    }
	    else return true;
	}

	private void setPlayFeedbackParam(int src) {
	    synchronized (mParamLock) {
	        if (mAudioManager != null) {
	            mAudioManager.setParameters(KEY_PLAY_SRC +"="+src);
	        }
	    }
	}

	public void setMicVolParam(int sradio) {
	    synchronized (mParamLock) {
	        if (mAudioManager != null) {
	            StringBuilder volParam = new StringBuilder();
	            volParam.append(KEY_VOL_MIC);
	            volParam.append("=");
	            volParam.append(sradio);
	            mAudioManager.setParameters(volParam.toString());
	        }
	    }
	}

	public void setVoiceOutParam(int src) {
	    synchronized (mParamLock) {
	        if (mAudioManager != null) {
	            mAudioManager.setParameters(KEY_MIC_SRC +"="+src);
	        }
	    }
	}

	public void setPreModeParam(int mode) {
	    // Unlike the other setters, the preset is written only when the device currently reports
	    // KTV mode as 1.
	    if (!enforceKTVMode()) {
	        return;
	    }
	    synchronized (mParamLock) {
	        if (mAudioManager != null) {
	            mAudioManager.setParameters(KEY_PRESET +"="+mode);
	        }
	    }
	}

	private void enableVivoEarReturn(){
			// KTV mode is switched on before any effect, routing or volume parameter is written,
			// and mode 0 is applied as the starting effect set.
			openKTVDevice();	//open ear return
			
			setCustomMode(MODE_CUSTOM_RECSTUDIO);
			
			//secound: setPlayFeedbackParam
			setPlayFeedbackParam(0x1);	//play source to AUX-OUT(for earback)
			
			//third: setMicVolParam
			setMicVolParam(0x03);
			
			//last: select voice input
			setVoiceOutParam(0x0);	//input from MIC 
    }
			
	/**
	 * Mode must be 0 to 7 because it indexes the parameter tables directly; any other value throws
	 * ArrayIndexOutOfBoundsException after the speaker and reverb-preset writes have already gone
	 * out. The reverb step must precede the echo step: setReverbParams turns echo off and
	 * setEchoParams turns it back on only for MODE_CUSTOM_AIRY, so reversing them would leave echo
	 * off for that mode.
	 */
	public void setCustomMode(int mode){
        synchronized (mParamLock) {
            //set ext speaker
            setExtSpeakerParam(0);
            //for gramophone
            setGramophoneParams(mode);
            	            
            //set reverb params
            setReverbParams(mode);
            
            //set EQ params
            setEQParams(mode);
            
            //set echo params
            setEchoParams(mode);
        }
	}

	public void setExtSpeakerParam(int value) {
	    synchronized (mParamLock) {
	        if (mAudioManager != null) {
	            StringBuilder volParam = new StringBuilder();
	            volParam.append(KEY_EXT_SPKR);
	            volParam.append("=");
	            volParam.append(value);
	            mAudioManager.setParameters(volParam.toString());
	        }
	    }
	}
	
	private void setGramophoneParams(int mode) {
	    // MODE_CUSTOM_GRAMOPHONE selects reverb preset 4; every other mode writes 0.
	    if (mode == MODE_CUSTOM_GRAMOPHONE) {
	        mAudioManager.setParameters(TAG_REVERB + "=4");
	    }
	    else {
	        mAudioManager.setParameters(TAG_REVERB + "=0");
	    }
	}

	/**
	 * Writes row mode of ReverbCustomParams, columns 0 to 5 in the order room size, damp, wet,
	 * dry, width, gain, then sets echo enable to 0 for every mode.
	 */
	private void setReverbParams(int mode){
		//set reverb params
		
		mAudioManager.setParameters(TAG_RB_ROOMSIZE +"="+ReverbCustomParams[mode][0]);
		mAudioManager.setParameters(TAG_RB_DAMP     +"="+ReverbCustomParams[mode][1]);
		mAudioManager.setParameters(TAG_RB_WET      +"="+ReverbCustomParams[mode][2]);
		mAudioManager.setParameters(TAG_RB_DRY      +"="+ReverbCustomParams[mode][3]);
		mAudioManager.setParameters(TAG_RB_WIDTH    +"="+ReverbCustomParams[mode][4]);
		mAudioManager.setParameters(TAG_RB_GAIN     +"="+ReverbCustomParams[mode][5]);
		//set for echo
		mAudioManager.setParameters(TAG_ECHO_ENABLE +"="+0);		
	}
	
	/**
	 * Each table gain is shifted by 8 so the written values are non-negative; MODE_CUSTOM_WARM's
	 * {3, 4, 2, 0, -3} is sent as 11, 12, 10, 8, 5.
	 */
	private void setEQParams(int mode){
		mAudioManager.setParameters(TAG_MEQ_BAND_1+"="+(EQCustomGain[mode][0]+8));
		mAudioManager.setParameters(TAG_MEQ_BAND_2+"="+(EQCustomGain[mode][1]+8));
		mAudioManager.setParameters(TAG_MEQ_BAND_3+"="+(EQCustomGain[mode][2]+8));
		mAudioManager.setParameters(TAG_MEQ_BAND_4+"="+(EQCustomGain[mode][3]+8));
		mAudioManager.setParameters(TAG_MEQ_BAND_5+"="+(EQCustomGain[mode][4]+8));
	}

	private void setEchoParams(int mode){
		// Only MODE_CUSTOM_AIRY touches echo; for other modes echo stays off from setReverbParams.
		if(mode == MODE_CUSTOM_AIRY){
				mAudioManager.setParameters(TAG_ECHO_ENABLE+"="+1);		
				mAudioManager.setParameters(TAG_ECHO_GAIN   +"="+EchoCustomParams[0][0]);
		    	mAudioManager.setParameters(TAG_ECHO_DELAY  +"="+EchoCustomParams[0][1]);
		    	mAudioManager.setParameters(TAG_ECHO_WET    +"="+EchoCustomParams[0][2]);
		    	mAudioManager.setParameters(TAG_ECHO_DRY    +"="+EchoCustomParams[0][3]);
		}

	}		
	private void disableVivoEarReturn() {
	    // Playback routing is reset to 0 before KTV mode is switched off, the reverse of the
	    // enable order.
	    setPlayFeedbackParam(0);

	    closeKTVDevice();

	}
	
	public int  getEarReturnType(){
		return mEarReturnType;
	}
	
	public void enableEarReturn() {
		switch (mEarReturnType) {
		case Meizu_Ear_Return:
			enableMeizuEarReturn();
			break;
		case Vivo_Ear_Return:
			enableVivoEarReturn();
			break;
		default:
			Log.e("KugouPlayer", "can't support ear return! ");
			break;
		}
	}
	
	public void setEarbackVolumn(int volumn)
	{
	    // For Vivo_Ear_Return a 0 to 100 volume is mapped onto the 0 to 15 mic-volume scale by
	    // truncation, e.g. 50 gives (50 / 100) * 15 = 7.5, written as 7; Meizu_Ear_Return has no
	    // volume control here and ignores the call.
	    switch (mEarReturnType) {
	    case Meizu_Ear_Return:
	        break;
	    case Vivo_Ear_Return:
	        final float MATCH_RATIO = 100.0f;
	        final float MMIN_VOL = 15.0f;
	        int vivo_volumn = (int)((volumn / MATCH_RATIO) * MMIN_VOL);
	        setMicVolParam(vivo_volumn);
	        break;
	    default:
	        Log.e("KugouPlayer", "can't support ear return! ");
	        break;
	    }
	}
	
	public void disableEarReturn() {
		switch (mEarReturnType) {
		case Meizu_Ear_Return:
			disableMeizuEarReturn();
			break;
		case Vivo_Ear_Return:
			disableVivoEarReturn();
			break;
		default:
			Log.e("KugouPlayer", "can't support ear return! ");
			break;
		}
	}
	
	public boolean isEnableSoftEarback() {
		boolean support_soft = false;
		String model = android.os.Build.MODEL;
		String manufacturer = android.os.Build.BRAND;
		String board = Build.BOARD;
		
		// Checks run in order and the first that rejects wins: forced-off values 2 or 3, then a
		// brand and model exclusion list, then FORCE_USE_SAMPLE 1.
		if (FORCE_CLOSE_EARBACK == 2 || FORCE_CLOSE_EARBACK == 3) {
		    return false;
		}
		
		if (model != null && manufacturer != null && board != null &&
		    ((manufacturer.equals("Meitu") ||
		    (manufacturer.equalsIgnoreCase("Meizu") &&
		    (model.equalsIgnoreCase("M5 Note") || model.equalsIgnoreCase("M6 Note")))))) {
		    return false;
		}
		
		if (FORCE_USE_SAMPLE == 1) {
		  return false;
		}
		
		// From API 23 soft ear return is always allowed; below that the device output sample rate
		// decides.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	      support_soft = true;
	    } else {
	      // The rate is read once and cached in mSamplerate; a read that yields 0, or API below 17
	      // where the property is unavailable, leaves it 0 so the lookup repeats on the next call.
	      if (mSamplerate == 0) {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	          AudioManager reAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	          mSamplerate = StringUtil.toInt(reAM.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE), 0);
	        } else {
	          mSamplerate = 0;
	        }
	      }
	      // Only 48000 Hz or higher passes, so a 44100 Hz output rate returns false.
	      if (mSamplerate >= 48000) {
	        support_soft = true;
	      }
	    }
		
		return support_soft;
	}
	
	public boolean isEnableHardEarback() {
	  if (isSupportHardEarback()) {
	    // Detection runs again here instead of reading mEarReturnType, so each call queries
	    // AudioManager anew.
	    if (isMeizuEarReturn() || isVivoEarReturn()) {
	      return true;
	    }
	  }
	  return false;
	}
	
	private boolean isSupportHardEarback() {
      // These two models, and FORCE_CLOSE_EARBACK values 1 or 3, rule out hardware ear return;
      // everything else still needs the detection in isEnableHardEarback.
      if ("vivo X5L".equalsIgnoreCase(Build.MODEL) ||
          "vivo X5MAX+".equalsIgnoreCase(Build.MODEL)) {
        return false;
      }
      if (FORCE_CLOSE_EARBACK == 1 || FORCE_CLOSE_EARBACK == 3) {
        return false;
      }
      return true;
    }

}
