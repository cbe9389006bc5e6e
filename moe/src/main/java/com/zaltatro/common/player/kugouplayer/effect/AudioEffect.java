/*
 * Base class for native audio effects: the constructor sets up a native effect of the given type,
 * and the typed setParameter and getParameter overloads pack keys and values into
 * native-byte-order byte arrays. Those arrays go to the native set or get call together with their
 * lengths. Subclasses pass one type constant to the constructor and build named parameters on
 * these overloads. Enabling, resetting and releasing forward straight to native code.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioEffect {
	
	/**
	 * Effect type codes. Subclass constructors pass them to native_setup, and
	 * EffectInstanceCreator maps them to native libraries.
	 */
	protected static final int EFFECT_IIREQUALIZER=0;
	protected static final int EFFECT_BASSEFFECT=1;
	protected static final int EFFECT_SURROUNDANDVOLUME=2;
	protected static final int EFFECT_ENVIRONMENTALREVERB=3;
	protected static final int EFFECT_EQUALIZER=4;
	protected static final int EFFECT_TRANSPOSER=5;
	protected static final int EFFECT_BASSBOOSTEFFECT=6;
	protected static final int EFFECT_SURROUNDEFFECT=7;
	protected static final int EFFECT_VOLUMEBOOSTEFFECT=8;
	protected static final int EFFECT_VIPERIR=9;
	protected static final int EFFECT_ACAPPELLA=10;
	protected static final int EFFECT_SHIFT=11;
	protected static final int EFFECT_STAGE=12;
	protected static final int EFFECT_ELECTRIC=13;
	protected static final int EFFECT_MONSTER=14;
	protected static final int EFFECT_VIPER3D=15;
	protected static final int EFFECT_VIRTUALIZER=16;
	protected static final int EFFECT_VIPER4ANDROID=17;
	protected static final int EFFECT_VIPERATOMSSURROUND=18;
	
	protected static final int EFFECT_HEARINGCALIB=19;
	protected static final int EFFECT_HEARINGCALIBSTAGE=20;
	protected static final int EFFECT_VINYLENGINE=21;
	protected static final int EFFECT_KTVEQUALIZER10=22;
	protected static final int EFFECT_RTREMIXER = 23;
	
	long mNativeContext = 0L; // accessed by native methods
	
	/**
	 * Native setup runs inside the constructor, so a subclass instance has its native side set up
	 * for its type before any parameter call.
	 */
	protected AudioEffect(int effectType)
	{
		native_setup(effectType);
	}
	
	public int setEnabled(boolean enabled)
	{
		return native_setEnabled(enabled);
	}
	
	public int reset()
	{
		return native_reset();
	}
	
	public void release()
	{
		native_release();
	}

	// ---------------------------------------------
	// JNI APIs
	protected native void native_setup(int effectType);

	private final native void native_release();

	private native int native_reset();

	private native int native_setEnabled(boolean enabled);
	
	private final native byte[] native_getParameter(int psize, byte[] param, int vsize, byte[] value);
	
	private final native int native_setParameter(int psize, byte[] param, int vsise, byte[] value);
	// ---------------------------------------------
	
	protected byte[] getParameter(byte[] param, byte[] value)
	{	
		// Both arrays must be non-null because their lengths are read here; native code receives
		// each array with its byte count.
		return native_getParameter(param.length,param,value.length,value);
	}
	
	/**
	 * Sends the key and a query value as 4-byte ints and returns the native reply bytes unchanged;
	 * callers such as RtReMixerEffect parse the reply themselves.
	 */
	protected byte[] getParameter(int param, int value)
	{
		byte[] p = null;
		byte[] v = null;
		p = intToByteArray(param);
		v = intToByteArray(value);
		return getParameter(p, v);
	}
	
	protected int setParameter(byte[] param, byte[] value)
	{
		return native_setParameter(param.length, param, value.length, value);
	}
	
	/**
	 * For example, setParameter(1, 7) sends two 4-byte arrays that hold 1 and 7 in native byte
	 * order.
	 */
	protected int setParameter(int param, int value)
	{
		byte[] p = null;
		byte[] v = null;
	
		p = intToByteArray(param);	
		v = intToByteArray(value);		
		return setParameter(p, v);
	}
	
	protected int setParameter(int param, byte[] value){
		byte[] p = null;
		p = intToByteArray(param);
		return setParameter(p, value);
	}
	
	/**
	 * The value array becomes 4 bytes per element, so 10 values are sent as 40 bytes under a
	 * single 4-byte key.
	 */
	protected int setParameter(int param, int[] value)
	{
		byte[] p = null;
		byte[] v = null;
		p = intToByteArray(param);
		v = intArrayToByteArray(value);
		return setParameter(p, v);
	}
	
	protected int setParameter(int param, double[] value)
	{
		byte[] p = null;
		byte[] v = null;
		p = intToByteArray(param);
		v = doubleArrayToByteArray(value);
		return setParameter(p, v);
	}
	
	/**
	 * Multi-key form: keys and values become two separate flat int arrays, each taking 4 bytes per
	 * element.
	 */
	protected int setParameter(int[] param, int[] value){
		byte[] p = null;
		byte[] v = null;
		
		p = intArrayToByteArray(param);
		v = intArrayToByteArray(value);
		return setParameter(p, v);
	}
	
	protected byte[] intToByteArray(int value)
	{
		// Uses the device's native byte order, so on a little-endian device 1 becomes {1, 0, 0,
		// 0}.
		ByteBuffer converter = ByteBuffer.allocate(4);
		converter.order(ByteOrder.nativeOrder());
		converter.putInt(value);
		return converter.array();
	}
	
	protected byte[] floatArrayToByteArray(float[] value)
	{
		// The buffer is sized exactly at 4 bytes per float, so array() returns a fully filled
		// array; an empty input gives an empty array.
		ByteBuffer converter = ByteBuffer.allocate(4 * value.length);
		converter.order(ByteOrder.nativeOrder());
		for(float item : value){
			converter.putFloat(item);
		}
		return converter.array();
	}

	private byte[] doubleArrayToByteArray(double[] value)
	{
		ByteBuffer converter = ByteBuffer.allocate(8 * value.length);
		converter.order(ByteOrder.nativeOrder());
		for(double item : value){
			converter.putDouble(item);
		}
		return converter.array();
	}

	private byte[] intArrayToByteArray(int[] value)
	{
		ByteBuffer converter = ByteBuffer.allocate(4 * value.length);
		converter.order(ByteOrder.nativeOrder());
		for(int item : value){
			converter.putInt(item);
		}
		return converter.array();
	}
	
}
