/*
 * Contract for the doorbell search view. The host configures it through setters and release. The
 * view talks outward through two callbacks: one to the activity (open settings, finish, go back)
 * and one to the model (join a doorbell Wi-Fi, cancel the connect dialog, pwdWrongCgi).
 */
package vstc.eye4zx.mk.addvideodoor.view;

public interface IAddVideoDoorSearchView {

	void setIpc_camera(int i);

	void setIsV3(boolean v3);

	void setIs4G(boolean isSupport4G);

	void restartProgress();

	void viewType(int type);

	void release();

	/**
	 * 设置view回调给activity
	 *
	 * @param mCallBack
	 */
	void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack mCallBack);

	/**
	 * 设置view回调想Model
	 *
	 * @param mCallBackModel
	 */
	void setIAddVideoDoorSearchViewCallBackModel(
			IAddVideoDoorSearchViewCallBackModel mCallBackModel);

	/**
	 * 这些方法用于回调通知activity级别的操作
	 */
	interface IAddVideoDoorSearchViewCallBack {
		/**
		 * 打开设置
		 */
		void openSet();

		void backFinish();

		void backActivity();
	}

	/**
	 * 这些方法用于当超时选择后，在重新回调给model成功与否
	 */
	interface IAddVideoDoorSearchViewCallBackModel {
		/**
		 * 回调wifi信息，
		 *
		 * @param wifiMac
		 */
		void connectDoorWifi(String wifiMac, String defualtPwd, String name);

		/**
		 * 当用户在设置中取消连接wifi  的请求
		 */
		void cancelConnectDialog();


		void pwdWrongCgi(String startWifi);
	}
}
