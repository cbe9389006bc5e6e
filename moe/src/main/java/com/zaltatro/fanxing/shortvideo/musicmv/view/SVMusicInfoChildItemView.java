/*
 * Holds the views of one music info item: a name text, a count text and a cover image, looked up
 * by id once inflation finishes and exposed through getters for the code that binds data. The
 * constructors only pass through to RelativeLayout, so the fields stay null unless the view comes
 * from layout XML. No data is stored here; callers set text and images directly on the returned
 * views.
 */
package com.zaltatro.fanxing.shortvideo.musicmv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class SVMusicInfoChildItemView extends RelativeLayout {

    private TextView nameTv;
    private TextView countTv;
    private SVFrescoImageView coverIv;

    public SVMusicInfoChildItemView(Context context) {
        super(context);
    }

    public SVMusicInfoChildItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVMusicInfoChildItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SVMusicInfoChildItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null before onFinishInflate; all three getters behave the same way.
     */
    public TextView getNameTv() {
        return nameTv;
    }

    public TextView getCountTv() {
        return countTv;
    }

    public SVFrescoImageView getCoverIv() {
        return coverIv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A missing id leaves the field null rather than failing here, so the failure surfaces
        // later when a caller uses the getter's result.
        nameTv = (TextView) findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.sv_music_mv_info_name_tv);
        countTv = (TextView) findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.sv_music_mv_info_count_tv);
        coverIv = (SVFrescoImageView) findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.sv_music_mv_info_cover_iv);
    }
}
