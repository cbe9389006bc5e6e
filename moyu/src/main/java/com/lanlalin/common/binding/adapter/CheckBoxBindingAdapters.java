/*
 * Binding helper that forwards each checked-state change of a CheckBox to a ReplyCommand as a
 * Boolean.
 */
package com.lanlalin.common.binding.adapter;

import android.widget.CheckBox;

import com.lanlalin.common.command.ReplyCommand;

public class CheckBoxBindingAdapters {

    public static void onCheckedChangeListener(CheckBox checkBox, final ReplyCommand<Boolean> replyCommand) {
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A null command still installs a listener, but it does nothing.
            if (replyCommand != null)
                replyCommand.execute(isChecked);
        });
    }
}
