// Stand-in for ConnectSDK's SSDPDiscoveryProvider: names SSDP as the way a service is found (the M-SEARCH itself runs
// in DiscoveryManager).
package com.connectsdk.discovery.provider;

public class SSDPDiscoveryProvider {
    private SSDPDiscoveryProvider() {
    }
}
