/*
 * Wraps one list of CustomInfraAirBean so it can be passed as a single Serializable object.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class CustomInfraAirBean2 implements Serializable{
	private static final long serialVersionUID = -5049249853197329202L;
	private List<CustomInfraAirBean> mList;

	public List<CustomInfraAirBean> getmList() {
		return mList;
	}

	/**
	 * Keeps the given reference rather than a copy, so later changes to the caller's list show up
	 * here.
	 */
	public void setmList(List<CustomInfraAirBean> mList) {
		this.mList = mList;
	}
	
	
}
