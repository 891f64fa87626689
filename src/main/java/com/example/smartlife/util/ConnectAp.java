/*
 * Wraps the system WifiManager. getCipherType reads the last scan results to class a network as
 * wpa, wep or open, and ConnectionHot adds a configuration for a network and asks the system to
 * join it.
 */
package com.example.smartlife.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/** Joins a Wi-Fi network, and tells a network's cipher from the last scan. */
public class ConnectAp {

	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
	}

	private final WifiManager wifiManager;

	public ConnectAp(Context context) {
		// The manager is taken from the application context, so it holds no activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** "wpa", "wep" or "no" (open), as the scan shows the network; "wpa" when it is not seen. */
	public String getCipherType(Context context, String ssid) {
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult r : results) {
				// The first scan entry with exactly this SSID decides; other entries with the same
				// name are not checked.
				if (r.SSID != null && r.SSID.equals(ssid)) {
					String c = r.capabilities == null ? "" : r.capabilities;
					// WPA is tested first, so "[WPA2-PSK-CCMP][ESS]" gives wpa, because WPA2
					// contains WPA.
					if (c.contains("WPA")) {
						return "wpa";
					}
					return c.contains("WEP") ? "wep" : "no";
				}
			}
		}
		return "wpa";
	}

	public boolean ConnectionHot(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a text SSID inside double quotes; the WEP and WPA keys below
		// are quoted the same way, as text passphrases.
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_NOPASS) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == WifiCipherType.WIFICIPHER_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
		}
		int id = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure. enableNetwork with true also disables the other
		// configured networks while this one connects.
		return id != -1 && wifiManager.enableNetwork(id, true);
	}
}
