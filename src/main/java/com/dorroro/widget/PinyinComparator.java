/*
 * Compares two cities by their sort letters as plain strings, after rank has moved the two marker
 * values to the ends.
 */
package com.dorroro.widget;

import com.dorroro.bean.CityItem;

import java.util.Comparator;

/**
 * 按 sortLetters 排序城市，"@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<CityItem> {

    @Override
    public int compare(CityItem o1, CityItem o2) {
        return rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
    }

    /**
     * The empty string sorts before every other string, and U+FFFF sorts after "A" to "Z".
     */
    private static String rank(String letters) {
        if ("@".equals(letters))
            return "";
        if ("#".equals(letters))
            return "\uffff";
        return letters;
    }
}
