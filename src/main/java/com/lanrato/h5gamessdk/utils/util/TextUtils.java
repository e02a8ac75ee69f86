/*
 * Formats a phone number field as the user types, grouping the digits 3-4-4 with spaces, and
 * forwards each text event to an optional second watcher.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextUtils {

    /**
     * 输入的手机号显示为 3-4-4 分段（以空格分开）；watcher 另外收到每次改动，可为 null
     */
    public static void addPhoneNumberTextWatcher(EditText editText, final TextWatcher watcher) {
        editText.addTextChangedListener(new TextWatcher() {
            // Set while this watcher rewrites the text itself, so the afterTextChanged call that
            // the rewrite triggers returns early instead of formatting again.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (watcher != null) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // All spaces are stripped first, so any edit is regrouped from the bare digits.
                // For example, 13812345678 builds "138 1234 5678", and deleting a digit regroups
                // the rest.
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                // Skipping the replace when the text is already grouped avoids a needless rewrite
                // and the change events it would fire.
                if (!sb.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), sb);
                    formatting = false;
                }
                // The nested afterTextChanged call returns before reaching here, so the outer
                // watcher gets this call once per user edit, after formatting. Its
                // beforeTextChanged and onTextChanged are still forwarded for the rewrite.
                if (watcher != null) {
                    watcher.afterTextChanged(s);
                }
            }
        });
    }
}
