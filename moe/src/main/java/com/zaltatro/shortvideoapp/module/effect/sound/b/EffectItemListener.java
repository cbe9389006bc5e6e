package com.zaltatro.shortvideoapp.module.effect.sound.b;

/**
 * 音效条目监听器
 */
public interface EffectItemListener {

    /**
     * 条目按下时回调
     */
    void onEffectPressed(int type);

    /**
     * 条目松开时回调。
     */
    void onEffectReleased();

    /**
     * 删除音效
     */
    void onEffectRemoved();
}
