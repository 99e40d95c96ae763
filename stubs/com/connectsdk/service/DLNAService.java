// Stand-in for ConnectSDK's DLNAService: a UPnP media renderer found by SSDP; the app only uses it to find devices.
package com.connectsdk.service;

public class DLNAService extends DeviceService {
    public static final String ID = "DLNA";
    public static final String FILTER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    public DLNAService(String ipAddress, int port) {
        super(ipAddress, port);
    }

    @Override
    public String getServiceName() {
        return ID;
    }
}
