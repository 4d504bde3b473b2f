package app.util;

import android.text.TextUtils;

/**
 * 数据正确性校验
 */

public class Validator {

    private Validator() {
    }

    /**
     * Tests whether the text is the base64 placeholder.
     *
     * @param content base64 text
     * @return is the placeholder
     */
    public static boolean isBlankMarker(String content) {
        // This is an exact match that includes the trailing newline, so a trimmed copy of the
        // placeholder does not match.
        String nonMarker = "AAAAAA==\n";
        return nonMarker.equals(content);
    }

    /**
     * 验证港澳通行证号码: H或M开头,后跟8到11位数字
     */
    public static boolean isHkMacaoPermit(String text) {
        return !TextUtils.isEmpty(text) && text.matches("^[HM]\\d{8,11}$");
    }

    /**
     * 身份证合法性校验
     * <pre>
     * 加权因子 Wi = 2^(18-i) mod 11
     * 07|09|10|05|08|04|02|01|06|03|07|09|10|05|08|04|02
     * 校验码
     * 1 0 X 9 8 7 6 5 4 3 2
     * 余数 0 1 2 3 4 5 6 7 8 9 10
     * </pre>
     *
     * @param idCard 身份证号
     * @return 合法性后结果
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || idCard.isEmpty()) return false;

        final int[] idxs = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        final char[] vVal = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

        String id = idCard.trim();
        int length;
        if ((length = id.length()) != 18) return false;
        else if (id.contains("***")) return true; //兼容掩码处理身份证的用户

        char[] chars = id.toCharArray();
        char lastChar = chars[17];
        int beforeSum = 0;
        // This is the weighted sum of the first 17 characters, each of which must be a digit.
        for (int i = 0; i < length - 1; i++) {
            if (chars[i] < '0' || chars[i] > '9') return false;
            beforeSum += (chars[i] - '0') * idxs[i];
        }

        // Java's % keeps the sign of the sum. A negative remainder would index outside vVal, so it
        // is rejected first.
        int mod = beforeSum % 11;
        if (mod < 0) return false;

        // The check character is compared after upper-casing, so a trailing 'x' matches 'X'.
        return Character.toUpperCase(lastChar) == vVal[mod];
    }

    /**
     * 验证手机号码是否有效: 1开头的11位数字
     */
    public static boolean isMobilePhone(String text) {
        // A '1' followed by 10 more digits, 11 characters in all.
        return !TextUtils.isEmpty(text) && text.matches("^1[0-9][0-9]\\d{8}$");
    }

    /**
     * Test name is Chinese.
     */
    public static boolean isChineseName(String text) {
        // At least two characters from U+2E80 to U+FE4F. Further parts may follow, each joined by
        // '·' and at least two characters long.
        return !TextUtils.isEmpty(text) && text.matches("[\\u2E80-\\uFE4F]{2,}(?:·[\\u2E80-\\uFE4F]{2,})*");
    }

    /**
     * 验证特殊出入境签证格式,首位8 第二位1,2,3 后16位为数字
     */
    public static boolean isSpecialPermit(String text) {
        // Exactly 18 digits, starting with 81, 82 or 83.
        return !TextUtils.isEmpty(text) && text.matches("^8[123]\\d{16}$");
    }


    public static boolean isEightDigitCode(String text) {
        // Only the length is checked, so any 8 characters pass.
        return !TextUtils.isEmpty(text) && text.length() == 8;
    }

    public static boolean isSixDigitCode(String text) {
        return !TextUtils.isEmpty(text) && text.length() == 6 && text.matches("^\\d{6}$");
    }

    public static boolean isUrl(String text) {
        // A null value returns false. An empty string fails the pattern.
        return text != null && text.matches("^(http://|https://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
    }

    public static boolean isFourCharCode(String text){
        return !TextUtils.isEmpty(text)&&text.length()==4;
    }

    /**
     * 姓名校验，同 isChineseName
     */
    public static boolean isValidName(String text) {
        return isChineseName(text);
    }

    /**
     * 手机号码校验，同 isMobilePhone
     */
    public static boolean isValidPhone(String text) {
        return isMobilePhone(text);
    }
}
