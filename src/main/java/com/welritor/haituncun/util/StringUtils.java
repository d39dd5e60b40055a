/*
 * Provides null-and-empty checks, string equality, and regex checks of passwords and codes. The
 * regex methods call str.matches and throw on null input.
 */
package com.welritor.haituncun.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Function: 字符串辅助类
 * 
 */
public class StringUtils
{
    protected static final String TAG = StringUtils.class.getSimpleName();

    /**
     * 判断字符串是否为空
     * 
     * @param str
     * @return true:空 ；false:非空
     */
    public static boolean isEmpty(String str)
    {
        if (str == null || str.equals(""))
        {
            return true;
        }
        return false;
    }

    public static boolean isEqual( @NonNull String str1, @NonNull String str2 )
    {
        return TextUtils.equals( str1, str2 );
    }

    /**
     * 判断字符串是否为字母和数字的组合，6-16位
     * 
     * @param str
     *            其中一个字符对应为否或是都不满足正则时，返回false
     */
    public static boolean isAlnumPassword(String str)
    {
        // Accepts 6 to 16 ASCII letters or digits, as long as they are not all digits and not all
        // letters: "abc123" passes, while "123456" and "abcdef" fail.
        String regx = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        return str.matches(regx);
    }

    /**
     * 判断字符串是否为字母和数字及标点符号（分别存在于各个字符串中）的组合，6-16位
     * 
     * @param str
     *            其中一个字符对应为否或是都不满足正则时，返回false
     */
    public static boolean isMixedPassword(String str)
    {
        // Accepts any 6 to 16 characters that contain a digit and a non-digit, or a letter and a
        // non-letter: "abc!ef" and "abc123" pass, while "abcdef" fails.
        String regx = "((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))^.{6,16}$";
        return str.matches(regx);
    }

    /**
     * 判断字符串是否为6-16位数字
     * 
     * @param str
     */
    public static boolean isDigitsCode(String str)
    {
        // matches tests the whole string, so no anchors are needed.
        String regx = "[0-9]{6,16}";
        return str.matches(regx);
    }

    /**
     * 判断字符串是否为6-16位字母 不区分大小写
     * 
     * @param str
     */
    public static boolean isLettersOnly(String str)
    {
        String regx = "[a-zA-Z]{6,16}";
        return str.matches(regx);
    }

    /**
     * 判断字符串是否为字母和数字的组合，不限位数 不区分大小写
     * 
     * @param str
     */
    public static boolean isDigitLetterMix(String str)
    {
        boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++)
        { // 循环遍历字符串
            // Character.isDigit and isLetter also accept non-ASCII characters, which the regex
            // below then rejects, so only ASCII mixes return true. An empty string returns false.
            if (Character.isDigit(str.charAt(i)))
            { // 用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(str.charAt(i)))
            { // 用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && str.matches(regex);
        return isRight;
    }

}
