/*
 * Callback reporting the success or failure of binding one OneDev record.
 */
package vstc.eye4zx.able;

import elle.home.database.OneDev;

public interface BindSmartNoApCallBack {
	void bindSmart(OneDev item, boolean issuccess);


}
