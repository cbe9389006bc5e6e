/*
 * Groups the int ids of CSCC config services and reporting domains as constants. The class has no
 * state or methods, so callers only read these values.
 */
package com.zaltatro.apmlib.statistics.cscc.entity;

/**
 *
 * Description : CSCC CONFIG中 Config service的id
 */
public class CsccConfigId {


    //调试
   public static final int SEND_TO_TEST = 99999;

    //APM 对应按钮开关
    public static final int DOMAIN_APM = 10;
    /**
     * 5种性能数据
     */
   public static final int DOMAIN_PERFORMANCE = 13;

    /**
     * 除socket外，其他网络相关质量打点
     */
    public static final int DOMAIN_NET_QUALITY = 14;
    /**
     * Ids here are spread over distinct numeric bands: small two-digit domain ids such as 10, 13
     * and 14, and five-digit record ids such as 10009, 10019 and 10020, so a new id should follow
     * the band of its kind.
     */
    public static final int BI_RECORD = 10009;
    //红点及loading解析
    public static final int DOMAIN_RED_LOADING_STATISTIC = 24;
    public static final int DOMAIN_NET_MONITOR_STATISTIC = 26;//网络服务监控
    public static final int DOMAIN_H5_RED_LOADING_STATISTIC = 27;//hy红点及loading解析

    /**
     * 监听MainApplication 未捕获的异常数据
     */
    public static final int EXCEPTION_DATA_REPORT = 10019;
    /**
     * <p>
     * 播放歌曲时，收集相应的index.json, *mid.mp3文件的节点信息和结果信息
     */
   public static final int TRACK_INFO = 10020;

    /**
     * 直播BI
     */
   public static final int KTV_RECORD = 20000;


   public static final int FANXING_BI = 60026;
    /**
     * 查询
     */
   public static final int KTV_SEARCH = 15000;

    /**
     * 统计区间内漏斗型数据上报
     */
    public static final int FUNNEL_DATA = 30030;

    /**
     * 下载分包数哈希值排序信息
     */
    public static final int DOMAIN_HASH_SOURCE_REPORT = 30051;

    /**
     * 直播
     */
    public static final int FANXING_GIFT_RENDER = 20020;
    /**
     * Nothing checks that these values are unique or ordered; 20019, 20020 and 20028 are declared
     * out of numeric order, so a new id must be checked by hand against every value above and
     * below to avoid a clash.
     */
    public static final int FANXING_GIFT_SOCKET = 20019;
    public static final int FANXING_LIVE_MSG = 20028;



    /**
     * （购买）充值数据
     */
    public static final int  USER_CHARGE_DATA = 31000;

    /**
     * (socket)mina/tcp和webscoket健康度监控数据
     */
    public final static int DOMAIN_WEBSOCKET_HEALTH = 10007;
    //FM-在线电台测试
    public static final int FM_ONLINE = 13001 ;


}
