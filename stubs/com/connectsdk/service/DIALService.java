// Stand-in for ConnectSDK's DIALService: a DIAL (app launch) service found by SSDP; the app only uses it to find devices.
package com.connectsdk.service;

public class DIALService extends DeviceService {
    public static final String ID = "DIAL";
    public static final String FILTER = "urn:dial-multiscreen-org:service:dial:1";

    public DIALService(String ipAddress, int port) {
        super(ipAddress, port);
    }

    @Override
    public String getServiceName() {
        return ID;
    }
}
