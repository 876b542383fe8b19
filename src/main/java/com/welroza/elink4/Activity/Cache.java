package com.welroza.elink4.Activity;

import java.util.LinkedHashMap;

/**
 * One shared store that carries the profile steps' "cv" and "image" entries (a String "", a byte[]
 * or a Bitmap) from screen to screen.
 */
public class Cache {
    private static Cache instance;
    private final LinkedHashMap<Object, Object> lru = new LinkedHashMap<>();

    private Cache() {
        // Until a step stores something, "cv" and "image" read as skipped ("") rather than null.
        lru.put("cv", "");
        lru.put("image", "");
    }

    public static synchronized Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    public LinkedHashMap<Object, Object> getLru() {
        return lru;
    }
}
