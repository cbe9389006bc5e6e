package com.zaltatro.fanxing.core.protocol.template;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import org.json.JSONObject;

/**
 * The template tab's list: the video templates the template screen offers, as a JSON array of
 * beats for the list handler.
 */
public class BeatTemplateTabRequest extends CacheableProtocol {

    public BeatTemplateTabRequest(Context context) {
        super(context);
    }

    public void requestBeatTemplateTabs(ListHandler<BeatEntity> handler) {
        // The address is absolute, as the other beat requests give theirs.
        setNeedBaseUrl(false);
        super.requestCdn("http://api.example/mfx-shortvideo/beatTemplate/tabList", new JSONObject(), handler);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoBeatTemplateTabList;
    }
}
