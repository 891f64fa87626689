package com.mirobex.msg_center.loader;

import java.util.HashMap;
import java.util.Map;

/** The addresses of the message pictures got so far, by picture key, for this run of the app. */
public class D1MemoryCache {
    private final Map<String, String> paths = new HashMap<>();

    public static D1MemoryCache getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized String get(String key) {
        return paths.get(key);
    }

    public synchronized void put(String key, String path) {
        paths.put(key, path);
    }

    private static class InstanceHolder {
        private static final D1MemoryCache instance = new D1MemoryCache();
    }
}
