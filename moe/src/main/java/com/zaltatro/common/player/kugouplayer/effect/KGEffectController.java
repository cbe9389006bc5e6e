/*
 * Abstract contract for adding AudioEffect objects, optionally with a mask, and for setting volume
 * by decibels, channel rate or slot.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public abstract class KGEffectController {
	public abstract boolean addEffect(AudioEffect effect);
	public abstract void setVolume(float db);
	public abstract void setVolumeRate(float left,float right);
	public abstract void setVolume(int slot, int db);
	public abstract boolean addEffect(AudioEffect custom_effect, int mask);
}
