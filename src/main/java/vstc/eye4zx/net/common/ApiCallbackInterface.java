/*
 * Callbacks that deliver a status code and message for login and device operations.
 */
package vstc.eye4zx.net.common;

public interface ApiCallbackInterface {
	public void LoginCallInfo(int status, String message);  //登录回调接口方法
	public void DeveceCallInfo(int status, String message);  //操作回调接口方法
}
