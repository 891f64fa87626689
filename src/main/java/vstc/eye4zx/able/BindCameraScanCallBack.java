/*
 * Callback reporting a scanned camera's bind result, credentials, online state and channel count.
 */
package vstc.eye4zx.able;

public interface BindCameraScanCallBack {
	void bindCamera(int result, String uid, String name, String user,
			int mLan_type, String password,boolean isOnline, int channelCount);


}
