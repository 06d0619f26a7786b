// Part of the OkGo 3.x stand-in (com.lzy.okgo): the reply cache, kept in memory for the life of the
// process (the real library keeps it in a database). Entries are keyed by the request's cache key.
package com.lzy.okgo.cache;

import java.util.HashMap;
import java.util.Map;

public final class MemoryCache {
    /** cacheTime value meaning "never expires". */
    public static final long NEVER_EXPIRE = -1;

    private static final Map<String, Object> DATA = new HashMap<String, Object>();
    private static final Map<String, Long> SAVED_AT = new HashMap<String, Long>();

    private MemoryCache() {
    }

    /** The stored reply for key, or null if there is none or it is older than cacheTime ms. */
    public static synchronized Object get(String key, long cacheTime) {
        Long savedAt = SAVED_AT.get(key);
        if (savedAt == null) {
            return null;
        }
        if (cacheTime != NEVER_EXPIRE && System.currentTimeMillis() - savedAt > cacheTime) {
            DATA.remove(key);
            SAVED_AT.remove(key);
            return null;
        }
        return DATA.get(key);
    }

    public static synchronized void put(String key, Object data) {
        DATA.put(key, data);
        SAVED_AT.put(key, System.currentTimeMillis());
    }
}
