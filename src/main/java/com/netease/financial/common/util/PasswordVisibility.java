/*
 * Switches an EditText between plain and masked password display and moves the cursor to the end
 * of the text.
 */
package com.netease.financial.common.util;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class PasswordVisibility {

    public static void setPasswordVisible(EditText passwordInput,
            boolean passwordVisible) {
        if (passwordVisible) {
            // HideReturnsTransformationMethod shows the characters as typed;
            // PasswordTransformationMethod masks them.
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        passwordInput.postInvalidate();

        // 光标设置到输入框的最后
        CharSequence text = passwordInput.getText();
        if (text != null) {
            // An EditText's text is an Editable, which is Spannable, so the cast holds; the
            // selection is placed after the last character.
            Selection.setSelection((Spannable) text, text.length());
        }
    }
}
