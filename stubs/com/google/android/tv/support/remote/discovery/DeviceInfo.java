// Stand-in for Google's TV-remote support library DeviceInfo: a discovered Android TV, as a URI whose fragment is the name.
package com.google.android.tv.support.remote.discovery;

import android.net.Uri;

public class DeviceInfo {
    private final Uri uri;
    private final CharSequence name;

    private DeviceInfo(Uri uri, CharSequence name) {
        this.uri = uri;
        this.name = name;
    }

    /** From a URI like {@code tcp://host:port/service.#name}; the decoded fragment is the name. */
    public static DeviceInfo fromUri(Uri uri) {
        String fragment = uri.getFragment();
        return new DeviceInfo(uri, fragment == null ? "" : fragment);
    }

    public CharSequence getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }
}
