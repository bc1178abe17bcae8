/*
 * Turns Chinese text into toneless lowercase pinyin one char at a time through pinyin4j, writing ü
 * as v. For a char with several readings, it picks the one whose first letter matches the GB2312
 * section the char falls in. Otherwise it uses pinyin4j's first reading.
 */
package com.dorroro.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.Charset;

/**
 * 汉字转拼音：getSelling("北京") 得到 "beijing"，不是汉字的字符原样保留。
 */
public class CharacterParser {
    /**
     * One shared instance: format is set once in the constructor and only read afterwards.
     */
    private static final CharacterParser instance = new CharacterParser();
    /** GB2312 一级汉字按拼音排列：各声母段的起始区位码，末项为段尾 */
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null)
            return "";
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式固定，不会发生
            }
            if (pinyin != null && pinyin.length > 0)
                buffer.append(reading(c, pinyin));
            else
                buffer.append(c);
        }
        return buffer.toString();
    }

    /** 多音字取 GB2312 一级字库所在段的读音，如“长沙”的“长”取 chang 而非 zhang */
    private static String reading(char c, String[] pinyin) {
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        // Two GB2312 bytes hi and lo make code hi*256 + lo. Any other length gives 0, which is
        // below every start, so the result falls back to pinyin[0].
        int code = b.length == 2 ? (b[0] & 0xff) << 8 | (b[1] & 0xff) : 0;
        for (int i = 0; i < LETTERS.length(); i++) {
            // Section i runs from STARTS[i] up to, but not including, STARTS[i + 1]. STARTS has
            // one more entry than LETTERS has letters, so i + 1 stays in range.
            if (code >= STARTS[i] && code < STARTS[i + 1]) {
                for (String p : pinyin) {
                    // If no reading starts with the section's letter, the loop ends and the first
                    // reading is returned.
                    if (p.charAt(0) == LETTERS.charAt(i))
                        return p;
                }
            }
        }
        return pinyin[0];
    }
}
