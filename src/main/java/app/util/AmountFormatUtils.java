/*
 * Converts between amounts held as digit strings in hundredths and strings with two decimals.
 * formatAmount inserts a decimal point before the last two digits. normalizeAmount turns a decimal
 * string back into a digit string. Both rely on stripLeadingZeros to drop leading zeros, and null,
 * blank or "null" inputs map to zero in either direction.
 */
package app.util;

/**
 * 该类功能描述:
 * 对接口返回的一定位数的数字
 *
 */
public class AmountFormatUtils {

    /**
     * 返回的资金校正数据
     * @param bigAty 返回的大的资金数
     */
    public static String formatAmount(Object bigAty){

        // Formats the toString of any object: 12345 becomes "123.45", 5 becomes "0.05", and "007"
        // becomes "0.07".
        if(bigAty==null) return "0.00";

        String bigStrAty = bigAty.toString();



        StringBuilder aty = new StringBuilder();

        if (bigStrAty != null && bigStrAty.trim().length() > 0 && !bigStrAty.equalsIgnoreCase("null")) {


            // Stripping first means an all-zero input such as "000" becomes empty and falls
            // through to "0.00".
            bigStrAty = stripLeadingZeros(bigStrAty);



            if (bigStrAty != null && bigStrAty.trim().length() > 0 && !bigStrAty.equalsIgnoreCase("null")) {


                //获取资金字符串的大小
                int bigASize = bigStrAty.length();

                //判断是退还资金单位(负资金)
                if (bigStrAty.indexOf("-") >= 0)
                {
                    // Any minus sign makes the amount negative, and the sign takes one character.
                    // So "-5" (size 2) gives "-0.05", "-45" (size 3) gives "-0.45", and "-123"
                    // gives "-1.23".
                    switch (bigASize) {

                        case 2:
                            aty.append("-0.0");
                            aty.append(bigStrAty.substring(1));
                            break;
                        case 3:
                            aty.append("-0.");
                            aty.append(bigStrAty.substring(1));
                            break;

                        default:
                            aty.append(bigStrAty.substring(0, bigASize - 2));
                            aty.append(".");
                            aty.append(bigStrAty.substring(bigASize - 2));
                            break;
                    }
                }
                else
                {

                    // Size 1 is padded to two decimals ("7" gives "0.07"), and size 2 only gets
                    // "0." in front ("45" gives "0.45"). Longer strings are split before their
                    // last two digits.
                    switch (bigASize) {
                        case 1:
                            aty.append("0.0");
                            aty.append(bigStrAty);
                            break;
                        case 2:
                            aty.append("0.");
                            aty.append(bigStrAty);
                            break;
                        default:
                            aty.append(bigStrAty.substring(0, bigASize - 2));
                            aty.append(".");
                            aty.append(bigStrAty.substring(bigASize - 2));
                            break;
                    }
                }
            }else{
                aty.append("0.00");
            }
        }else {
            aty.append("0.00");
        }

        return aty.toString();
    }


    /**
     * 去掉字符串开头的0，全为0时返回空字符串
     */
    public static String stripLeadingZeros(String bigASty){

        // Returns the rest of the string from the first character that is not '0', so "0120" gives
        // "120", and a leading sign or space stops the scan at once. All zeros, null, blank or
        // "null" give the empty string.
        String aty ="";

        if(bigASty!=null && bigASty.trim().length() > 0 && !bigASty.trim().equalsIgnoreCase("null")){
            try
            {
                for (int i = 0 ; i < bigASty.length() ; ++i)
                {
                    if (bigASty.charAt(i) != '0')
                    {
                        return bigASty.substring(i);
                    }
                }

            }
            catch (Exception e)
            {

            }
        }

        return aty;
    }


    /**
     * 前台发送资金过程中的 资金校正数据
     *
     * @param bigAty 返回的大的资金数
     */
    public static String normalizeAmount(Object bigAty){

        // Works in the opposite direction to formatAmount: a decimal string becomes a count of
        // hundredths, so "12.3" gives "1230".
        if(bigAty==null) return "0";

        String bigStrAty = bigAty.toString();

        StringBuilder aty = new StringBuilder();

        if (bigStrAty != null && bigStrAty.trim().length() > 0 && !bigStrAty.equalsIgnoreCase("null")) {
            int indexOf = bigStrAty.indexOf(".");

            //判断输入的资金中是否含有"."
            if (indexOf >= 0) {
                // Cases by the number of digits after the point: none ("12." gives "1200"), one
                // ("12.3" gives "1230") or two ("12.34" gives "1234"). More than two are cut to
                // the first two without rounding, so "12.345" gives "1234".
                if (bigStrAty.length() == indexOf + 1) {
                    String substring = bigStrAty.substring(0, indexOf);
                    aty.append(substring != "0" ? substring : "");
                    aty.append("00");
                } else if (bigStrAty.length() == indexOf + 2) {
                    String substring = bigStrAty.substring(0, indexOf);

                    aty.append(substring != "0" ? substring : "");
                    aty.append(bigStrAty.substring(indexOf + 1, indexOf + 2));
                    aty.append("0");
                } else if (bigStrAty.length() == indexOf + 3) {
                    String substring = bigStrAty.substring(0, indexOf);

                    aty.append(substring != "0" ? substring : "");
                    aty.append(bigStrAty.substring(indexOf + 1,indexOf + 3));
                } else {
                    String substring = bigStrAty.substring(0, indexOf);
                    aty.append(substring != "0" ? substring : "");
                    aty.append(bigStrAty.substring(indexOf + 1,indexOf + 3));
                }
            } else {
                // Without a point the amount is whole, so two zeros are appended: "12" gives
                // "1200".
                aty.append(bigStrAty);
                aty.append("00");
            }
        } else {
            aty.append("0");
        }

        // Leading zeros left by a zero integer part are removed here, so "0.05" ends as "5". An
        // all-zero result, such as from "0" or "0.00", becomes "0".
        String stripLeadingZeros = stripLeadingZeros(aty.toString());

        if(stripLeadingZeros!=null && stripLeadingZeros.trim().length() > 0 && !stripLeadingZeros.trim().equalsIgnoreCase("null")){
            return stripLeadingZeros;
        }

        return  "0";
    }
}
