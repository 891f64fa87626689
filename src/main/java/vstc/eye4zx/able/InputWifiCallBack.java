/*
 * Callback delivering a Wi-Fi input result code and the chosen network name.
 */
package vstc.eye4zx.able;

public interface InputWifiCallBack {
	void inputWifi(int result, String wifiName);


}
