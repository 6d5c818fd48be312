/*
 * Turns text into lowercase, toneless pinyin with pinyin4j: one syllable per Chinese character,
 * other characters copied through. The output format is fixed once in the private constructor and
 * shared through the singleton.
 */
package com.netease.nim.uikit.x7.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParser {
    private static CharacterParser characterParser;

    private HanyuPinyinOutputFormat format;

    public static CharacterParser getInstance() {
        if (characterParser == null) {
            synchronized (CharacterParser.class) {
                if (characterParser == null) {
                    characterParser = new CharacterParser();
                }
            }
        }
        return characterParser;
    }

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 becomes "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 把一句话转成拼音，汉字取第一个读音，其他字符原样保留
     * 例如 "小7a" 得到 "xiao7a"
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = null;
            try {
                // Returns null for characters without a reading, such as digits and Latin letters,
                // which then fall to the else branch.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // A character with several readings always gets the first listed one, whatever the
                // context.
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
