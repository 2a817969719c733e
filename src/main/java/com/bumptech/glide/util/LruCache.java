package com.bumptech.glide.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache that evicts the least recently used items first once the sum of the item
 * sizes exceeds the current maximum size.
 *
 * @param <T> The type of keys in the cache.
 * @param <Y> The type of values in the cache.
 */
public class LruCache<T, Y> {
    /**
     * Access order (third argument true) makes iteration start at the least recently used entry,
     * which trimToSize removes first. A get lookup counts as a use, but contains does not.
     */
    private final Map<T, Y> cache = new LinkedHashMap<>(100, 0.75f, true);
    private final long initialMaxSize;
    private long maxSize;
    private long currentSize;

    public LruCache(long maxSize) {
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
    }

    private void evict() {
        trimToSize(maxSize);
    }

    /**
     * Returns the current maximum size, which is the initial size scaled by the last multiplier
     * passed to {@link #setSizeMultiplier(float)}.
     */
    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Sets the maximum size to the initial size times the given multiplier and trims the cache to
     * it.
     *
     * @param multiplier A size multiplier >= 0. 0 will effectively clear the cache without the
     *     ability to store new values. Values between 0 and 1 will shrink the cache, and numbers
     *     &gt; 1 will expand the cache.
     */
    public synchronized void setSizeMultiplier(float multiplier) {
        if (multiplier < 0) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        }
        // This scales from the constructor size, not the current maximum, so multipliers never
        // compound. For example, maxSize 10 with 0.25 gives 2.5, which rounds to 3.
        maxSize = Math.round(initialMaxSize * multiplier);
        evict();
    }

    /**
     * Returns the sum of the sizes of all the items in the cache.
     */
    public synchronized long getCurrentSize() {
        return currentSize;
    }

    public synchronized boolean contains(@NonNull T key) {
        return cache.containsKey(key);
    }

    /**
     * Returns the item in the cache for the given key or null if no such item exists.
     *
     * @param key The object used as a key to check for a cached item.
     */
    @Nullable
    public synchronized Y get(@NonNull T key) {
        return cache.get(key);
    }

    /**
     * Returns the number of items currently in the cache.
     */
    public synchronized int getCount() {
        return cache.size();
    }

    /**
     * Caches the item for the given key.
     *
     * <p>If the size of the given item is not less than the maximum size of the cache, the item is
     * reported as evicted and not stored.
     *
     * @param key Key in the cache.
     * @param item The item to store.
     * @return The previous item for the given key, or null if there was none.
     */
    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final long itemSize = getSize(item);
        // An item at least as large as the whole cache goes to onItemEvicted and is dropped. Any
        // entry already stored under key stays in place.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        // A null item is stored but adds nothing to currentSize.
        if (item != null) {
            currentSize += itemSize;
        }
        Y old = cache.put(key, item);
        // Replacing a value with an equal one does not call onItemEvicted. Only a different old
        // value counts as evicted.
        if (old != null) {
            currentSize -= getSize(old);
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        // The trim runs after the put, so adding an item can evict others, least recently used
        // first.
        evict();
        return old;
    }

    /**
     * Removes and returns the item at the given key.
     *
     * @param key The key to identify the item in the cache
     */
    @Nullable
    public synchronized Y remove(@NonNull T key) {
        Y value = cache.remove(key);
        if (value != null) {
            // Removal here is not an eviction, so onItemEvicted is not called.
            currentSize -= getSize(value);
        }

        return value;
    }

    /**
     * Evicts the least recently used items until the total size is at most the given size.
     */
    public synchronized void trimToSize(long size) {
        Map.Entry<T, Y> last;
        Iterator<Map.Entry<T, Y>> cacheIter;
        // Each pass takes the head entry. currentSize must equal the sum of getSize over stored
        // values, so getSize has to return the same size for an item every time.
        while (currentSize > size) {
            cacheIter = cache.entrySet().iterator();
            last = cacheIter.next();
            final Y toRemove = last.getValue();
            currentSize -= getSize(toRemove);
            final T key = last.getKey();
            cacheIter.remove();
            onItemEvicted(key, toRemove);
        }
    }

    /**
     * Removes all items from the cache.
     */
    public void clearMemory() {
        // Trimming to 0 passes every entry to onItemEvicted, unlike removing entries one by one
        // with remove.
        trimToSize(0);
    }

    /**
     * The size of a single item in the cache used to calculate the size of the entire cache. By
     * default, this method returns 1 for use in simple LRU counting.
     *
     * @param item The item to get the size of.
     * @return The size of an item in arbitrary units which will be used to determine when to evict
     *     items from the cache.
     */
    public int getSize(@Nullable Y item) {
        // Returning 1 makes currentSize the entry count, so the maximum size becomes a count of
        // entries.
        return 1;
    }

    /**
     * Callback for when an item is evicted from the cache. Does nothing by default.
     *
     * @param key The key of the evicted item.
     * @param item The evicted item.
     */
    public void onItemEvicted(@NonNull T key, @Nullable Y item) {
    }
}
