/*
 * Callback delivering a logout result code together with the operation type code.
 */
package vstc.eye4zx.able;

public interface ExitLoginCallBack {
	void exitLogin(int result, int OperateType);


}
