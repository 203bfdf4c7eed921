/*
 * Fakes a Wi-Fi connection through the Wi-Fi and connectivity shadows, then queries MainActivity's
 * network-info and connectivity channels through its messenger. The expected address, broadcast,
 * mask and IPv6 answers are computed from this machine's real network interfaces, so the test
 * holds on any host, including one with only loopback.
 */
package com.dradera.qibanxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.channel.RecordingResult;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChannelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    /**
     * Each test builds a fresh activity on top of the application's shadowed services.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void networkInfoIsReadFromTheWifiConnectionAndThisMachinesInterface() throws Exception {
        InterfaceAddress found = null;
        // Finds the first non-loopback IPv4 interface address on the host. found stays null when
        // there is none.
        for (NetworkInterface each : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InterfaceAddress address : each.getInterfaceAddresses()) {
                if (found == null && address.getAddress() instanceof Inet4Address && !address.getAddress().isLoopbackAddress()) {
                    found = address;
                }
            }
        }
        // Falls back to loopback so the link properties below always hold some IPv4 address.
        InetAddress ip = found != null ? found.getAddress() : InetAddress.getLoopbackAddress();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Lab");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        LinkProperties properties = new LinkProperties();
        properties.addLinkAddress(new LinkAddress(ip, 24));
        properties.setDhcpServerAddress((Inet4Address) InetAddress.getLoopbackAddress());
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), properties);

        // The SSID comes back in quotes.
        assertEquals("\"Lab\"", call(MainActivity.NETWORK_INFO_CHANNEL, "wifiName"));
        assertEquals("02:00:00:00:00:01", call(MainActivity.NETWORK_INFO_CHANNEL, "wifiBSSID"));
        assertEquals(ip.getHostAddress(), call(MainActivity.NETWORK_INFO_CHANNEL, "wifiIPAddress"));
        assertEquals("127.0.0.1", call(MainActivity.NETWORK_INFO_CHANNEL, "wifiGatewayAddress"));
        // The expected broadcast is the host interface's own, or null when no IPv4 address was
        // found or its interface has no broadcast.
        assertEquals(found != null && found.getBroadcast() != null ? found.getBroadcast().getHostAddress() : null,
                call(MainActivity.NETWORK_INFO_CHANNEL, "wifiBroadcast"));
        assertEquals(found != null ? InetAddress.getByAddress(ByteBuffer.allocate(4)
                        .putInt(-1 << (32 - found.getNetworkPrefixLength())).array()).getHostAddress() : "",
                call(MainActivity.NETWORK_INFO_CHANNEL, "wifiSubmask"));
        // An IPv6 address, when the interface that holds the IPv4 address has one, is on that interface.
        NetworkInterface wifi = NetworkInterface.getByInetAddress(ip);
        boolean hasIpv6 = wifi.getInterfaceAddresses().stream()
                .anyMatch(a -> a.getAddress() instanceof Inet6Address && !a.getAddress().isLoopbackAddress());
        Object ipv6 = call(MainActivity.NETWORK_INFO_CHANNEL, "wifiIPv6Address");
        // Rather than comparing address strings, this compares the interface that owns the replied
        // IPv6 address. A null reply must mean that interface has no IPv6 address.
        assertEquals(hasIpv6 ? wifi : null, ipv6 == null ? null : NetworkInterface.getByInetAddress(InetAddress.getByName((String) ipv6)));
        // The recorded reply for a method the channel does not implement is the string
        // "notImplemented".
        assertEquals("notImplemented", call(MainActivity.NETWORK_INFO_CHANNEL, "wifiFrequency"));
    }

    @Test
    public void connectivityCheckListsTheActiveNetworksTransports() {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Attaches Internet capability with Wi-Fi and VPN transports to the active network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // Transports are listed as names, Wi-Fi before VPN.
        assertEquals(Arrays.asList("wifi", "vpn"), call(MainActivity.CONNECTIVITY_CHANNEL, "check"));

        // With no active network info, check answers only "none", even though capabilities are
        // still set.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Arrays.asList("none"), call(MainActivity.CONNECTIVITY_CHANNEL, "check"));
    }

    /**
     * Idles the main looper once and takes the first reply. If nothing was posted, get throws.
     */
    private Object call(String channel, String method) {
        List<Object> replies = new ArrayList<>();
        activity.messenger.invokeMethod(channel, method, null, new RecordingResult(replies));
        shadowOf(Looper.getMainLooper()).idle();
        return replies.get(0);
    }
}
