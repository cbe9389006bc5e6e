/*
 * Maps status strings and codes from account and project data to the icon drawables and labels
 * shown in views. Each drawable is found by joining a prefix and suffix into a mipmap resource
 * name through Helper.getResourcesById, then loaded with ContextCompat from the application
 * context. Null or unrecognized inputs give a null drawable (no icon) or a default label, so
 * callers must accept null. All string matches are case sensitive.
 */
package com.evlevia.moyu.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.evlevia.moyu.entity.AccountCenter;
import com.lanlalin.common.base.app.BaseApplication;

public class TextViewModelUtils {

    /**
     * Only the two designer levels get an icon; any other level, including null, gives null.
     */
    public static Drawable iconLevel(String level){
        if ( level != null) {
            if("graphicDesigner".equals(level) || "industrialDesigner".equals(level)){
                return ContextCompat.getDrawable(BaseApplication.getContext(),
                        Helper.getResourcesById(BaseApplication.getContext(),
                                "ico_identity_", "magical", "mipmap"));
            }
        }
        return null;
    }

    /**
     * "pending" and any unrecognized status both give null. Only "agree" and "finished" show a
     * badge, using the suffixes "ing" and "finished".
     */
    public static Drawable projectStatus(String pstatus){
        if (pstatus != null) {
            if ("pending".equals(pstatus)){
                return null;
            }else if("agree".equals(pstatus)){
                return ContextCompat.getDrawable(BaseApplication.getContext(),
                        Helper.getResourcesById(BaseApplication.getContext(),
                                "btn_feed_", "ing", "mipmap"));
            }else if("finished".equals(pstatus)){
                return ContextCompat.getDrawable(BaseApplication.getContext(),
                        Helper.getResourcesById(BaseApplication.getContext(),
                                "btn_feed_", "finished", "mipmap"));
            }else{
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the account type from the shared AccountCenter. The null check must come first, or the
     * equals call below would throw. A null or "normal" type gives the become-a-designer label;
     * any other type gives the my-invitation-code label.
     */
    public static String becomeDesignerText(){
        if(AccountCenter.newInstance().type.get() == null){
            return "成为设计师";
        }

        if(AccountCenter.newInstance().type.get().equals("normal")){
            return  "成为设计师";
        }else{
            return "我的邀请码";
        }
    }

    /**
     * Each activity state uses its own suffix under one icon prefix. "NOTOPEN", unknown states and
     * null all give no icon.
     */
    public static Drawable activityIcon(String state){
        if ( state != null) {
            if("NOTOPEN".equals(state)){
                return null;
            }else if("PREHEATING".equals(state)){
                return ContextCompat.getDrawable(BaseApplication.getContext(),
                        Helper.getResourcesById(BaseApplication.getContext(),
                                "ic_home_icon_sign_", "yure", "mipmap"));
            }else if("FILLING".equals(state)){
                return ContextCompat.getDrawable(BaseApplication.getContext(),
                        Helper.getResourcesById(BaseApplication.getContext(),
                                "ic_home_icon_sign_", "zhengao", "mipmap"));
            }else if ("AUDIT".equals(state)){
                return ContextCompat.getDrawable(BaseApplication.getContext(),
                        Helper.getResourcesById(BaseApplication.getContext(),
                                "ic_home_icon_sign_", "pingshen", "mipmap"));
            }else if ("CROWDFUNDING".equals(state)){
                return ContextCompat.getDrawable(BaseApplication.getContext(),
                        Helper.getResourcesById(BaseApplication.getContext(),
                                "ic_home_icon_sign_", "zhongchou", "mipmap"));
            }else if ("ENDED".equals(state)){
                return ContextCompat.getDrawable(BaseApplication.getContext(),
                        Helper.getResourcesById(BaseApplication.getContext(),
                                "ic_home_icon_sign_", "end", "mipmap"));
            }else{
                return null;
            }
        }
        return null;
    }

    /**
     * A value of 1 maps to the male label and 2 to the female label. Any other value, such as 0,
     * returns the prompt asking the user to choose.
     */
    public static String sexText(int sex){
        if(sex== 1){
            return "男";
        }else if(sex == 2){
            return "女";
        }
        return "请选择";
    }

}
