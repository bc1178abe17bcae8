package com.obberen.util.properties;

/**
 * 配置常量
 */
public class JeffUseConstants {
	/**
	 * 工具类文件名
	 */
	public static String UTIL_PROPERTIES = "jeffgxy_util.propertise";

	/**
	 * 私有构造方法
	 */
	private JeffUseConstants() {
	}

}
