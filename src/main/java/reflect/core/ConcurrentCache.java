/*
 * Fallback Cache built on ConcurrentHashMap: get returns a stored value, or computes one for a
 * missing key and inserts it with putIfAbsent.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

final class ConcurrentCache extends Cache {
    private final Function1 compute;
    private final ConcurrentHashMap cache;

    public ConcurrentCache(Function1 compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");

        this.compute = compute;
        cache = new ConcurrentHashMap();
    }

    @Override
    public Object get(Class key) {
        Intrinsics.checkNotNullParameter(key, "key");

        Object value = cache.get(key);

        if (value == null) {
            value = compute.invoke(key);
            // Two threads can both compute for the same key; putIfAbsent keeps the first stored
            // value and the other thread returns that instead, so every caller sees one object.
            // compute must not return null, since ConcurrentHashMap rejects null values.
            Object existing = cache.putIfAbsent(key, value);
            if (existing != null) {
                value = existing;
            }
        }

        Intrinsics.checkNotNullExpressionValue(value, "getOrPut(...)");
        return value;
    }
}
