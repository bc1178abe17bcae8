/*
 * Read-only CheckSystem data; clientVersion is a dotted string in the form that
 * SystemService.checkVersion compares.
 */
package com.lorvavio.models.phoneapp;

/**
 * 客户端版本信息
 */
public class SystemInfoModel {

	private String clientVersion;

	private String updateUrl;

	public String getClientVersion() {
		return clientVersion;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

}
