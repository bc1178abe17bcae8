/*
 * Mirrors four text columns of a web_cache_data row: the interface name, the method name, the
 * options string and the cached response. The table's _id and expire_time columns have no field
 * here.
 */
package com.lorvavio.models;

/**
 * web_cache_data 表中的一条缓存
 */
public class WebRequestCacheModel {

	private String interfaceName;

	private String methodName;

	private String options;

	private String data;

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
