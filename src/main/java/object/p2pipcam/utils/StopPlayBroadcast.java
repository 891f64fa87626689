/*
 * Releases the ringtone through the static player held by BridgeService whenever this receiver
 * gets an intent, without checking the intent's action.
 */
package object.p2pipcam.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import vstc.eye4zx.client.BridgeService;

public class StopPlayBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("mytag", "\ufffd\u3ca5\u0363\u05b9");
		BridgeService.ringTonePlayUtil.releasePlayRingtone();
	}
}
