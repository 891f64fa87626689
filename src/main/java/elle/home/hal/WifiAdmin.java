package elle.home.hal;

import android.content.Context;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.StaticIpConfiguration;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: the network it is on, the networks around it, and joining one (a camera's
 * own hot spot with a fixed address).
 */
public class WifiAdmin {
    private static WifiAdmin instance;
    private final WifiManager wifiManager;
    private List<ScanResult> wifiList = new ArrayList<>();

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiAdmin getInstance(Context context) {
        if (instance == null) {
            instance = new WifiAdmin(context);
        }
        return instance;
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    /** Asks for a new scan and keeps the last results. */
    public void scanWifiList() {
        wifiManager.startScan();
        wifiList = wifiManager.getScanResults();
    }

    public List<ScanResult> getWifiList() {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            wifiList = results;
        }
        return wifiList == null ? new ArrayList<ScanResult>() : wifiList;
    }

    /** The saved configuration of a network, null when the phone has none. */
    public WifiConfiguration getHistoryWifiConfig(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID) || ssid.equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /** Joins the network: true when it was taken and enabled. */
    public boolean addNetwork(WifiConfiguration config) {
        int netId = config.networkId >= 0 ? config.networkId : wifiManager.addNetwork(config);
        return netId >= 0 && wifiManager.enableNetwork(netId, true);
    }

    /** Joins a WPA network (open when the password is empty) with a fixed IPv4 address. */
    public boolean saveStaticWifiConfig(String ssid, String password, String ip, int prefixLength) {
        try {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (password == null || password.length() == 0) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            }
            StaticIpConfiguration staticIp = new StaticIpConfiguration.Builder()
                    .setIpAddress(new LinkAddress(InetAddress.getByName(ip), prefixLength)).build();
            IpConfiguration ipConfig = new IpConfiguration();
            ipConfig.setIpAssignment(IpConfiguration.IpAssignment.STATIC);
            ipConfig.setStaticIpConfiguration(staticIp);
            config.setIpConfiguration(ipConfig);
            return addNetwork(config);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
