package com.zaltatro.moe.videoupload.eidtvideo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.pixiv.dfghsa.R;
import com.zaltatro.moe.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The video editor's filter list: the filters the app ships in its assets (filters/filters.json,
 * beside the filter files the editor copies out), in each filter's order, handed to the screen
 * under code 1; a list that can't be read goes to the screen as a failure under code 2.
 */
public class EditVideoLogic extends BaseLogic {

    public EditVideoLogic(String tag, LogicCallback callback) {
        super(tag, callback);
    }

    public void loadFilterList() {
        ArrayList<VideoFilter> filters;
        try (InputStream in = MyApplication.getContext().getAssets().open("filters/filters.json")) {
            filters = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), new TypeToken<ArrayList<VideoFilter>>() {
            }.getType());
        } catch (IOException | JsonParseException e) {
            notifyMessage(getString(R.string.server_err), 2);
            return;
        }
        Collections.sort(filters, new Comparator<VideoFilter>() {
            @Override
            public int compare(VideoFilter a, VideoFilter b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
        UIGeter geter = new UIGeter();
        geter.setSuccess(true);
        geter.setReturnObject(filters);
        notifyResult(geter, 1);
    }
}
