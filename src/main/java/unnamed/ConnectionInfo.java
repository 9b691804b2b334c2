/*
 * Holds six connection details (SSID, BSSID, IP, MAC, gateway, netmask) as public strings, set by
 * the full constructor or field by field, and checks whether Wi-Fi is on.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.syvovex.qew.ui.LoginScreen;

public final class ConnectionInfo {

    public String ssid;
    public String bssid;
    public String ipAddress;
    public String macAddress;
    public String gateway;
    public String netmask;

    public ConnectionInfo(String ssid, String bssid, String ipAddress, String macAddress, String gateway, String netmask) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.gateway = gateway;
        this.netmask = netmask;
    }

    public ConnectionInfo() {
    }

    /**
     * Only WIFI_STATE_ENABLED gives true, so the enabling and disabling states return false.
     */
    public static boolean isWifiEnabled(LoginScreen screen) {

        WifiManager manager = (WifiManager) screen.getSystemService(Context.WIFI_SERVICE);

        return manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

}
