/*
 * Keeps start, end and continued times as three strings exactly as passed in, with no parsing or
 * validation.
 */
package com.example.bean;

public class PlugTimeBean {
	public String startTime;
	public String endTime;
	public String continuedTime;
	public PlugTimeBean(String startTime, String endTime, String continuedTime) {
		super();
		this.startTime = startTime;
		this.endTime = endTime;
		this.continuedTime = continuedTime;
	}
	
	
}
