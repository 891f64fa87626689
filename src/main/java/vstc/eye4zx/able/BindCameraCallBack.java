/*
 * Callback reporting a camera bind result with its identity, credentials and channel count.
 */
package vstc.eye4zx.able;

public interface BindCameraCallBack {
	void bindCamera(int result, String uid, String name, String user,
			int mLan_type, String password, int channelCount);


}
