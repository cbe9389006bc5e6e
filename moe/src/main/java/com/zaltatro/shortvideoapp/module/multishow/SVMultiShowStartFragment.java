/*
 * Fragment that shows a multi-person video set by choosing a layout from the number of videos and
 * attaching the matching delegate view. createArguments packs the data and mode into a Bundle.
 * onCreate reads them back and builds a DoubleModeView or QuarticModeView before the layout is
 * inflated, handing it to DelegateFragment's delegate methods.
 */
package com.zaltatro.shortvideoapp.module.multishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.module.multishow.modes.DoubleModeView;
import com.zaltatro.shortvideoapp.module.multishow.modes.QuarticModeView;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SVMultiShowStartFragment extends DelegateFragment {

    /**
     * Source-only holder for the display mode constants stored in the arguments.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int DOUBLE_MODE = 1;
        int QUARTIC_MODE = 2;
    }

    private static final String PARAM_SV_MULTI_SHOW_DATA = "SVMultiShowStartFragment:key_quartic_entities";
    private static final String PARAM_DISPLAY_MODE = "SVMultiShowStartFragment:mode";

    private int displayMode;
    private SVMultiShowData multiShowData;

    /**
     * More than two videos select QUARTIC_MODE; two or fewer, or null data, select DOUBLE_MODE.
     * The data travels as a Parcelable.
     */
    public static Bundle createArguments(SVMultiShowData entitie){
        int mode;
        if (entitie != null && entitie.getMultiShowVideoSize() > 2){
            mode = Mode.QUARTIC_MODE;
        }else{
            mode = Mode.DOUBLE_MODE;
        }

        Bundle args = new Bundle();
        args.putParcelable(PARAM_SV_MULTI_SHOW_DATA,entitie);
        args.putInt(PARAM_DISPLAY_MODE,mode);
        return args;
    }

    @Override
    protected boolean needsPresenter() {
        return true;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before lazyInit, which switches on displayMode.
        readArguments(getArguments());

        lazyInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(AppResources.layout.fragment_sv_multi_show_start,container,false);
        return convertView;
    }

    private void readArguments(Bundle args){
        if (args != null){
            // A missing mode key falls back to DOUBLE_MODE, but with no arguments at all
            // displayMode stays 0, matching neither case in lazyInit, so no delegate is added.
            displayMode = args.getInt(PARAM_DISPLAY_MODE,Mode.DOUBLE_MODE);
            multiShowData = args.getParcelable(PARAM_SV_MULTI_SHOW_DATA);
        }
    }

    /**
     * 根据展示模式创建并添加{@link BaseView}
     */
    private void lazyInit(){
        BaseView delegate = null;
        switch (displayMode){
            case Mode.DOUBLE_MODE:
                delegate = new DoubleModeView(getActivity(),multiShowData);
                break;

            case Mode.QUARTIC_MODE:
                delegate = new QuarticModeView(getActivity(),multiShowData);
                break;
        }

        // ensureDelegateManager is called before each addDelegate here.
        if (delegate != null) {
            ensureDelegateManager();
            addDelegate(delegate);
        }
    }
}
