package com.dorroro.widget;

import com.dorroro.bean.TrainCityBean;

import java.util.Comparator;

public class PinyinCompForTrain implements Comparator<TrainCityBean>{

    /**
     * 实现Comparator借口的方法compare
     */
    @Override
    public int compare(TrainCityBean str1, TrainCityBean str2) {
        // Sorts by first_char with "@" first and "#" last; all other values compare as plain
        // strings.
        int ret = 0;
        
        //保证"@"排最前，"#"排最后
        if(!str1.getFirst_char().equals("@") && !str2.getFirst_char().equals("#"))
        {
			if (!str1.getFirst_char().equals("#") && !str2.getFirst_char().equals("@")) {
				ret = str1.getFirst_char().compareTo(str2.getFirst_char());
			} else
			{
				ret = 1;
			}
        }
		else
		{
			// Both "@" or both "#" are equal keys.
			ret = str1.getFirst_char().equals(str2.getFirst_char()) ? 0 : -1;
		}
        return ret;
    }
}
