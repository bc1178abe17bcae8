/*
 * Abstract Serializable base that gives beans a nullable Integer id and a fixed serialVersionUID,
 * so subclasses share the same identity field.
 */
package com.obberen.util.basebean;

import java.io.Serializable;

/**
 * 基础数据bean分装类.
 */
public abstract class BaseBeanSerial implements Serializable {
	/** serialVersionUID **/
	private static final long serialVersionUID = -5062600959548828249L;
	/**
	 * Null after the no-arg constructor until setId is called.
	 */
	private Integer id;

	/**
	 * getter method
	 * 
	 * @see BaseBeanSerial#serialVersionUID
	 * 
	 * @return the serialVersionUID
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public BaseBeanSerial() {
	}
	
	public BaseBeanSerial(Integer id) {
		this.id = id;
	}
}
