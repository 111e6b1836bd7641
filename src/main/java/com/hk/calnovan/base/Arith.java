/*
 * Wraps BigDecimal for add, multiply, divide, round and compare, taking either doubles or decimal
 * texts.
 */
package com.hk.calnovan.base;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic through BigDecimal.
 */
public class Arith {
    /**
     * Quotients keep 10 decimal places, rounded half up, so 1/3 gives 0.3333333333.
     */
    private static final int DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        // Going through Double.toString uses the short decimal form, so 0.1 + 0.2 gives 0.3 rather
        // than 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double div(double v1, double v2) {
        // A zero divisor throws an ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DIV_SCALE,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        // For example, round(2.345, 2) works on "2.345" and gives 2.35.
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String add(String v1, String v2) {
        // The text versions throw a NumberFormatException for text that is not a decimal number,
        // and toPlainString avoids exponent form.
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static BigDecimal div(String v1, String v2) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), DIV_SCALE, BigDecimal.ROUND_HALF_UP);
    }

    public static String mul2String(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    /** True when v1 is greater than v2. */
    public static boolean compareTo(String v1, String v2) {
        return new BigDecimal(v1).compareTo(new BigDecimal(v2)) > 0;
    }
}
