/*
 * Finds the live hosts of the Wi-Fi subnet. The constructor works out the host range from the
 * Wi-Fi address and prefix length. doInBackground probes each host in turn on the task's thread,
 * reporting found devices and percent progress. The end is reported through onScanFinished, with
 * true only when every host was probed.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.DeviceAddress;

/**
 * Scans the Wi-Fi subnet: each host is probed for reachability with the timeout (ms) given to
 * execute, and every host that answers is reported with its MAC address from the ARP table.
 */
public class ScanTask extends AsyncTask<Integer, Integer, Boolean> {
    private final ZalvaRaListener listener;
    private final int firstHost;
    private final int hostCount;

    public ScanTask(ZalvaRaListener listener, Context context) throws UnknownHostException, Wireless.NoWifiManagerException {
        this.listener = listener;
        Wireless wireless = new Wireless(context);
        // The address is an int whose top byte is the first octet, as the byte split in
        // doInBackground expects.
        int ip = (Integer) wireless.getWifiAddressAs(Integer.class);
        int prefix = wireless.getPrefixLength();
        // Prefixes outside 1 to 30 are treated as /24; /31 and /32 would leave no host between the
        // network and broadcast addresses.
        if (prefix < 1 || prefix > 30) prefix = 24;
        int mask = -1 << (32 - prefix);
        firstHost = (ip & mask) + 1;
        hostCount = (1 << (32 - prefix)) - 2;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        int timeout = params.length > 0 ? params[0] : 150;
        AtomicInteger left = new AtomicInteger(hostCount);
        try {
            for (int i = 0; i < hostCount && !isCancelled(); i++) {
                int host = firstHost + i;
                InetAddress address = InetAddress.getByAddress(new byte[]{
                        (byte) (host >>> 24), (byte) (host >>> 16), (byte) (host >>> 8), (byte) host});
                // Counted down before the probe, so onDeviceFound sees how many hosts remain after
                // this one.
                left.decrementAndGet();
                // Each probe blocks for up to the timeout; a silent /24 at the 150 ms default
                // takes about 254 × 150 ms, roughly 38 s.
                if (address.isReachable(timeout)) {
                    String ip = address.getHostAddress();
                    // onDeviceFound is called on the background thread, not the UI thread.
                    listener.onDeviceFound(new DeviceAddress(macOf(ip), ip), left);
                }
                // For example, after host 127 of 254 this publishes 127 * 100 / 254 = 50.
                publishProgress((i + 1) * 100 / hostCount);
            }
        } catch (IOException e) {
            // Any IOException ends the whole scan, and onPostExecute then reports false.
            listener.onError(e);
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean finished) {
        listener.onScanFinished(finished);
    }

    @Override
    protected void onCancelled() {
        // A cancelled scan also reports false; onPostExecute is not called in that case.
        listener.onScanFinished(false);
    }

    /** The MAC of ip from /proc/net/arp, or "" where it can't be read (newer Android hides it). */
    private static String macOf(String ip) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                // The ARP table's columns are IP address, HW type, flags and HW address, so
                // cols[3] is the MAC; the header line never matches an IP.
                if (cols.length >= 4 && cols[0].equals(ip)) return cols[3];
            }
        } catch (IOException ignored) {
        }
        return "";
    }
}
