// Stand-in for network_info_plus's NetworkInfo helper (obfuscated p1.m_2): reads the Wi-Fi IPv4 address from the system managers.
package p1;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.wifi.WifiManager;
import android.os.Build;

public final class m_2 {
    public final WifiManager r;
    public final ConnectivityManager s;

    public m_2(WifiManager r, ConnectivityManager s) {
        this.r = r;
        this.s = s;
    }

    /** The Wi-Fi IPv4 address as "a.b.c.d", or null. */
    public String c() {
        if (Build.VERSION.SDK_INT >= 31) {
            LinkProperties properties = s == null ? null : s.getLinkProperties(s.getActiveNetwork());
            if (properties != null) {
                for (LinkAddress address : properties.getLinkAddresses()) {
                    String host = address.getAddress().getHostAddress();
                    if (host != null && host.contains(".")) {
                        return host;
                    }
                }
            }
            return null;
        }
        int ip = r.getConnectionInfo().getIpAddress();
        return ip == 0 ? null : b(ip);
    }

    /** A little-endian int address (WifiInfo/DhcpInfo layout) as "a.b.c.d". */
    public static String b(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }
}
