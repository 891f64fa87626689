/*
 * Carries one weak-password camera between Android components as a Parcelable: writeToParcel
 * writes the four strings, the Parcel constructor reads them back, and CREATOR links the two for
 * the framework.
 */
package vstc.eye4zx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera whose password is weak: its id, name, password and state.
 */
public class WeakPassWordBean implements Parcelable {
	private String did;
	private String name;
	private String pwd;
	private String statu;

	public WeakPassWordBean() {
	}

	/**
	 * Reads did, name, pwd and statu in the same order writeToParcel writes them; reordering
	 * either side would shift every value into the wrong field.
	 */
	protected WeakPassWordBean(Parcel in) {
		did = in.readString();
		name = in.readString();
		pwd = in.readString();
		statu = in.readString();
	}

	public static final Creator<WeakPassWordBean> CREATOR = new Creator<WeakPassWordBean>() {
		@Override
		public WeakPassWordBean createFromParcel(Parcel in) {
			return new WeakPassWordBean(in);
		}

		@Override
		public WeakPassWordBean[] newArray(int size) {
			return new WeakPassWordBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel's writeString and readString carry null through, so a field that was never set comes
	 * back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(did);
		dest.writeString(name);
		dest.writeString(pwd);
		dest.writeString(statu);
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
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

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}
}
