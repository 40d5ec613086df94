package uk.co.solrotix.mirage.client.desktop.system;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import uk.co.solrotix.mirage.client.common.LiquidInfo;
import uk.co.solrotix.mirage.shared.game.Platform;

public final class DesktopDeviceInfo implements LiquidInfo {

    public DesktopDeviceInfo() {

    }

    /**
     * Prefers the MAC of the interface bound to the local host address. A null interface or null
     * address throws and lands in the catch, which falls back to scanning all interfaces.
     */
    @Override
    public final String getKey() {

        try {

            InetAddress ip = InetAddress.getLocalHost();

            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
            byte[] mac = network.getHardwareAddress();

            String mappedId;
            if (!(mappedId = formatMac(mac)).trim().replaceAll("-", "").isEmpty()) {
                return mappedId;
            }

            return getFallbackId();

        } catch (Exception ex) {
            return getFallbackId();
        }

    }

    /**
     * Scans interfaces in enumeration order and skips virtual ones, ones without a MAC, and ones
     * that throw. Returns null if enumeration fails or no interface qualifies.
     */
    private String getFallbackId() {

        String firstInterfaceName = null;

        Map<String, String> allInterfaceMacs = new HashMap<>();

        Enumeration<NetworkInterface> nics;
        try {
            nics = NetworkInterface.getNetworkInterfaces();
        } catch (Exception ex) {
            return null;
        }

        while (nics.hasMoreElements()) {
            NetworkInterface nic;
            try {
                nic = nics.nextElement();
                if (nic.isVirtual()) {
                    continue;
                }
            } catch (Exception iex) {
                continue;
            }

            byte[] mac;
            try {
                mac = nic.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
            } catch (Exception iex) {
                continue;
            }

            String formattedMac;
            if (!(formattedMac = formatMac(mac)).trim().replaceAll("-", "").isEmpty()) {

                allInterfaceMacs.put(nic.getName(), formattedMac);

                if (firstInterfaceName == null) {
                    firstInterfaceName = nic.getName();
                }

            }

        }

        if (firstInterfaceName != null) {
            // Only the first qualifying interface is used, so fallback keys end in "-1D-2N".
            return allInterfaceMacs.get(firstInterfaceName) + "-2N";
        }

        return null;

    }

    /**
     * For example, bytes {0x0A, 0xFF} give "0A-FF-1D". Uppercase two-digit hex keeps the output
     * stable.
     */
    private static String formatMac(byte[] mac) {
        String[] parts = new String[mac.length];
        for (int i = 0; i < mac.length; i++) {
            parts[i] = String.format("%02X", mac[i]);
        }
        return String.join("-", parts) + "-1D";
    }

    @Override
    public final String getLabel() {
        try {
            InetAddress ip = InetAddress.getLocalHost();
            String hostname = ip.getHostName();
            String os = System.getProperty("os.name");
            return os + ": " + hostname;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public final Platform getPlatform() {
        return Platform.DESKTOP;
    }

}
