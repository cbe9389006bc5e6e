package com.zaltatro.fanxing.core.protocol.template;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import org.json.JSONObject;

/**
 * The beat tab's list: the beat templates (audio with beat points) the template screen offers, as
 * a JSON array of beats for the list handler.
 */
public class KadianTabRequest extends CacheableProtocol {

    public KadianTabRequest(Context context) {
        super(context);
    }

    public void requestKadianTabs(ListHandler<BeatEntity> handler) {
        // The address is absolute, as the other beat requests give theirs.
        setNeedBaseUrl(false);
        super.requestCdn("http://api.example/mfx-shortvideo/kadian/tab", new JSONObject(), handler);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoKadianTab;
    }
}
