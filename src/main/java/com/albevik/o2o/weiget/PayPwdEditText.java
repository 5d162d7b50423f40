/*
 * initStyle must be called before anything shows. It clears the layout, builds a row of pwdLength
 * equal-width TextView boxes with thin coloured lines between them, and lays a transparent numeric
 * EditText over the whole row. The EditText holds the real digits and is capped at pwdLength.
 * After every change its watcher puts a dot in the first n boxes and clears the rest, and when
 * every box is filled it passes the whole string to the listener.
 */
package com.albevik.o2o.weiget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Password input drawn as a row of boxes, one dot per digit typed. A hidden EditText on top takes
 * the input.
 */
public class PayPwdEditText extends RelativeLayout {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private EditText editText;
    private TextView[] boxes = new TextView[0];
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours are resource ids; the split line width is in dp and the text size in sp.
     */
    public void initStyle(int bgDrawableRes, int pwdLength, float splitLineWidth, int splitLineColorRes,
                          int pwdColorRes, int pwdTextSize) {
        // Calling initStyle again replaces both the boxes and the EditText, so any typed digits
        // are dropped.
        removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        row.setBackgroundResource(bgDrawableRes);
        // Converted to pixels and kept at least 1px, so a 0.3dp line on a density-1 screen still
        // shows as 1px.
        int lineWidth = (int) Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth,
                getResources().getDisplayMetrics()));
        boxes = new TextView[pwdLength];
        for (int i = 0; i < pwdLength; i++) {
            // Lines go only between boxes: 6 boxes get 5 lines.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getResources().getColor(splitLineColorRes));
                row.addView(line, new LinearLayout.LayoutParams(lineWidth, LayoutParams.MATCH_PARENT));
            }
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(getResources().getColor(pwdColorRes));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdTextSize);
            // Width 0 with weight 1 shares the space left after the lines equally among the boxes.
            row.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new EditText(getContext());
        // Transparent background and text plus a hidden cursor make the field invisible, while it
        // still lies over the boxes and takes taps and key input.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input past pwdLength, so the watcher never sees more characters
        // than there are boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < boxes.length; i++) {
                    boxes[i].setText(i < s.length() ? "●" : "");
                }
                // Fires on every change that leaves the text full. Deleting a digit afterwards
                // only clears its box, with no callback.
                if (s.length() == boxes.length && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Focus goes straight to the hidden field so key input reaches it without a tap first.
        editText.requestFocus();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }
}
