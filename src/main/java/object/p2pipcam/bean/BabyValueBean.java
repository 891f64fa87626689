/*
 * Holds one set of readings as strings: a result, temperature, relative humidity, power, charge
 * and a uid. No parsing or checking happens here, so every field is null until set, and callers
 * must convert the strings and handle nulls themselves.
 */
package object.p2pipcam.bean;

public class BabyValueBean {
	private String result,current_temp,current_rh,current_power,current_charge,uid;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCurrent_temp() {
		return current_temp;
	}

	public void setCurrent_temp(String current_temp) {
		this.current_temp = current_temp;
	}

	public String getCurrent_rh() {
		return current_rh;
	}

	public void setCurrent_rh(String current_rh) {
		this.current_rh = current_rh;
	}

	public String getCurrent_power() {
		return current_power;
	}

	public void setCurrent_power(String current_power) {
		this.current_power = current_power;
	}

	public String getCurrent_charge() {
		return current_charge;
	}

	public void setCurrent_charge(String current_charge) {
		this.current_charge = current_charge;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
