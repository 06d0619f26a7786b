// Stand-in for OkGo 3.x com.lzy.okgo.cache.CacheMode (not available from Maven).
// NO_CACHE: always ask the server. IF_NONE_CACHE_REQUEST: use a stored reply that has not expired
// (reported through onCacheSuccess), otherwise ask the server and store its reply.
package com.lzy.okgo.cache;

/**
 * Only two of OkGo's five modes.
 */
public enum CacheMode {
    NO_CACHE,
    IF_NONE_CACHE_REQUEST
}
