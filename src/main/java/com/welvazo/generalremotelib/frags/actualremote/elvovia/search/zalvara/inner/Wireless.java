/*
 * Reads the current Wi-Fi IPv4 address and subnet prefix length through the WifiManager obtained
 * from the application context. getWifiAddressAs turns WifiInfo's integer address into network
 * byte order and returns it as a dotted string or an int. getWifiInetAddress builds on that
 * result. getPrefixLength uses the address as a fallback when the DHCP netmask gives no usable
 * value. A missing WifiManager surfaces as NoWifiManagerException.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.Iterator;

public class Wireless {

    public static class NoWifiManagerException extends Exception {}
    public static class NoWifiInterface extends Exception {}
    public static class NoConnectivityManagerException extends Exception {}

    private InetAddress getWifiInetAddress()
            throws NoWifiManagerException, UnknownHostException {
        String address = (String) getWifiAddressAs(String.class);
        return InetAddress.getByName(address);
    }

    private Context context;

    private WifiInfo getWifiInfo() throws NoWifiManagerException {

        WifiManager wifiManager = getWifiManager();
        return wifiManager.getConnectionInfo();
    }

    /**
     * Throws instead of returning null, so callers get either a manager or NoWifiManagerException.
     */
    private WifiManager getWifiManager() throws NoWifiManagerException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        if(wifiManager == null)
            throw new NoWifiManagerException();
        return wifiManager;
    }


    public Wireless(Context context) {
        this.context = context;
    }

    public int getPrefixLength() throws NoWifiManagerException {
        int prefixLength = 0;
        WifiManager wifi = getWifiManager();

        if(wifi == null)
            return prefixLength;

        DhcpInfo dhcpInfo = wifi.getDhcpInfo();

        if(dhcpInfo == null)
            return prefixLength;

        prefixLength = Integer.bitCount(dhcpInfo.netmask);

        // Values outside 4..32, such as 0 when no netmask is reported, fall through to the
        // interface lookup.
        if(prefixLength >= 4 && prefixLength <= 32)
            return prefixLength;

        try {

            InetAddress iaddr = getWifiInetAddress();
            NetworkInterface net = NetworkInterface.getByInetAddress(iaddr);
            if (net == null){
                return 0;
            }
            // Returns the prefix of the interface address equal to the Wi-Fi address; if none
            // matches, the DHCP-derived value is returned below.
            for(InterfaceAddress ifaddr : net.getInterfaceAddresses()) {
                if (iaddr != null && iaddr.equals(ifaddr.getAddress())) {
                    return ifaddr.getNetworkPrefixLength();
                }
            }


        } catch (SocketException | UnknownHostException e) { }

        // Also reached after a SocketException or UnknownHostException, both of which are ignored.
        return prefixLength;
    }

    public Object getWifiAddressAs(Class classType) throws NoWifiManagerException, UnknownHostException {

        WifiInfo wifiInfo =  this.getWifiInfo();
        int ipAddress = wifiInfo.getIpAddress();
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
            ipAddress = Integer.reverseBytes(ipAddress);
        // toByteArray gives the minimal two's-complement form, so an address of 0 yields one byte
        // and getByAddress then throws UnknownHostException.
        byte[] byteInet = BigInteger.valueOf(ipAddress).toByteArray();
        // True for String.class or a supertype such as Object; any other class takes the int
        // branch.
        if(classType.isInstance("")) {
            String ipAddressString = InetAddress.getByAddress(byteInet).getHostAddress();
            return classType.cast(ipAddressString);
        }
        else {
            // Yields the network-order int, so 0xC0A80105 becomes -1062731515; the cast throws
            // ClassCastException unless classType accepts an Integer.
            int ipAddressInt = new BigInteger(InetAddress.getByAddress(byteInet).getAddress()).intValue();
            return classType.cast(ipAddressInt);
        }
    }

}
