/*
 * Static check that returns false for null and for any string in neither of the two accepted
 * shapes.
 */
package com.dorroro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（GB 11643）：18位为地区码、出生日期、顺序码和校验码，
 * 校验码由前17位加权求和模11得出；15位的老号码只校验出生日期。
 */
public class IDCardUtils {
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODE = "10X98765432";

    public static boolean isIdCard(String idCard) {
        if (idCard == null)
            return false;
        idCard = idCard.trim().toUpperCase();
        // Upper-casing above lets a final lowercase x pass. The six digits from index 6 are
        // yyMMdd, read as a 19xx year.
        if (idCard.matches("[1-9]\\d{14}"))
            return isDate("19" + idCard.substring(6, 12));
        if (!idCard.matches("[1-9]\\d{16}[\\dX]") || !isDate(idCard.substring(6, 14)))
            return false;
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        // sum % 11 indexes CHECK_CODE; a remainder of 2, for example, requires X as the last
        // character.
        return CHECK_CODE.charAt(sum % 11) == idCard.charAt(17);
    }

    // yyyyMMdd 是真实存在且不晚于今天的日期
    private static boolean isDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            // Strict parsing rejects dates like 19990230. Comparing the text with "1900" drops
            // years before 1900, while 1900 itself passes.
            return date.getTime() <= System.currentTimeMillis() && text.compareTo("1900") > 0;
        } catch (ParseException e) {
            return false;
        }
    }
}
