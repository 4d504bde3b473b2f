package cn.gov.obdavio.ns.wz.career.police.entity.response;

import android.app.Activity;
import android.graphics.Bitmap;

import java.nio.charset.Charset;

/**
 * Text fields of a second-generation ID card, decoded from the card's base message: a 256-byte
 * UTF-16LE block of fixed-width fields, optionally preceded by the text and photo lengths (two
 * bytes each, big-endian). The photo is decoded elsewhere and set into PhotoBmp.
 */
public class IDCardData1 {
    private static final int TEXT_LENGTH = 256;
    private static final Charset UTF_16LE = Charset.forName("UTF-16LE");

    private static final String[] NATIONS = {"汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依",
            "朝鲜", "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳", "佤", "畲", "高山",
            "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜", "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉",
            "毛南", "仡佬", "锡伯", "阿昌", "普米", "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂",
            "保安", "裕固", "京", "塔塔尔", "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};

    public String Name;
    public String Sex;
    public String Nation;
    public String Born;
    public String Address;
    public String IDCardNo;
    public String GrantDept;
    public String UserLifeBegin;
    public String UserLifeEnd;
    public Bitmap PhotoBmp;

    /**
     * The activity is not used for decoding.
     */
    public IDCardData1(byte[] data, Activity activity) {
        int offset = 0;
        if (data.length >= 4 + TEXT_LENGTH) {
            int textLength = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
            if (textLength == TEXT_LENGTH) {
                offset = 4;
            }
        }
        Name = field(data, offset, 30);
        String sexCode = field(data, offset + 30, 2);
        Sex = "1".equals(sexCode) ? "男" : "2".equals(sexCode) ? "女" : sexCode;
        Nation = nationName(field(data, offset + 32, 4));
        Born = field(data, offset + 36, 16);
        Address = field(data, offset + 52, 70);
        IDCardNo = field(data, offset + 122, 36);
        GrantDept = field(data, offset + 158, 30);
        UserLifeBegin = field(data, offset + 188, 16);
        UserLifeEnd = field(data, offset + 204, 16);
        // The chip holds "长期" for a long-term card, which the program writes as eight zeros.
        if ("长期".equals(UserLifeEnd)) {
            UserLifeEnd = "00000000";
        }
    }

    /**
     * One fixed-width field; the card pads with spaces. Bytes past the end of the data give "".
     */
    private static String field(byte[] data, int start, int length) {
        if (start >= data.length) {
            return "";
        }
        int count = Math.min(length, data.length - start);
        return new String(data, start, count - count % 2, UTF_16LE).trim();
    }

    /**
     * Nation codes 01 to 56 map to names; other codes are kept as read.
     */
    private static String nationName(String code) {
        try {
            int index = Integer.parseInt(code) - 1;
            if (index >= 0 && index < NATIONS.length) {
                return NATIONS[index];
            }
        } catch (NumberFormatException e) {
            // kept as read
        }
        return code;
    }

    @Override
    public String toString() {
        return "IDCardData1{" +
                "Name='" + Name + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Nation='" + Nation + '\'' +
                ", Born='" + Born + '\'' +
                ", Address='" + Address + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", GrantDept='" + GrantDept + '\'' +
                ", UserLifeBegin='" + UserLifeBegin + '\'' +
                ", UserLifeEnd='" + UserLifeEnd + '\'' +
                ", PhotoBmp=" + PhotoBmp +
                '}';
    }
}
