package com.dalterix.p839.utils.system;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

public class SystemUtil {

    /** What Android reports when the hardware address cannot be read. */
    public static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * The phone's MAC address as "AA:BB:CC:DD:EE:FF": that of wlan0, else of the first other
     * interface with a hardware address, else Android's placeholder 02:00:00:00:00:00.
     */
    public static String getMacAddr() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        byte[] found = null;
        for (NetworkInterface nif : interfaces == null
                ? Collections.<NetworkInterface>emptyList() : Collections.list(interfaces)) {
            byte[] mac = nif.getHardwareAddress();
            if (mac == null || mac.length == 0 || nif.isLoopback()) {
                continue;
            }
            if ("wlan0".equalsIgnoreCase(nif.getName())) {
                found = mac;
                break;
            }
            if (found == null) {
                found = mac;
            }
        }
        if (found == null) {
            return UNKNOWN_MAC;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : found) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }
}
