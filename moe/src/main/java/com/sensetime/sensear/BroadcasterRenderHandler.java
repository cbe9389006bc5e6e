/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** The handler of the live broadcaster's client: it tells the ad listener as the phone's does. */
class BroadcasterRenderHandler extends MobilePhoneRenderHandler {
}
