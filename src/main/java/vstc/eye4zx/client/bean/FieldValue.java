/*
 * Plain data holder for a device record: address, alarm-center id, country, name and three access
 * fields, each with a getter and a setter. The no-argument constructor leaves everything null or
 * zero. The three-argument constructor fills only address, id and country, and the name and access
 * fields stay null or zero until they are set.
 */
package vstc.eye4zx.client.bean;

public class FieldValue {
	private String address;
	private String alarmcenter_id;
	private String country;
	// 摄像机名称
		private String name;
		// 设备的管理权限
		private String operationaccess ;
		// 设备的主动分享权限
		private int switch_auth;
		// 设备的被动分享权限
		private int operation_auth;
		public FieldValue() {
		}

		/**
		 * The id parameter is stored as alarmcenter_id.
		 */
		public FieldValue(String address, String id, String country ) {
			this.address = address;
			this.alarmcenter_id = id;
			this.country=country;
		}
		
		public int getswitch_auth() { 
			return switch_auth;
		}

		public void setSwitch_auth(int switch_auth) {
			this.switch_auth = switch_auth;
		}

		public int getoperation_auth() {
			return operation_auth;
		}

		public void setoperation_auth(int operation_auth) {
			this.operation_auth = operation_auth;
		}
		
		public String getname() {
			return name;
		}

		public void setname(String name) {
			this.name = name;
		}

		public String getoperationaccess() {
			return operationaccess;
		}

		public void setoperationaccess(String operationaccess) {
			this.operationaccess = operationaccess;
		}
		public String getaddress() {
			return address;
		}

		public void setaddress(String address) {
			this.address = address;
		}

		public String getAlarmcenter_id() {
			return alarmcenter_id;
		}

		public void setAlarmcenter_id(String alarmcenter_id) {
			this.alarmcenter_id = alarmcenter_id;
		}

		public String getcountry() {
			return country;
		}

		public void setcountry(String country) {
			this.country = country;
		}

		@Override
		public String toString() {
			// Prints only address, the alarm-center id under the label id, and country; the name
			// and access fields are left out.
			return "Device [address=" + address + ", id=" + alarmcenter_id + ", country=" + country
					+ "]";
		}
}
