package com.dorroro.bean;

/**
 * 到达城市：与出发城市同样的字段
 */
public class EndCityItem extends CityItem {
}
