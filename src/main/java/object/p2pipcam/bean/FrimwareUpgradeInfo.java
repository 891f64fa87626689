/*
 * Carries firmware update data for one device: did, local and server versions, download server,
 * file path, name, a status int, and login user and password. Being Parcelable, it can pass
 * between Android components inside intents or bundles, which requires writeToParcel and CREATOR
 * to stay in step.
 */
package object.p2pipcam.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FrimwareUpgradeInfo implements Parcelable{

	private String did;
	private String localVer;
	private String serverVer;
	private String downServer;
	private String filePath;
	private String name;
	private int statu;
	private String user;
	private String pwd;
	public String getUser() {
		return user;
	}
	public void setUser(String user){
		this.user=user;
	}
	
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public int getStatu() {
		return statu;
	}
	public void setStatu(int statu) {
		this.statu = statu;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getLocalVer() {
		return localVer;
	}
	public void setLocalVer(String localVer) {
		this.localVer = localVer;
	}
	public String getServerVer() {
		return serverVer;
	}
	public void setServerVer(String serverVer) {
		this.serverVer = serverVer;
	}
	public String getDownServer() {
		return downServer;
	}
	public void setDownServer(String downServer) {
		this.downServer = downServer;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	@Override
	public String toString() {
		return "FrimwareUpgradeInfo [did=" + did + ", localVer=" + localVer
				+ ", serverVer=" + serverVer + ", downServer=" + downServer
				+ ", filePath=" + filePath + ", name=" + name + ", statu="
				+ statu + ", user=" + user + ", pwd=" + pwd + "]";
	}
	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes the fields in a fixed order: did, localVer, serverVer, downServer, filePath, name,
	 * statu, user, pwd. Adding, removing or reordering a field here needs the same change in
	 * createFromParcel, or the reads shift and land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(did);
		dest.writeString(localVer);
		dest.writeString(serverVer);
		dest.writeString(downServer);
		dest.writeString(filePath);
		dest.writeString(name);
		dest.writeInt(statu);
		dest.writeString(user);
		dest.writeString(pwd);
	}
	
	/**
	 * Rebuilds an instance by reading the parcel in the order it was written, with statu as the
	 * only int. Strings written as null come back as null.
	 */
	public static final Parcelable.Creator<FrimwareUpgradeInfo> CREATOR = new Creator<FrimwareUpgradeInfo>() {

		@Override
		public FrimwareUpgradeInfo createFromParcel(Parcel source) {
			FrimwareUpgradeInfo cus = new FrimwareUpgradeInfo();
			cus.did = source.readString();
			cus.localVer = source.readString();
			cus.serverVer = source.readString();
			cus.downServer = source.readString();
			cus.filePath = source.readString();
			cus.name = source.readString();
			cus.statu = source.readInt();
			cus.user = source.readString();
			cus.pwd = source.readString();
			return cus;
		}

		@Override
		public FrimwareUpgradeInfo[] newArray(int size) {
			return new FrimwareUpgradeInfo[size];
		}
	};
	
}
