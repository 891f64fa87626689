/*
 * Each instance registers its own receiver in onCreate and removes it in onDestroy, so every open
 * screen built on this class finishes when the "com.eye4.exit" broadcast is sent.
 */
package vstc.eye4zx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Base of the smart-life screens that hold fragments: closes on the app's exit broadcast. */
public class GlobalFragmentActivity extends FragmentActivity {
	private final BroadcastReceiver exit = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(exit, new IntentFilter("com.eye4.exit"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register in onCreate, so the receiver is not left registered once the
		// activity is destroyed.
		unregisterReceiver(exit);
		super.onDestroy();
	}
}
