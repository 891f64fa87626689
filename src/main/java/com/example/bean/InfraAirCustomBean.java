/*
 * Holds an image, a text and a child int, plus an array of CustomItem2Item image and text pairs.
 */
package com.example.bean;

public class InfraAirCustomBean {
	public int img;
	public int text;
	public int child;
	public CustomItem2Item[] customItem2Item;
	/**
	 * Non-static inner class, so each CustomItem2Item must be created through an existing
	 * InfraAirCustomBean, as in outer.new CustomItem2Item(img, text).
	 */
	public class CustomItem2Item{
		public int img;
		public int text;
		public CustomItem2Item(int img, int text) {
			super();
			this.img = img;
			this.text = text;
		}
		
	}
	public InfraAirCustomBean(int img, int text, int child,
			CustomItem2Item[] customItem2Item) {
		super();
		this.img = img;
		this.text = text;
		this.child = child;
		this.customItem2Item = customItem2Item;
	}
	
	
}
