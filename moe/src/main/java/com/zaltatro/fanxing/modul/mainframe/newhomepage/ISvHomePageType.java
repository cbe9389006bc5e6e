/*
 * Holds only a source-retained IntDef, Type, that names the home page row kinds 1 to 5. It
 * declares no methods, so implementing it adds no behavior.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页接口类型
 */

public interface ISvHomePageType {

    /**
     * SOURCE retention keeps this check to compile and lint time; nothing of it remains at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.TYPE_TITLE,
            Type.TYPE_BANNER_ITEM,
            Type.TYPE_ONE_KEY_MV,
            Type.TYPE_MV_TEMPLATE,
            Type.TYPE_MV_TIPS})
    @interface Type {
        //项目title
        int TYPE_TITLE=1;
        //项目Banner
        int TYPE_BANNER_ITEM=2;
        //一键Mv
        int TYPE_ONE_KEY_MV=3;
        //Mv模板
        int TYPE_MV_TEMPLATE=4;
        int TYPE_MV_TIPS=5;
    }
}
