package com.dorroro.widget;

/**
 * 到达城市（EndCityItem）的排序，与 PinyinComparator 相同
 */
public class PinyinComparator1 extends PinyinComparator {
}
