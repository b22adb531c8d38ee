package com.transsion.shopnc.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles (through their decimal text, so 0.1 + 0.2 = 0.3).
 */
public class Arith {
    private static final int DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return dec(v1).add(dec(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return dec(v1).subtract(dec(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return dec(v1).multiply(dec(v2)).doubleValue();
    }

    /** v1 / v2 rounded half-up to 10 decimals. */
    public static double div(double v1, double v2) {
        return dec(v1).divide(dec(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /** v rounded half-up to scale decimals. */
    public static double round(double v, int scale) {
        return dec(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal dec(double v) {
        return new BigDecimal(Double.toString(v));
    }
}
