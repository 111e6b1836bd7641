/*
 * Rounds numbers to a set count of decimal places and returns them as text. round parses a decimal
 * string with BigDecimal and applies one of three rounding modes; roundByScale formats a double
 * through a DecimalFormat pattern built for the scale.
 */
package com.hk.bravarex.m9POS;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PosUtil {

    /**
     * 根据小数点位数舍入
     * @param pos 舍入方式：0 四舍五入，1 向下取整，2 向上取整
     * @param saveNumber 保留小数点
     * @param number 原数字
     */
    public String round(int pos ,int saveNumber, String number) {
        // Stays empty when pos is not 0, 1 or 2, so an unknown mode returns ""; a string
        // BigDecimal cannot parse throws NumberFormatException.
        String num = "";
        switch (pos) {
            case 0:
                BigDecimal bigDecimal = new BigDecimal(number);
                num = bigDecimal.setScale(saveNumber, BigDecimal.ROUND_HALF_UP) + "";
                break;
            case 1:
                BigDecimal bigDecimal1 = new BigDecimal(number);
                // ROUND_FLOOR moves toward negative infinity: "1.25" at scale 1 gives "1.2", but
                // "-1.25" gives "-1.3".
                num = bigDecimal1.setScale(saveNumber, BigDecimal.ROUND_FLOOR)+"";
                break;
            case 2:
                BigDecimal bigDecimal2 = new BigDecimal(number);
                num = bigDecimal2.setScale(saveNumber, BigDecimal.ROUND_CEILING)+"";
                break;
        }
      return num;
    }

    /**
     * 格式化小数
     *
     * @param v :要格式化的数字
     * @param scale :小数点后保留几位
     */
    public static String roundByScale(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        String s = "";
        if (scale == 0) {
            s = new DecimalFormat("0").format(v);
        } else {
            // Scale 2 builds the pattern "0.00", so 3.1 formats as "3.10"; at scale 0, 2.5 gives
            // "2" because DecimalFormat rounds half-even by default.
            String formatStr = "0.";
            for (int i = 0; i < scale; i++) {
                formatStr = formatStr + "0";
            }
            s = new DecimalFormat(formatStr).format(v);
        }
        return s;
    }
}
