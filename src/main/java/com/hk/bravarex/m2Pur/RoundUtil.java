/*
 * Rounds a double to a configured number of decimals by a mode code. Mode 1 floors to the given
 * places and mode 2 ceils to a whole number. Modes 3 to 10 add a small signed offset from
 * getMediant and then round with Arith.round. Any other code returns 0.
 */
package com.hk.bravarex.m2Pur;

import android.util.Log;

import com.hk.calnovan.base.Arith;

import java.math.BigDecimal;

public class RoundUtil {
    /**
     * 根据传进来的值处理保留小数位数
     *
     * @param val             传进来的值
     * @param digitsLimit     保留的小数位数
     * @param digitsLimitWays 保留小数位数的方式
     */
    public static double doRound(double val, String digitsLimit, String digitsLimitWays) {
        // digitsLimit is parsed as a decimal and truncated by intValue, so "2.9" keeps 2 places; a
        // non-numeric string throws NumberFormatException.
        BigDecimal bg = new BigDecimal(digitsLimit);
        double val1 = 0;
        int val_with = bg.intValue();
        // A null mode throws NullPointerException from the string switch.
        switch (digitsLimitWays) {
            case "1":
                //向下取整
                val1 = BigDecimal.valueOf(val).setScale(val_with, BigDecimal.ROUND_FLOOR).doubleValue();
                break;
            case "2":
                //向上取整到整数
                val1 = new BigDecimal(val).setScale(0, BigDecimal.ROUND_CEILING).doubleValue();
                break;
            case "3":
                // Modes 3 to 10 map to levels 3, 2, 1, 0, -1, -2, -3 and -4; level 0 adds no
                // offset.
                val1 = getVal(new BigDecimal(val).doubleValue(), val_with, 3);
                break;
            case "4":
                val1 = getVal(new BigDecimal(val).doubleValue(), val_with, 2);
                break;
            case "5":
                val1 = getVal(new BigDecimal(val).doubleValue(), val_with, 1);
                break;
            case "6":
                val1 = getVal(new BigDecimal(val).doubleValue(), val_with, 0);
                break;
            case "7":
                val1 = getVal(new BigDecimal(val).doubleValue(), val_with, -1);
                break;
            case "8":
                val1 = getVal(new BigDecimal(val).doubleValue(), val_with, -2);
                break;
            case "9":
                val1 = getVal(new BigDecimal(val).doubleValue(), val_with, -3);
                break;
            case "10":
                val1 = getVal(new BigDecimal(val).doubleValue(), val_with, -4);
                break;
            default:
                break;
        }
        Log.e("val1", val1 + "");
        return val1;


    }

    /**
     * 计算进位偏移量：1 / (10^(int1+1) * level)，level为0时返回0
     *
     * @param int1  保留的小数位数
     * @param level 进位因子，0表示不进位
     */
    public static double getMediant(int int1, int level) {
        BigDecimal bg = new BigDecimal("10");
        // Example: int1 2 with level 2 gives 1 / (1000 * 2) = 0.0005, and level -1 gives -0.001.
        return level == 0 ? 0 : Arith.div(1.0, Arith.mul(bg.pow(int1 + 1).doubleValue(), level));
    }

    /**
     * 加上进位偏移量后按保留位数四舍五入
     *
     * @param val  值
     * @param int1 保留的小数位数
     * @param num  进位因子
     */
    public static double getVal(double val, int int1, int num) {
        // Example: val 1.234, int1 2, num 1 gives an offset of 0.001, so 1.235 goes to Arith.round
        // at 2 places.
        double val1 = Arith.add(val, getMediant(int1, num));
        Log.e("val1", val1 + "");
        return Arith.round(val1, int1);

    }
}
