/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** The handler of the phone and short-video clients: tells the ad listener when an ad material starts and ends. */
class MobilePhoneRenderHandler extends RenderHandler {
    private SenseArMaterialRender.NsAdRenderListener listener;
    private SenseArNsAdMaterial shownAd;

    @Override
    void onMaterialSet(SenseArMaterial material) {
        if (shownAd != null && listener != null) {
            listener.onEndRender(shownAd);
        }
        shownAd = material instanceof SenseArNsAdMaterial ? (SenseArNsAdMaterial) material : null;
        if (shownAd != null && listener != null) {
            listener.onBeginRender(shownAd);
        }
    }

    @Override
    void setNsAdRenderListener(SenseArMaterialRender.NsAdRenderListener listener) {
        this.listener = listener;
    }
}
