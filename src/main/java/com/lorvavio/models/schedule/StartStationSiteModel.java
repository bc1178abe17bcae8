/*
 * Start station record, filled either by Gson or field by field through the setters. Getters exist
 * only for tyId, scode, sname and the city and province codes and names. The corp and area fields,
 * parentTyId, level and status can be set but not read back through this class.
 */
package com.lorvavio.models.schedule;

import java.io.Serializable;

/**
 * 始发站（客运站），按省份、城市分组选择
 */
public class StartStationSiteModel implements Serializable {

	/**
	 * Kept fixed so that serialized copies still load after fields are added to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Carries the same name as the tyId parameter of GetAllTerminalStation and GetSchedule.
	 */
	private String tyId;

	private String corpCode;

	private String corpName;

	private String scode;

	private String sname;

	private String cityCode;

	private String cityName;

	private String provinceCode;

	private String provinceName;

	private String areaCode;

	private String areaName;

	private String areaAliasName;

	private String parentTyId;

	private String level;

	private String status;

	public String getTyId() {
		return tyId;
	}

	public void setTyId(String tyId) {
		this.tyId = tyId;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaAliasName(String areaAliasName) {
		this.areaAliasName = areaAliasName;
	}

	public void setParentTyId(String parentTyId) {
		this.parentTyId = parentTyId;
	}

	/**
	 * Stored as text; nothing in this class reads level or status back.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
