package com.valtarex.cache;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruCache extends LinkedHashMap
{

    LruCache(int i, float f, boolean flag)
    {
        super(i, f, flag);
    }

    protected boolean removeEldestEntry(Map.Entry entry)
    {
        return size() > CertificateCache.getMaxEntries();
    }
}
