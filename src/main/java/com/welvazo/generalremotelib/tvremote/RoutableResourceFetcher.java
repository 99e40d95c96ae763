package com.welvazo.generalremotelib.tvremote;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.Download;
import app.sync.RequestFactory;

/**
 * Routes "{ref}rest" keys to the factory registered for ref (asking it for "rest"); keys without
 * a prefix, such as the index, go to the first registered factory.
 */
public class RoutableResourceFetcher implements RequestFactory {
    private final Map<String, RequestFactory> routes = new ConcurrentHashMap<>();
    private volatile RequestFactory primary;

    public void addRoute(String ref, RequestFactory factory) {
        if (ref != null) routes.put(ref, factory);
        // The first factory added becomes primary even when its ref is null, and later additions
        // never replace it.
        if (primary == null) primary = factory;
    }

    @Override
    public Download create(String key) {
        RequestFactory route = primary;
        String rest = key;
        // Only a key starting with "{" is split; "a}b" goes to primary whole. Example:
        // "{s1}list.json" asks routes["s1"] for "list.json".
        int end = key.indexOf('}');
        if (key.startsWith("{") && end > 0) {
            route = routes.get(key.substring(1, end));
            rest = key.substring(end + 1);
        }
        // An unknown ref, or no factory added yet, gives a download carrying an error instead of
        // throwing.
        if (route == null) {
            return Download.builder().setError(new IOException("no storage route for " + key)).download;
        }
        return route.create(rest);
    }
}
