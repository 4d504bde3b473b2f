/*
 * Checks that text starts with a number of '0' characters fixed by payloadLength. Text must start
 * with three for 15, 22, 31 and 79, two for 18, 66 and 146, and one for 64 and 144. Any other
 * length, and null or empty text, give false.
 */
package app.util;

import android.text.TextUtils;

public class PrefixValidator {

    public static boolean isValidPrefix(String str, int payloadLength) {
        boolean isTwoCharMatches = false;
        boolean isThreeCharMatches = false;
        boolean isFourCharMatches = false;
        boolean isValidData = false;
        switch (payloadLength) {
            case 15:
            case 22:
            case 31:
            case 79:
                // The text must be longer than the characters checked: "0001" passes with 15,
                // while "000" fails because its length is not above 3.
                if (!(TextUtils.isEmpty(str)) && str.length() > 3) {
                    char char1 = str.charAt(0);
                    char char2 = str.charAt(1);
                    char char3 = str.charAt(2);
                    isTwoCharMatches = char1 == '0';
                    isThreeCharMatches = char2 == '0';
                    isFourCharMatches = char3 == '0';
                }
                isValidData = isTwoCharMatches && isThreeCharMatches && isFourCharMatches;
                break;
            case 18:
            case 66:
            case 146:
                if (!(TextUtils.isEmpty(str)) && str.length() > 2) {
                    char char1 = str.charAt(0);
                    char char2 = str.charAt(1);
                    isTwoCharMatches = char1 == '0';
                    isThreeCharMatches = char2 == '0';
                }
                isValidData = isTwoCharMatches && isThreeCharMatches;
                break;
            case 64:
            case 144:
                if (!(TextUtils.isEmpty(str)) && str.length() > 1) {
                    char char1 = str.charAt(0);
                    isTwoCharMatches = char1 == '0';
                }
                isValidData = isTwoCharMatches;
                break;
        }
        return isValidData;
    }

    /**
     * 同 isValidPrefix
     */
    public static boolean matches(String str, int payloadLength) {
        return isValidPrefix(str, payloadLength);
    }
}
