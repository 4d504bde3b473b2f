/*
 * Masks personal text for display by turning its middle characters into '*' and keeping a few
 * characters at one or both ends. Null or empty input gives an empty string, and a length a rule
 * does not handle comes back unchanged. The methods after maskMiddle are aliases that pick one of
 * the four rules.
 */
package app.util;

import android.text.TextUtils;

public class DataMasker {
    private DataMasker(){

    }

    /**
     * 证件号码脱敏
     */
    public static String maskIdCard(String idNumber){
        String title = "";

        if (TextUtils.isEmpty(idNumber)) return "";
        // An 18-character number becomes its first 3 characters, 13 stars and its last 2.
        if ((idNumber.length() == 18)||(idNumber.length() == 15))
        {
            title = idNumber.substring(0, 3);
            for (int i = 3; i < idNumber.length() - 2; i++)
            {
                title += "*";
            }
            title += idNumber.substring(idNumber.length() - 2, idNumber.length() );
        }
        else
        {
            title = idNumber;
        }
        return title;
    }

    /**
     * 名称脱敏
     */
    public static String maskName(String name){
        String title = "";
        if (TextUtils.isEmpty(name)) return "";
        // Longer than 2: every character but the last two becomes a star, so a 4-character name
        // shows "**" and its last two. Exactly 2 keeps only the second character, and 1 is left as
        // is.
        if(name.length() > 2)
        {
            for (int i = 0; i < name.length() - 2; i++)
            {
                title += "*";
            }
            title += name.substring(name.length() - 2, name.length());
        }
        else if(name.length() == 2)
        {
            title += "*" + name.charAt(1);
        }
        else
        {
            title = name;
        }
        return title;
    }

    /**
     * 手机号码脱敏
     */
    public static String maskPhone(String text) {
        String title = "";
        if (TextUtils.isEmpty(text)) return "";
        // Only 11-character numbers are masked, to the first 3, four stars and the last 4.
        if (text.length() == 11)
        {
            title = text.substring(0, 3);
            for (int i = 3; i < text.length() - 4; i++)
            {
                title += "*";
            }
            title += text.substring(text.length() - 4, text.length());
        }
        else
        {
            title = text;
        }
        return title;
    }

    /**
     * 中间脱敏
     */
    public static String maskMiddle(String text) {
        String title = "";
        if (TextUtils.isEmpty(text)) return "";
        // At exactly 5 the loop adds no stars, so the text also comes back unchanged; masking
        // starts at 6 characters.
        if(text.length() < 5) return text;
        title += text.substring(0, 3);
        for (int i = 3; i < text.length() - 2; i++)
        {
            title += "*";
        }
        title += text.substring(text.length() - 2);
        return title;
    }

    /**
     * 名称脱敏，同 maskName
     */
    public static String mask(String name) {
        return maskName(name);
    }

    /**
     * 身份证号码脱敏，同 maskIdCard
     */
    public static String maskIdNum(String idNumber) {
        return maskIdCard(idNumber);
    }

    /**
     * 身份证号码脱敏，同 maskIdCard
     */
    public static String maskIdCardNumber(String idNumber) {
        return maskIdCard(idNumber);
    }

    /**
     * 其他证件号码脱敏，同 maskMiddle
     */
    public static String maskIdNumber(String idNumber) {
        return maskMiddle(idNumber);
    }

    /**
     * 其他证件号码脱敏，同 maskMiddle
     */
    public static String maskCertificateNumber(String number) {
        return maskMiddle(number);
    }

}
