/*
 * Passes a bound string to a MeItemView's setText.
 */
package com.evlevia.moyu.binding.adapters;

import com.evlevia.moyu.view.widget.MeItemView;

public class MeItemBindingAdapters {

    public static void mainText(MeItemView meItemView, String text){
        meItemView.setText(text);
    }
}
