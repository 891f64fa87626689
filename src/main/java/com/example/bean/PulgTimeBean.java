/*
 * Stores a mac, start and end hour and minute strings and a day string, all taken as given by the
 * constructor.
 */
package com.example.bean;

public class PulgTimeBean {
	public String startHour;
	public String endHour;
	/**
	 * Not set by the constructor, so it stays null until assigned.
	 */
	public String id;
	public String mac;
	public String startmin;
	public String endMin;
	public String day;
	public PulgTimeBean(String mac, String startHour, String startmin,
			String endHour, String endMin, String day) {
		super();
		this.mac = mac;
		this.startHour = startHour;
		this.startmin = startmin;
		this.endHour = endHour;
		this.endMin = endMin;
		this.day = day;
	}
	
}
