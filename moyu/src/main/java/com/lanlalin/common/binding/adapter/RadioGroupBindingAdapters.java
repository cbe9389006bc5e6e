/*
 * Binding helper that reports RadioGroup selection changes to a ReplyCommand as a
 * CheckedDataWrapper holding the checked button and its id, and can preselect a button.
 */
package com.lanlalin.common.binding.adapter;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlalin.common.command.ReplyCommand;

public class RadioGroupBindingAdapters {

    public static void onCheckedChangeListener(RadioGroup radioGroup, final ReplyCommand<CheckedDataWrapper> replyCommand,int id) {
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (replyCommand != null) {
                // When the group is cleared, checkedId is -1 and findViewById returns null, so the
                // wrapper's button can be null.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                CheckedDataWrapper checked = new CheckedDataWrapper(radioButton,checkedId);
                replyCommand.execute(checked);
            }
        });
        // The check is made after the listener is set, so a nonzero id also fires the command
        // once.
        if (id != 0) {
            radioGroup.check(id);
        }
    }

    /**
     * Read-only pair of the checked button and its id, built fresh for each change.
     */
    public static class CheckedDataWrapper {
        private RadioButton checkButton;
        private int checkedId;

        public CheckedDataWrapper(RadioButton checkButton,int checkedId) {
            this.checkButton = checkButton;
            this.checkedId = checkedId;
        }

        public RadioButton getCheckButton() {
            return checkButton;
        }
        public int getCheckedId() {
            return checkedId;
        }
    }
}
