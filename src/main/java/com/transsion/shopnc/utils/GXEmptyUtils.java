package com.transsion.shopnc.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.List;

/**
 * Emptiness checks.
 */
public class GXEmptyUtils {
    /** True when the field is missing or holds only blanks. */
    public static boolean editTextIsNull(EditText editText) {
        return editText == null || TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
