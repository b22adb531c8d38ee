package com.transsion.shopnc.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Tolerant number parsing and fixed-scale formatting of prices.
 */
public class GXDoubleUtils {
    /** The number in value, or 0 when it is empty or not a number. */
    public static double getDoubleValue(String value) {
        return getDoubleValue(value, 0);
    }

    /** The number in value, or def when it is empty or not a number. */
    public static double getDoubleValue(String value, double def) {
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** value with exactly scale decimals, rounded half-up, e.g. (12.5, 2) gives "12.50". */
    public static String parseDoubleToStr(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
