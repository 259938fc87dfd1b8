package com.pelsavio.kidsprotection.util;

/**
 * First letter of a character's Hanyu pinyin, through pinyin4j.
 */
public class PinyinHelper {

    /**
     * Returns the character itself when it has no pinyin, such as a Latin letter or a digit.
     */
    public static char getPinyinInitial(char c) {
        String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin == null || pinyin.length == 0)
            return c;
        return pinyin[0].charAt(0);
    }
}
