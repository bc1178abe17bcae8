/*
 * Orders train city entries by their first-character string, placing "@" ahead of everything and
 * "#" after everything, with plain string order otherwise.
 */
package com.dorroro.widget;

import com.dorroro.bean.TrainCityBean;

import java.util.Comparator;

public class PinyinCompForTrain implements Comparator<TrainCityBean>{

    /**
     * 实现Comparator借口的方法compare
     */
    @Override
    public int compare(TrainCityBean o1, TrainCityBean o2) {
        int ret = 0;
        
        //保证"@"排最前，"#"排最后
        if(!o1.getFirst_char().equals("@") && !o2.getFirst_char().equals("#"))
        {
			if (!o1.getFirst_char().equals("#") && !o2.getFirst_char().equals("@")) {
				ret = o1.getFirst_char().compareTo(o2.getFirst_char());
			} else
			{
				// Reached when o1 is "#" or o2 is "@"; for example, o1 "#" against o2 "A" returns
				// 1.
				ret = 1;
			}
        }
		else
		{
			// Both "@" or both "#" are equal keys.
			ret = o1.getFirst_char().equals(o2.getFirst_char()) ? 0 : -1;
		}
        return ret;
    }
}
