/*
 * Builds mutable HashMaps, optionally seeded with one or two entries; if both keys in the
 * two-entry form are equal, the second value replaces the first.
 */
package app.reflect;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {
    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> newMap() {
        return newHashMap();
    }

    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = newMap();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = newMap();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
