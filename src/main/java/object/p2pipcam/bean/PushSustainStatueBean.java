/*
 * Holds six string values and an isCanChange flag that starts true, and can travel between Android
 * components as a Parcelable or through Java serialization. The parcel path writes and reads only
 * did, statu, name, pwd and push1, in one fixed order. A copy rebuilt by CREATOR therefore has
 * push2 null and isCanChange true, whereas Java serialization carries every non-static field.
 */
package object.p2pipcam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PushSustainStatueBean implements Parcelable ,Serializable{
	private String did;
	private String statu;
	private String name;
	private String pwd;
	private String push1;
	private String push2;

	private boolean isCanChange = true;


	public boolean isCanChange() {
		return isCanChange;
	}
	public void setCanChange(boolean canChange) {
		isCanChange = canChange;
	}

	public String getPush2() {
		return push2;
	}
	public void setPush2(String push2) {
		this.push2 = push2;
	}




	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel strings carry no names, so this write order must stay identical to the read order
		// in createFromParcel; adding or moving one write without the matching read shifts every
		// later value into the wrong field.
		dest.writeString(did);
		dest.writeString(statu);
		dest.writeString(name);
		dest.writeString(pwd);
		dest.writeString(push1);
		
	}
	
	public static final Parcelable.Creator<PushSustainStatueBean> CREATOR = new Parcelable.Creator<PushSustainStatueBean>(){
		@Override
			public PushSustainStatueBean[] newArray(int size) {
				return new PushSustainStatueBean[size];
			}	
		@Override
			public PushSustainStatueBean createFromParcel(Parcel source) {
				PushSustainStatueBean cus = new PushSustainStatueBean();
				cus.did = source.readString();
				cus.statu = source.readString();
				cus.name = source.readString();
				cus.pwd= source.readString();
				cus.push1 = source.readString();
				return cus;
			}	
	};
	
	
	
	
	
	public static Parcelable.Creator<PushSustainStatueBean> getCreator() {
		return CREATOR;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getStatu() {
		return statu;
	}
	public void setStatu(String statu) {
		this.statu = statu;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getPush1() {
		return push1;
	}
	public void setPush1(String push1) {
		this.push1 = push1;
	}
	
	
	
	

}
