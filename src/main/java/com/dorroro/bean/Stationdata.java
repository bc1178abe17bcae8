package com.dorroro.bean;

/**
 * 行政乘客站台信息
 */

public class Stationdata {

}
