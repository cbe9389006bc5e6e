/*
 * Notified when the beauty-body render is created, with its body flag, or released.
 */
package com.zaltatro.shortvideo.media.record;

public interface ISTBeautyRenderLifecycle {

	void onCreateBeautyRender(boolean needBeautyBody);

	void onReleaseBeautyRender();
}
