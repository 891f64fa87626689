/*
 * Defines the contract between the video doorbell search model and its view. The host passes in
 * the Wi-Fi target, the camera model and lifecycle events. The model reports outcomes back through
 * the nested callback, which is registered with setIAddVideoDoorSearchModelCallBackView. Those
 * outcomes include a duplicate device, hotspot failure, success, a timeout carrying the step and
 * mode for a retry, password errors and the scanned doorbell list.
 */
package vstc.eye4zx.mk.addvideodoor.model;

import java.util.ArrayList;

import vstc.eye4zx.bean.BindSmartBean;

public interface IAddVideoDoorSearchModel {
	void setWifiMac(String wifiMac);

	void setWifi(String wifiMac, String defualPwd, String name);

	void release();

	void setCameraModel(int model);

	/**
	 * 设置回调通知view层操作
	 *
	 * @param mCallBack
	 */
	void setIAddVideoDoorSearchModelCallBackView(
			IAddVideoDoorSearchModelCallBackView mCallBack);

	/**
	 * 用于回调通知view，model层各种信息
	 */
	interface IAddVideoDoorSearchModelCallBackView {
		/**
		 * 已经有该设备
		 */
		public void alreadyHaveDevice();

		/**
		 * 连接门铃热点失败
		 */
		public void connectWifiFail(String wifiMac);

		/**
		 * 连接wifi且密码正确
		 */
		public void setWIFISuccess();

		/**
		 * 连接设置wifi信息超时
		 * 
		 * @param lastStep
		 *            上一个步骤，用于重试
		 */
		public void connectTimeOut(int lastStep, int mode);

		public void resetConnectTimeOutView();

		/**
		 * 刷新超时的时间
		 * 
		 * @param msg
		 */
		public void showTIme(int msg);

		/**
		 * 连接wifi且密码错误，回调到view层，获取uid通过cgi值得判断密码正确与否来退出
		 */
		public void pwdWrong(String pwd);

		/**
		 * 密码不正确，用于自定义resetdialog
		 * 
		 * @param pwd
		 *            错误的密码
		 */
		public void connectPwdFail(String pwd);

		/**
		 * 扫描到门铃后存放门铃信息到view层，用于界面显示
		 * 
		 * @param list
		 */
		public void showDoorList(ArrayList<BindSmartBean> list);

		/**
		 * 使用了已经绑定过的Uid
		 * 
		 * @param uid
		 */
		public void invalidUid(String uid, ArrayList<BindSmartBean> list);

		/**
		 * 连接wifi接口成功，但是连接的是其他热点，用于dialog弹出重置的提示
		 * 
		 * @param pwd
		 */
		public void connectWifiFailOther(String pwd);

	}

	/**
	 * onPause, onResume and onStop mirror the host's lifecycle calls.
	 */
	void onPause();

	void onResume();

	void onStop();

}
