package com.dorroro.activity;

/**
 * 出发时段 filter of the train list, the same list as TrainForType with the time keys.
 */
public class TrainForTime extends TrainForType {

	public TrainForTime() {
		title = "出发时段";
		names = new String[] { "全天", "00:00-06:00", "06:00-12:00", "12:00-18:00", "18:00-24:00" };
		keys = new String[] { "allDay", "dayOne", "dayTwo", "dayThree", "dayFour" };
		// values equals keys, so a checked row returns, for example, "dayOne" = "dayOne".
		values = keys;
	}
}
