/*
 * Holds base URLs for the app's services as static volatile strings, set by field initializers.
 * Getters expose four of them: the main, service, mas and klv log hosts. The imageHostPattern
 * value carries a %d placeholder for a number. The urlsEnabled flag is set to true in the static
 * initializer.
 */
package com.zaltatro.fanxing.core.protocol;

public class ServerUrls {

    private static volatile String mainHost = "http://mo.live.example";
    private static volatile String serviceHost = "http://service.live.example";
    private static volatile String uploadHost = "http://mo.live.example/upload";
    private static volatile String sharePageUrl = "http://m.live.example/staticPub/mobile/sharePage/mobileLiveRoom/views/index.html";
    private static volatile String masHost = "http://mas.live.example";
    private static volatile String songHost = "http://song.live.example/mobilesong";
    private static volatile String songV2Host = "http://song.live.example/mobilesongV2";
    private static volatile String mpsHost = "http://mo.live.example/mfx/mps";
    private static volatile String mfxHost = "http://mo.live.example/mfx";
    private static volatile String pteLogHost = "http://log.web.example/pte";
    private static volatile String klvLogHost = "http://log.web.example/klv";
    private static volatile String songReportHost = "http://songrpt.live.example/songv2";
    private static volatile String webHost = "http://m.live.example";
    private static volatile String imageHostPattern = "http://s%d.img.example/";
    private static volatile boolean urlsEnabled;

    static {
        urlsEnabled = true;
    }

    public static String getMainHost() {
        return mainHost;
    }

    public static String getServiceHost() {
        return serviceHost;
    }

    public static String getMasHost() {
        return masHost;
    }

    public static String getKlvLogHost() {
        return klvLogHost;
    }
}
