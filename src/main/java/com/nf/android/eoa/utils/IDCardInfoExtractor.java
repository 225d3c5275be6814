/*
 * Pulls province, region code, gender and birth date out of a Chinese resident identity card
 * number, doing all the work in the constructor. IdCardHelper checks the number, and a 15-digit
 * number is first converted to 18 digits so fixed offsets apply. Each field is then cut from a
 * fixed position. If the check fails, or any parsing throws, the exception is only logged and the
 * remaining fields stay null, so the getters return null rather than failing.
 */
package com.nf.android.eoa.utils;

import com.nf.android.common.datapicker.DateFormatUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 身份证一系列校验 取出 生日、性别、地区代码、省份等信息
 */

public class IDCardInfoExtractor {
    private Map<String, String> provinces;
    private String regionCode;
    private String province;
    private String gender;
    private int birthYear;
    private String birthDate;
    private IdCardHelper validator = null;

    public IDCardInfoExtractor(String identityCard) {
        // Keys are the two-digit prefixes, and the map is rebuilt for every instance. A prefix
        // missing from the map leaves province null.
        provinces = new HashMap<String, String>() {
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
        try {
            validator = new IdCardHelper();
            if (validator.isValidIdCard(identityCard)) {
                if (identityCard.length() == 15) {
                    identityCard = validator.convertTo18Digits(identityCard);
                }
                // 省份
                String provinceId = identityCard.substring(0, 2);
                Set<String> key = provinces.keySet();
                // The loop finds the same entry that a direct get(provinceId) would.
                for (String k : key) {
                    if (k.equals(provinceId)) {
                        province = provinces.get(k);
                        break;
                    }
                }
                // 地区
                regionCode = identityCard.substring(0, 6);
                // 获得性别
                int gen = Integer.parseInt(identityCard.substring(16, 17)) % 2;
                if (gen != 0) {
                    gender = "男";
                } else {
                    gender = "女";
                }
                // 获得出生日期
                String date = identityCard.substring(6, 14);
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                Date dss = df.parse(date);
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(dss);
                birthYear = gc.get(Calendar.YEAR);
                int month = gc.get(Calendar.MONTH);
                int birthDay = gc.get(Calendar.DAY_OF_MONTH);
                // birthDate is whatever DateFormatUtil.formatDate returns for the parsed date's
                // milliseconds.
                birthDate = DateFormatUtil.formatDate(gc.getTimeInMillis(),false);
                int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getRegionCode() {
        return regionCode;
    }

    @Override
    public String toString() {
        // Fields that were never set print as "null".
        return "省份：" + province + ",性别：" + gender + ",出生日期：" + birthDate;
    }

}
