package com.zaltatro.fanxing.modul.signin.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 登陆成功之后所发送的消息类型
 */
public class FxSignLoginSucess implements Marker {



}
