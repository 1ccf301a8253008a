/*
 * A row of single-digit EditText boxes created in code. Typing into a box moves focus to the next
 * one. Once every box holds a digit, the joined code goes to the listener. Each box's watcher
 * drives both the focus move and the completion check, and no state is kept beyond the views and
 * the listener.
 */
package com.selvotor.geshang_and.travel.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框：一排单个数字的格子，输满后回调整个验证码
 */
public class VerificationCodeInput extends LinearLayout {

    /**
     * Sets how many boxes are created. checkComplete counts the children and does not read this
     * constant.
     */
    private static final int BOX_COUNT = 4;

    private Listener listener;

    public interface Listener {
        void onComplete(String content);
    }

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            final EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter(1) caps each box at one character, so the joined code has one character
            // per box.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only non-empty text moves focus forward. Deleting text does not move focus
                    // back.
                    if (s.length() > 0) {
                        // The position is looked up among the children when the text changes. The
                        // last box has no next box, so focus stays there.
                        int next = indexOfChild(box) + 1;
                        if (next < getChildCount()) {
                            getChildAt(next).requestFocus();
                        }
                        // Called on every entry, so changing a box after the code is full calls
                        // onComplete again with the new code.
                        checkComplete();
                    }
                }
            });
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns at the first empty box. When all four boxes are filled, for example with 1, 2, 3, 4,
     * the listener gets "1234".
     */
    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            String s = ((EditText) getChildAt(i)).getText().toString();
            if (s.isEmpty()) {
                return;
            }
            code.append(s);
        }
        // With no listener set, a full code is dropped.
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }
}
