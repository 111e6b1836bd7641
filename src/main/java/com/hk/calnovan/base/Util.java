package com.hk.calnovan.base;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers: text checks, numbers, dates, SQL literals and the decoding of CompressData.
 */
public class Util {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] TIME_IN = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};
    private static final Random random = new Random();

    /** null, "" and the text "null" in any case count as empty. */
    public static boolean isNull(String str) {
        return str == null || "".equals(str) || "null".equalsIgnoreCase(str);
    }

    /** Decimals are cut ("5.0000" gives 5); text that is not a number gives 0. */
    public static int toInt(String str) {
        if (isNull(str)) return 0;
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return (int) toDouble(str);
        }
    }

    public static int toInt(int value) {
        return value;
    }

    /** Text that is not a number gives 0. */
    public static double toDouble(String str) {
        if (isNull(str)) return 0;
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String timeFormat() {
        return format(TIME, new Date());
    }

    public static String timeFormat(Date date) {
        return format(TIME, date);
    }

    /**
     * A date text (it starts with a digit) comes back as yyyy-MM-dd HH:mm:ss, or as given when it
     * cannot be read. Any other text is a pattern, and the current time is formatted with it.
     */
    public static String timeFormat(String str) {
        if (isNull(str)) return "";
        if (!Character.isDigit(str.charAt(0))) return format(str, new Date());
        for (String pattern : TIME_IN) {
            try {
                return format(TIME, new SimpleDateFormat(pattern, Locale.getDefault()).parse(str));
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return str;
    }

    public static String timeFormat2(Date date) {
        return format(TIME, date);
    }

    public static String timeFormatDateShort(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String timeFormatDateBegin(Date date) {
        return format("yyyy-MM-dd", date) + " 00:00:00";
    }

    public static String timeFormatDateEnd(Date date) {
        return format("yyyy-MM-dd", date) + " 23:59:59";
    }

    /** The date part of a date text: "2018-05-22 10:00:00" or "2018-05-22T10:00:00" give "2018-05-22". */
    public static String timeFormatStr2Short(String str) {
        if (isNull(str)) return "";
        return str.trim().split("[ T]")[0];
    }

    /** The part of a manual bill number after the stock code. */
    public static String timeFormat2ManualBillNo(Date date) {
        return format("yyMMddHHmmss", date);
    }

    /** A new app bill number: the time to the millisecond and three random digits. */
    public static String createRandomBillNo() {
        return format("yyyyMMddHHmmssSSS", new Date()) + String.format(Locale.ROOT, "%03d", random.nextInt(1000));
    }

    public static String moneyFormat(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static double getRound(double value, int digits) {
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Drops trailing zeros and a trailing dot: "5.000" gives "5", "5.50" gives "5.5". */
    public static String subZeroAndDot(String str) {
        if (str == null) return "";
        if (str.indexOf('.') > 0) {
            str = str.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return str;
    }

    /** A quoted SQL text literal: it's gives 'it''s'. */
    public static String sqlPF(String str) {
        return "'" + (str == null ? "" : str.replace("'", "''")) + "'";
    }

    /** Puts sqlPF(values[i]) in place of each {i}. */
    public static String sqlCreate(String sql, String[] values) {
        for (int i = values.length - 1; i >= 0; i--) {
            sql = sql.replace("{" + i + "}", sqlPF(values[i]));
        }
        return sql;
    }

    /** null for empty text. */
    public static byte[] getBytesFromBase64(String str) {
        if (isNull(str)) return null;
        return Base64.decode(str, Base64.DEFAULT);
    }

    /** Unzips gzip data to UTF-8 text; null for empty data. */
    public static String uncompressToString(byte[] data) throws IOException {
        if (data == null || data.length == 0) return null;
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Replaces ":null" with ":\"\"" only where it lies outside quoted strings. */
    public static String replaceNullValues(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(c).append(json.charAt(++i));
                    continue;
                }
                if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (json.startsWith(":null", i)) {
                sb.append(":\"\"");
                i += 4;
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
