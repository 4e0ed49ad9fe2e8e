// Replaces android.support.v4.util.ArrayMap of the Android support library (not on Maven Central).
package android.support.v4.util;

import java.util.LinkedHashMap;

/**
 * Iterates in insertion order, unlike the support ArrayMap, which orders by hash.
 */
public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
}
