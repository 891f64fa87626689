/*
 * Callback reporting whether a smart-device bind succeeded, with its credentials and an Intent.
 */
package vstc.eye4zx.able;

import android.content.Intent;

public interface BindSmartCallBack {
	void bindSmart(String uid, String name, String password, Intent intent, boolean issuccess);


}
