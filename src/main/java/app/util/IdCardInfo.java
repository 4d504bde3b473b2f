/*
 * Derives a province name, a gender label, the birth date and its parts, and an age in whole years
 * from an ID number string passed to the constructor. The first two characters select a province
 * from provinceNames, the digit at index 16 picks the gender label by parity, and characters 6 to
 * 13 are parsed as a yyyyMMdd birth date. The year, month and day of that date feed the age
 * computation against the current date. parseIdNumber recomputes only the birth fields and age
 * from a date string and returns the same object, so it can follow the no-argument constructor,
 * which leaves every field unset.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IdCardInfo {
    private String gender;
    private String province;
    private String birthPlace;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private Date birthDate;
    private String issuingOffice;
    private int age;

    /**
     * Maps two-digit region codes to province names. As an instance initializer on an anonymous
     * HashMap subclass, it is rebuilt for every IdCardInfo. A code missing from the table leaves
     * province null.
     */
    private Map<String, String> provinceNames = new HashMap<String, String>() {
        {
            put("11", "北京");
            put("12", "天津");
            put("13", "河北");
            put("14", "山西");
            put("15", "内蒙古");
            put("21", "辽宁");
            put("22", "吉林");
            put("23", "黑龙江");
            put("31", "上海");
            put("32", "江苏");
            put("33", "浙江");
            put("34", "安徽");
            put("35", "福建");
            put("36", "江西");
            put("37", "山东");
            put("41", "河南");
            put("42", "湖北");
            put("43", "湖南");
            put("44", "广东");
            put("45", "广西");
            put("46", "海南");
            put("50", "重庆");
            put("51", "四川");
            put("52", "贵州");
            put("53", "云南");
            put("54", "西藏");
            put("61", "陕西");
            put("62", "甘肃");
            put("63", "青海");
            put("64", "宁夏");
            put("65", "新疆");
            put("71", "台湾");
            put("81", "香港");
            put("82", "澳门");
            put("91", "国外");
        }
    };


    public IdCardInfo(String idNumber) {
        // The input needs at least 17 characters, since index 16 is read below; shorter input
        // throws StringIndexOutOfBoundsException before any field is set.
        String provinceCode = idNumber.substring(0, 2);
        for (String code : provinceNames.keySet()) {
            if (code.equals(provinceCode)) {
                this.province = provinceNames.get(code);
                break;
            }
        }

        // An odd digit gives 男 (male) and an even one gives 女 (female); a non-digit character
        // throws NumberFormatException.
        int genderCode = Integer.parseInt(idNumber.substring(16, 17));
        if (genderCode % 2 != 0) {
            this.gender = "男";
        } else {
            this.gender = "女";
        }

        String birthDateString = idNumber.substring(6, 14);
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day, such as
            // month 13, rolls over into the next year instead of failing.
            this.birthDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(birthDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(this.birthDate);


        this.birthYear = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1, so birthMonth runs 1 to 12 and compares
        // directly with the current month below.
        this.birthMonth = cal.get(Calendar.MONTH) + 1;
        this.birthDay = cal.get(Calendar.DAY_OF_MONTH);

        // The current date comes from the default time zone. The branches below count the full
        // year difference only once this year's birthday has been reached: with a year difference
        // of 34, birth month 5 day 20 and today month 5 day 19, the last branch gives 33, while on
        // day 20 the middle branch gives 34.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 获取当前年份
        int month = calendar.get(Calendar.MONTH) + 1; // 获取当前月份
        int day = calendar.get(Calendar.DAY_OF_MONTH); // 获取当前日期

        // 计算年龄
        if (month > this.birthMonth) {
            this.age = year - this.birthYear;
        } else if (month == this.birthMonth && day >= this.birthDay) {
            this.age = year - this.birthYear;
        } else {
            this.age = year - this.birthYear - 1;
        }
    }

    /**
     * Expects the argument to begin with an eight-digit yyyyMMdd date, because parsing starts at
     * the first character and not at offset 6 as in the constructor. Province and gender are left
     * untouched.
     */
    public IdCardInfo parseIdNumber(String idNumber) {
        Date birthDate = null;
        try {
            birthDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(idNumber);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(birthDate);


        this.birthYear = cal.get(Calendar.YEAR);
        this.birthMonth = cal.get(Calendar.MONTH) + 1;
        this.birthDay = cal.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 获取当前年份
        int month = calendar.get(Calendar.MONTH) + 1; // 获取当前月份
        int day = calendar.get(Calendar.DAY_OF_MONTH); // 获取当前日期

        // 计算年龄
        if (month > this.birthMonth) {
            this.age = year - this.birthYear;
        } else if (month == this.birthMonth && day >= this.birthDay) {
            this.age = year - this.birthYear;
        } else {
            this.age = year - this.birthYear - 1;
        }
        // Returning this lets the call chain directly after new IdCardInfo().
        return this;
    }


    // 获取年龄
    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        // birthDate appears in Date.toString form, not as yyyyMMdd.
        return "省份：" + this.province + ",性别：" + this.gender + ",出生日期：" + this.birthDate;
    }


    public Date getBirthDate() {
        return birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public String getGender() {
        return gender;
    }

    public String getGenderCode() {
        // Any gender other than 男 yields 0, including the null left by the no-argument
        // constructor.
        return "男".equals(gender) ? "1" : "0";
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public String getProvince() {
        return province;
    }

    public String getIssuingOffice() {
        return issuingOffice;
    }

    public IdCardInfo() {
    }


    public int getBirthYear() {
        return birthYear;
    }


    public void setAge(int age) {
        this.age = age;
    }


}
