/*
 * Callback reporting a send status code and the MAC value it concerns.
 */
package vstc.eye4zx.able;

public interface SendStatusCallBack {
	void sendStatus(int status, String sendMac);


}
