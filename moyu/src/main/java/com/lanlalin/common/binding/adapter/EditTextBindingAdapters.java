/*
 * Binds up to three text commands to an edit text through a single text watcher. At most one such
 * watcher is kept per edit text, so binding again swaps the old one out instead of adding another.
 */
package com.lanlalin.common.binding.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import com.lanlalin.common.command.ReplyCommand;

/**
 * Hands an edit text's text to the view model's commands before, while and after it changes.
 */
public class EditTextBindingAdapters {

    /**
     * Weak on both sides: an entry goes when its edit text is collected, and the map alone does
     * not keep a watcher alive, since the edit text's own listener list holds it.
     */
    private static final Map<EditText, WeakReference<TextWatcher>> sWatchers = new WeakHashMap<>();

    public static void editTextCommand(EditText editText,
                                       final ReplyCommand<String> beforeTextChangedCommand,
                                       final ReplyCommand<String> onTextChangedCommand,
                                       final ReplyCommand<String> afterTextChangedCommand) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (beforeTextChangedCommand != null) {
                    // Each callback hands on the whole current text, not only the changed range.
                    beforeTextChangedCommand.execute(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChangedCommand != null) {
                    onTextChangedCommand.execute(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (afterTextChangedCommand != null) {
                    afterTextChangedCommand.execute(s.toString());
                }
            }
        };
        // put returns the watcher stored earlier for this edit text, and that one is removed
        // before the new one is added.
        WeakReference<TextWatcher> oldWatcher = sWatchers.put(editText, new WeakReference<>(watcher));
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher.get());
        }
        editText.addTextChangedListener(watcher);
    }
}
