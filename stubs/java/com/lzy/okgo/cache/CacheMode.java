package com.lzy.okgo.cache;

/** Stand-in for OkGo's CacheMode; the stand-in does not cache, so every mode requests the network. */
public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
