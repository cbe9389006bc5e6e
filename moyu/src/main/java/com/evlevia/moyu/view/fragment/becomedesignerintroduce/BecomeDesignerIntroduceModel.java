/*
 * Asks the server for the user's designer-application status and acts on the "message" value of
 * the returned map. The outcome is stored in the shared "is.init.designer" flag, which the
 * introduction view model reads to choose between the already-submitted screen and the application
 * form.
 */
package com.evlevia.moyu.view.fragment.becomedesignerintroduce;

import android.app.Activity;
import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.fragment.invite.InviteFragment;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.Map;

public class BecomeDesignerIntroduceModel {

    public void applyStatus(final Context context) {
        // The error and server-error callbacks do nothing, so a failed request leaves the stored
        // flag as it was.
        UserApi.applyStatus(context, new OnResponseListener<Map<String, String>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }

            @Override
            public void onSuccess(Map<String, String> map) {
                // A missing message takes the outer else branch and clears the flag; a message
                // matching none of the three values leaves the flag unchanged.
                if (map.get("message") != null) {
                    if (map.get("message").equals("initial")) {
                        SharedUtils.putBoolean(context, "is.init.designer",true);
                    } else if (map.get("message").equals("agree")) {
                        // On approval the account type is switched and saved before the invite
                        // screen opens, and the flag is not touched. The context is then cast to
                        // Activity and finished, so this method needs an Activity context.
                        AccountCenter.newInstance().type.set("graphicDesigner");
                        AccountCenter.putAccountInfo();
                        TemplateUtils.startTemplate(context, InviteFragment.class, context.getString(R.string.me_item_invite));
                        ((Activity) context).finish();
                    } else if (map.get("message").equals("reject")) {
                        SharedUtils.putBoolean(context, "is.init.designer",false);
                    }
                } else {
                    SharedUtils.putBoolean(context, "is.init.designer",false);
                }
            }
        });
    }
}
