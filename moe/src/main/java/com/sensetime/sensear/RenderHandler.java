/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** What the renderer tells the client's kind of handler as it draws; by default it lets every frame through. */
abstract class RenderHandler {
    void onRecordStart() {
    }

    void onRecordStop() {
    }

    void onMaterialSet(SenseArMaterial material) {
    }

    void onClientMaterial(SenseArMaterialRender render, SenseArMaterial material) {
    }

    /** Whether the frame may show the client's material. */
    boolean checkFrame(SenseArMaterialRender render, byte[] image) {
        return true;
    }

    void onActionInfo(SenseArActionInfo[] actions) {
    }

    void onRendered(SenseArMaterialRender render, SenseArMaterialRender.RenderStatus status) {
    }

    void initGLResource() {
    }

    void releaseGLResource() {
    }

    void setNsAdRenderListener(SenseArMaterialRender.NsAdRenderListener listener) {
    }

    void setCptMaterialRenderListener(SenseArMaterialRender.CptMaterialRenderListener listener) {
    }
}
