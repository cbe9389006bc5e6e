package com.zaltatro.shortvideoapp.module.player.control;

/**
 *输出线上播放器的个数为1接口，保证同时只有一个播放器在工作
 *
 */
public interface PlayControlMember {

    //请求停止，让外面决定停还是不停
    public void askStop(PlayControl c);

}
