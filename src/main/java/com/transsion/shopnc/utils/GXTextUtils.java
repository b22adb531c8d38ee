package com.transsion.shopnc.utils;

import java.util.regex.Pattern;

/**
 * Input rules for names, passwords and e-mail addresses.
 */
public class GXTextUtils {
    private static final Pattern CHAR_NUMBER_SPACE_LINE = Pattern.compile("^[A-Za-z0-9 _]+$");
    private static final Pattern CHAR_NUMBER_LINE = Pattern.compile("^[A-Za-z0-9_]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** text trimmed, with each run of blanks made one space; "" when nothing is left. */
    public static String getTextWithRule(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().replaceAll("\\s+", " ");
    }

    /** Only letters, digits, spaces and "_". */
    public static boolean isCharAndNumberAndSpaceAndLine(String text) {
        return text != null && CHAR_NUMBER_SPACE_LINE.matcher(text).matches();
    }

    /** Only letters, digits and "_". */
    public static boolean isCharAndNumberNoSpaceAndLine(String text) {
        return text != null && CHAR_NUMBER_LINE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** text, or "" for null. */
    public static String getText(String text) {
        return text == null ? "" : text;
    }
}
