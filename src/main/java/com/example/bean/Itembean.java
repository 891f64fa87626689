/*
 * Carries the image, names and identifiers of one item together with a OneDev reference, all set
 * by the constructor except proShow.
 */
package com.example.bean;

import elle.home.database.OneDev;

public class Itembean {
	public int img;
	/**
	 * The default of 1 is always overwritten, because the only constructor assigns its funid
	 * argument.
	 */
	public int funid = 1;
	public String executeName;	
	public String mac;
	public String type;	
	public OneDev oneDev;
	public int	other;
	/**
	 * Not set by the constructor, so it starts at 0.
	 */
	public int proShow;
	public Itembean(int img, String executeName, String mac, String type,
			OneDev oneDev,int funid,int other) {
		super();
		this.img = img;
		this.executeName = executeName;
		this.mac = mac;
		this.type = type;
		this.oneDev = oneDev;
		this.funid = funid;
		this.other = other;
	}	
	
}
