/*
 * Masks card and ID numbers so that only some characters stay visible.
 */
package com.netease.financial.common.util;

import android.text.TextUtils;

/**
 * 掩码工具类
 * 
 */
public class MaskUtils {
    /**
     * 银行卡、身份证号码部分遮掩
     *
     * @param text
     * @return 空输入时返回null
     */
    public static String maskMiddle(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        int len = text.length();
        // For 8 or more characters, four characters before the last four are hidden:
        // "ABCDEFGHIJKL" gives "ABCD****IJKL".
        if (len >= 8) {
            return text.substring(0, len - 8) + "****" + text.substring(len - 4);
        }
        else if(len >= 4){
            // For 4 to 7 characters the output is "****" plus the last four, so "ABCDE" gives
            // "****BCDE".
            return "****" + text.substring(len - 4);
        }
        else{
            // Fewer than four characters are masked completely.
            return "****";
        }

    }

}
