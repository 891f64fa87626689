/*
 * Callback for reporting the most recent camera login result for a device id, with an error code
 * and a reason text.
 */
package object.p2pipcam.utils;

public interface ErrResultAllInterface {
	// 最近一次登录信息回调
	public void lastLoginInfo(String did, int camera_login_error_code,
			String reason);
}
