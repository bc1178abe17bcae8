/*
 * Checks the helpers behind the city lists. CharacterParser turns Chinese text into pinyin.
 * PinyinComparator and PinyinCompForTrain order rows by their sort letter, with # last. The
 * adapters' getPositionForSection gives the first row for a letter, or -1 when the letter has no
 * row.
 */
package com.dorroro.widget;

import static org.junit.Assert.assertEquals;

import com.dorroro.bean.CityItem;
import com.dorroro.bean.TrainCityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityIndexTest {

    @Test
    public void pinyinOfChineseTextKeepsOtherCharacters() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("beijing", parser.getSelling("北京"));
        assertEquals("guangzhounan", parser.getSelling("广州南"));
        // Characters that are not Chinese, such as T3, pass through unchanged.
        assertEquals("T3hangzhanlou", parser.getSelling("T3航站楼"));
        // 长 must be read as chang in this name.
        assertEquals("changsha", parser.getSelling("长沙"));
    }

    @Test
    public void citiesSortByLetterWithHashLastAndIndexFindsFirstOfEachLetter() {
        List<CityItem> cities = new ArrayList<>();
        for (String name : Arrays.asList("上海", "#", "北京", "广州", "保定", "@")) {
            CityItem city = new CityItem();
            city.setCityname(name);
            // A one-character name such as # or @ is used as its own letter; any other name takes
            // the first pinyin letter in upper case, so 北京 becomes beijing and then B.
            city.setSortLetters(name.length() == 1 ? name
                    : CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase());
            cities.add(city);
        }
        Collections.sort(cities, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (CityItem city : cities)
            order.append(city.getCityname()).append(' ');
        // @ comes first and # last. 北京 and 保定 both sort as B and keep their input order, so the
        // comparator does not break the tie by the rest of the pinyin.
        assertEquals("@ 北京 保定 广州 上海 # ", order.toString());

        SortAdapter adapter = new SortAdapter(RuntimeEnvironment.getApplication(), cities);
        // For the list @, 北京, 保定, 广州, 上海, # the first B row is 1, S is 4 and # is 5; X has no row,
        // so the result is -1.
        assertEquals(1, adapter.getPositionForSection('B'));
        assertEquals(4, adapter.getPositionForSection('S'));
        assertEquals(5, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('X'));
    }

    @Test
    public void trainStationIndexUsesFirstChar() {
        List<TrainCityBean> stations = new ArrayList<>();
        for (String[] s : new String[][]{{"北京西", "b"}, {"长沙南", "c"}, {"成都东", "c"}}) {
            TrainCityBean station = new TrainCityBean();
            station.setStation_name(s[0]);
            station.setFirst_char(s[1]);
            stations.add(station);
        }
        SortAdapterForTrain adapter = new SortAdapterForTrain(RuntimeEnvironment.getApplication(), stations);
        // The lowercase first_char c still matches section 'C', at row 1 (长沙南); D has no station,
        // so the result is -1.
        assertEquals(1, adapter.getPositionForSection('C'));
        assertEquals(-1, adapter.getPositionForSection('D'));

        // "#" (a name whose pinyin starts with no letter) goes last, in the order the stations came
        for (String[] s : new String[][]{{"1号站", "#"}, {"2号站", "#"}, {"阿城", "A"}}) {
            TrainCityBean station = new TrainCityBean();
            station.setStation_name(s[0]);
            station.setFirst_char(s[1]);
            stations.add(station);
        }
        // Sorting puts A first, then B, then the two C stations, and then the # stations in the
        // order they were added.
        Collections.sort(stations, new PinyinCompForTrain());
        StringBuilder order = new StringBuilder();
        for (TrainCityBean station : stations)
            order.append(station.getStation_name()).append(' ');
        assertEquals("阿城 北京西 长沙南 成都东 1号站 2号站 ", order.toString());
    }
}
