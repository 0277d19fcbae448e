/*
 * A LinkedHashMap that drops its eldest entry whenever an insertion leaves it with more than
 * CertificateCache.getMaxEntries() entries; with accessOrder true, eldest means least recently
 * accessed.
 */
package com.valtarex.cache;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruCache extends LinkedHashMap
{

    LruCache(int initialCapacity, float loadFactor, boolean accessOrder)
    {
        super(initialCapacity, loadFactor, accessOrder);
    }

    protected boolean removeEldestEntry(Map.Entry entry)
    {
        return size() > CertificateCache.getMaxEntries();
    }
}
