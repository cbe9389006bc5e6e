/*
 * Bridges a FishRadioGroup's tab texts, selected tab and tab-change events to bound values. Change
 * events reach the ReplyCommand only when one was supplied.
 */
package com.evlevia.moyu.binding.adapters;

import com.evlevia.moyu.view.widget.FishRadioGroup;
import com.lanlalin.common.command.ReplyCommand;

import java.util.List;

public class FishRadioGroupBindAdapters {

    public static void setTabText(FishRadioGroup radioGroup, List<String> tabTexts){

        // Needs at least four texts; a fifth is passed when present and null otherwise.
        radioGroup.setTabText(tabTexts.get(0), tabTexts.get(1), tabTexts.get(2) ,tabTexts.get(3) ,  tabTexts.size() >= 5 ? tabTexts.get(4) : null);
    }

    public static void selectTab(FishRadioGroup radioGroup, FishRadioGroup.Tab tab){
        radioGroup.selectTab(tab);
    }

    public static void onTabChangeListener(FishRadioGroup radioGroup, final ReplyCommand<FishRadioGroup.Tab> replyCommand){

        radioGroup.setFishTabChangeListener(tab -> {
            // A null command makes the listener a no-op instead of failing on each tab change.
            if(replyCommand != null){
                replyCommand.execute(tab);
            }
        });
    }
}
