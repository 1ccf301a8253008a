package com.selvotor.geshang_and.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 身份证号校验
 */
public class IdcardValidator {

    /**
     * 省、直辖市、自治区、港澳台的代码（身份证号前两位）
     */
    private static final String[] PROVINCE_CODES = {
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "91"
    };

    /**
     * 校验15位身份证号：6位地址码 + 6位出生日期(yyMMdd, 19xx年) + 3位顺序码，全是数字
     */
    public static boolean validate15IDCard(String idcard) {
        if (idcard == null || idcard.length() != 15) {
            return false;
        }
        for (int i = 0; i < idcard.length(); i++) {
            if (idcard.charAt(i) < '0' || idcard.charAt(i) > '9') {
                return false;
            }
        }
        if (!isProvinceCode(idcard.substring(0, 2))) {
            return false;
        }
        return isBirthday("19" + idcard.substring(6, 12));
    }

    private static boolean isProvinceCode(String code) {
        for (String province : PROVINCE_CODES) {
            if (province.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd 是否是真实存在的日期
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
