/*
 * Keeps an EditText's text within max characters by deleting everything past max after each edit,
 * and shows tip as a short toast whenever text was cut.
 */
package com.albevik.o2o.ui.user.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Cuts the text of an EditText to max characters; tip, when not null, is shown as a toast then.
 */
public class MaxInputTextWatcher implements TextWatcher {
    private Context context;
    private int max;
    private String tip;

    public MaxInputTextWatcher(Context context, EditText editText, int max, String tip) {
        this.context = context;
        this.max = max;
        this.tip = tip;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > max) {
            // Deleting from max to the end keeps the first max characters: with max 11, pasting 13
            // characters removes the last two. The delete edits s, which runs afterTextChanged
            // once more, but then the length equals max, so nothing further is cut or shown.
            s.delete(max, s.length());
            if (tip != null) {
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
