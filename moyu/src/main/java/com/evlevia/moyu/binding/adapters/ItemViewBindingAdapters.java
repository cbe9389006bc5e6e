/*
 * Passes a bound string to an ItemView's setText.
 */
package com.evlevia.moyu.binding.adapters;

import com.evlevia.moyu.view.widget.ItemView;

public class ItemViewBindingAdapters {

    public static void setText(ItemView itemView, String text){
        itemView.setText(text);
    }
}
