/*
 * Serializable record with dev_did, dev_name, dev_type and module_sum fields, plus getters,
 * setters and a one-line toString that shows all four.
 */
package object.p2pipcam.bean;

import java.io.Serializable;

public class SmartDeviceBean implements Serializable{
	private String dev_did;
	private String dev_name;
	/**
	 * An int, so it reads 0 until set, while the three String fields start null.
	 */
	private int module_sum;
	private String dev_type;
	public String getDev_did() {
		return dev_did;
	}
	public void setDev_did(String dev_did) {
		this.dev_did = dev_did;
	}
	public String getDev_name() {
		return dev_name;
	}
	public void setDev_name(String dev_name) {
		this.dev_name = dev_name;
	}
	public int getModule_sum() {
		return module_sum;
	}
	public void setModule_sum(int module_sum) {
		this.module_sum = module_sum;
	}
	
	public String getDev_type() {
		return dev_type;
	}
	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}
	@Override
	public String toString() {
		return "SmartDeviceBean [dev_did=" + dev_did + ", dev_name="
				+ dev_name + ", module_sum=" + module_sum + ", dev_type="
				+ dev_type + "]";
	}
	
	
	

}
