package com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner;

import java.util.concurrent.atomic.AtomicInteger;

public interface ZalvaRaListener extends ErrorCallback {
    /**
     * leftScans is the live count of scans still pending, shared with the scanner.
     */
    void onDeviceFound(app.net.DeviceAddress deviceAddress, AtomicInteger leftScans);
    /**
     * success is false when the scan ended with an error.
     */
    void onScanFinished(boolean success);
    void onStart();
    void onProgress(int progress);
}
