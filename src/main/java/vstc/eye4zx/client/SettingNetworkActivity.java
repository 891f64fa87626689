/*
 * Activity that sets no layout of its own and, after the base onCreate, only registers itself with
 * the application's activity list.
 */
package vstc.eye4zx.client;

import android.os.Bundle;

import vstc.eye4zx.catcherror.MyApplication;

public class SettingNetworkActivity extends GlobalActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
	}

}
