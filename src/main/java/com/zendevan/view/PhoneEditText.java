/*
 * EditText that groups typed digits as 3-4-4 with spaces, for example "13812345678" shown as "138
 * 1234 5678", by rebuilding the text in a TextWatcher and moving the cursor; getPhoneText returns
 * the text without spaces.
 */
package com.zendevan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PhoneEditText extends EditText {

    public PhoneEditText(Context context) {
        super(context);
        addPhoneFormatter();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPhoneFormatter();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addPhoneFormatter();
    }

    private void addPhoneFormatter() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // Keeps a space only at positions 3 and 8 of the current text and drops others;
                // after appending, when the result reaches length 4 or 9 without a trailing space,
                // a space goes in before the last char, so "1381" becomes "138 1".
                for (int i = 0; i < s.length(); i++) {
                    // 放行对3和8的判断
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        builder.append(s.charAt(i));
                        if (builder.length() == 4 || builder.length() == 9) {
                            if (builder.charAt(builder.length() - 1) != ' ') {
                                // 在指定位置插入字符
                                builder.insert(builder.length() - 1, ' ');
                            }
                        }
                    }
                }
                // setText fires this watcher again; the rebuilt text then equals the input, which
                // ends the recursion.
                if (!builder.toString().equals(s.toString())) {
                    // The cursor starts one past the edit; if a space now sits at the edit
                    // position it moves forward on insertion and back otherwise, and elsewhere it
                    // moves back when one char was removed or replaced.
                    int index = start + 1;
                    if (builder.length() > start) {
                        // 解决插入后光标位置问题
                        if (builder.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        setText(builder.toString());
                        setSelection(index);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the raw Editable when empty, else a new Editable with all spaces removed.
     */
    public Editable getPhoneText() {
        Editable editable = super.getText();
        if (!TextUtils.isEmpty(editable)) {
            editable = Editable.Factory.getInstance().newEditable(editable.toString().replace(" ", ""));
        }
        return editable;
    }
}
