package com.app.bfb.util;

import java.math.BigDecimal;

/**
 * 计算工具类
 */
public class CalculateUtil {

    /**
     * 去零
     */
    public static String subZeroAndDot(String s) {
        // Only strips when a dot follows at least one character, so "100" stays "100" and ".50" is
        // left as is; "12.500" becomes "12.5" and "3.00" becomes "3".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 减法
     */
    public static String subtract(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.3 minus 0.1 yields "0.2" rather
        // than the binary expansion of the doubles.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).toString();
    }

    public static String multiply(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).toString();
    }

    /**
     * 转换销量单位
     */
    public static Object conversion(int count, int doubleLength) {
        if (count < 10000) {
            return count;
        } else {
            // Returns Integer below 10000 and a String with 万 otherwise; 12345 with doubleLength 2
            // gives "1.23万", with 1 gives "1.2万".
            return new BigDecimal(count / 10000.00).setScale(doubleLength, BigDecimal.ROUND_HALF_UP).toString() + "万";
        }
    }

    /**
     * 四舍五入保留小数位
     */
    public static String round(String val, int doubleLength) {
        // Throws NumberFormatException when val is not numeric text.
        return new BigDecimal(val).setScale(doubleLength, BigDecimal.ROUND_HALF_UP).toString();
    }

    // Text that is not a number, such as a lone ".", compares as equal so no swap is made
    public static int comparePrices(String startPrice, String endPrice) {
        try {
            return new BigDecimal(startPrice).compareTo(new BigDecimal(endPrice));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 四舍五入保留两位小数并去0
     */
    public static String round2AndSubZeroAndDot(String val) {
        return subZeroAndDot(round(val, 2));
    }

    /**
     * 大于10时向下取整，否则四舍五入保留两位小数并去0
     */
    public static String coupon(String lastPoint) {
        String result;
        // The quotient is exact before comparing, so "10.004" gives 1.0004 and takes
        // the floor branch.
        BigDecimal couponResult = new BigDecimal(lastPoint).divide(new BigDecimal(10));
        if (couponResult.compareTo(new BigDecimal(1)) > 0) {
            // Floors toward negative infinity: "15.8" gives "15", while "8.456" goes to the other
            // branch and gives "8.46".
            result = new BigDecimal(lastPoint).setScale(0, BigDecimal.ROUND_FLOOR).toString();
        } else {
            result = round2AndSubZeroAndDot(lastPoint);
        }
        return result;
    }
}
