/*
 * Holds the account name, person name, ID number and phone a withdrawal is paid to, mapped by Gson
 * to snake_case JSON keys. The two-string-path `generate` overload strips spaces and commas from
 * user input, mapping null to "". `isValid` then checks the format of each field, and `encrypt`
 * returns a copy whose fields are Base64 text. The overload that takes a query response fills in
 * only the account name.
 */
package com.game.baseutil.withdraw.model;

import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.base.tplog.TLog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class AlipayInfo implements Serializable {
    @SerializedName("account_name")
    public String alipayName;
    @SerializedName("user_name")
    public String name;
    @SerializedName("id_number")
    public String shenfenzheng;
    @SerializedName("phone")
    public String phone;

    @Override
    public String toString() {
        return "AlipayInfo{" +
                "alipayName=[" + alipayName + "]" +
                ", name=[" + name + "]" +
                ", shenfenzheng=[" + shenfenzheng + "]" +
                ", phone=[" + phone + "]" +
                '}';
    }

    private static final int PHONE_NUMBER_LENGTH = 11;
    private static final int SHENFENZHENG_LENGTH = 18;
    private static final char X = 'X';

    /**
     * All four fields must be non-empty. The ID must be exactly 18 characters: 17 digits followed
     * by a digit or an uppercase 'X', so a lowercase 'x' fails. The phone must be 11 digits
     * starting with "1", e.g. "13800000000". The length check comes before `substring(0, 17)` and
     * `charAt(17)`, so short-circuiting keeps those calls in range.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(alipayName) && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(shenfenzheng) && (shenfenzheng.length() == SHENFENZHENG_LENGTH)
                // 身份证前17位必须是数字
                && TextUtils.isDigitsOnly(shenfenzheng.substring(0, 17))
                // 最后一位必须是数字 或者 X
                && (Character.isDigit(shenfenzheng.charAt(17))
                || (shenfenzheng.charAt(17) == X))
                && !TextUtils.isEmpty(phone)
                // 以1开头
                && phone.startsWith("1")
                && TextUtils.isDigitsOnly(phone)
                // 11位
                && (phone.length() == PHONE_NUMBER_LENGTH);
    }

    /**
     * Each field is turned into bytes with the platform default charset and Base64-encoded with
     * DEFAULT flags, which wrap the output and end it with a newline. Fields must be non-null, as
     * after `generate`, because only `UnsupportedEncodingException` is caught, and that case
     * returns null instead of a copy.
     */
    public AlipayInfo encrypt(int version) {
        AlipayInfo encryptInfo = new AlipayInfo();
        try {
            byte[] result;
            result = Base64.encode(alipayName.getBytes(), Base64.DEFAULT);
            encryptInfo.alipayName = new String(result, "UTF-8");
            result = Base64.encode(name.getBytes(), Base64.DEFAULT);
            encryptInfo.name = new String(result, "UTF-8");
            result = Base64.encode(shenfenzheng.getBytes(), Base64.DEFAULT);
            encryptInfo.shenfenzheng = new String(result, "UTF-8");
            result = Base64.encode(phone.getBytes(), Base64.DEFAULT);
            encryptInfo.phone = new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TLog.e("withdraw", "AlipayInfo encrypt exception");
            e.printStackTrace();
            return null;
        }
        return encryptInfo;
    }

    /**
     * Null or empty inputs become "", so later `isValid` and `encrypt` calls see no nulls. The
     * phone also loses dashes, e.g. "138-0000 0000" becomes "13800000000".
     */
    public static AlipayInfo generate(String alipayName, String name, String shenfenzheng, String phone) {
        AlipayInfo info = new AlipayInfo();
        info.alipayName = removeUnnecessaryChar(alipayName);
        info.name = removeUnnecessaryChar(name);
        info.shenfenzheng = removeUnnecessaryChar(shenfenzheng);
        info.phone = removeUnnecessaryChar(phone).replace("-", "");
        return info;
    }

    /**
     * The name, ID and phone stay null here, so `isValid` returns false for this object.
     */
    public static AlipayInfo generate(AlipayQueryResponse response) {
        AlipayInfo info = new AlipayInfo();
        info.alipayName = response.alipayName;
        return info;
    }

    /**
     * Removes every space and ASCII comma, e.g. "a b,c" becomes "abc". Null or empty input yields
     * "".
     */
    public static String removeUnnecessaryChar(String oldStr) {
        if (!TextUtils.isEmpty(oldStr)) {
            return oldStr.replace(" ", "").replace(",", "");
        } else {
            return "";
        }
    }
}
