/*
 * Holds an alarm center entry: address, country, id, ip, name, an operation access string and two
 * int authority values. Accessor names mix case, as with getswitch_auth beside setSwitch_auth, so
 * callers must use these exact spellings.
 */
package object.p2pipcam.bean;

public class FieldValue {
	
	private String        address,country;
	private String      alarmcenter_id;
	private String  alarmcenter_ip;
	private int switch_auth,operation_auth;
	private String operationaccess;
	private String name;

	public FieldValue() {
		super();
	}

	/**
	 * The id argument is stored as alarmcenter_id. The ip, name, access and authority fields stay
	 * unset, so the ints are 0 and the strings null.
	 */
	public FieldValue(String address, String id, String country) {
		super();
		this.address = address;
		this.alarmcenter_id = id;
		this.country = country;
	}
	public  int  getswitch_auth() {
		return switch_auth;
	}

	public void setSwitch_auth(int switch_auth) {
		this.switch_auth = switch_auth;
	}

	public  int getoperation_auth() {
		return    operation_auth;
	}

	public void setoperation_auth(int     operation_auth) {
		this.operation_auth = operation_auth;
	}
	public  String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}
	public String getoperationaccess() {
		return operationaccess;
	}

	public void  setoperationaccess(String operationaccess) {
		this.operationaccess = operationaccess;
	}
	public String  getaddress() {
		return address;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public String getAlarmcenter_id() {
		return alarmcenter_id;
	}

	public void setAlarmcenter_id(String id) {
		this.alarmcenter_id = id;
	}

	public String getalarmcenter_ip() {
		return alarmcenter_ip;
	}

	public void   setalarmcenter_ip(String alarmcenter_ip) {
		this.alarmcenter_ip = alarmcenter_ip;
	}

	public String getcountry() {
		return country;
	}

	public void setcountry(String c) {
		this.country = c;
	}

	/**
	 * Prints only address, id and country; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "Device [address=" + address + ", id=" + alarmcenter_id
				+ ", country=" + country + "]";
	}
	
}
