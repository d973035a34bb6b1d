/*
 * Hands out shared ConcreteType and ParameterizedType instances so that the same inputs return the
 * same object, which matters because those types compare by identity. Types without introspection
 * come from two per-class caches, one for each nullability. Every other request first fetches a
 * per-class ConcurrentHashMap from concreteKeyCaches or parameterizedKeyCaches, then looks up a
 * ConcreteKey or ParameterizedKey in it. New entries go in with putIfAbsent, so concurrent callers
 * settle on one instance.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class TypeRegistry {
    public static final TypeRegistry INSTANCE;

    /**
     * Built directly rather than through the caches, so intType is a different object from what
     * createConcreteType(int.class, false, null) returns.
     */
    public static final KType.ConcreteType intType;
    public static final KType.ConcreteType nullableIntType;
    public static final KType.ConcreteType longType;
    public static final KType.ConcreteType nullableLongType;
    public static final KType.ConcreteType floatType;
    public static final KType.ConcreteType nullableFloatType;
    public static final KType.ConcreteType shortType;
    public static final KType.ConcreteType nullableShortType;
    public static final KType.ConcreteType doubleType;
    public static final KType.ConcreteType nullableDoubleType;
    public static final KType.ConcreteType stringType;
    public static final KType.ConcreteType nullableStringType;
    public static final KType.ConcreteType booleanType;
    public static final KType.ConcreteType nullableBooleanType;
    
    private static final Cache nonNullConcreteTypes;
    private static final Cache nullableConcreteTypes;
    /**
     * Values are per-class ConcurrentHashMaps, created empty on a class's first use and filled by
     * the create methods below.
     */
    private static final Cache concreteKeyCaches;
    private static final Cache parameterizedKeyCaches;

    private TypeRegistry() {
    }

    private static final KType.ConcreteType createNonNullType(Class type) {
        Intrinsics.checkNotNullParameter(type, "type");

        return new KType.ConcreteType(new ClassReference(type), false, null);
    }

    private static final KType.ConcreteType createNullableType(Class type) {
        Intrinsics.checkNotNullParameter(type, "type");

        return new KType.ConcreteType(new ClassReference(type), true, null);
    }

    static {
        intType = new KType.ConcreteType(new ClassReference(int.class), false, null);
        nullableIntType = new KType.ConcreteType(new ClassReference(int.class), true, null);

        longType = new KType.ConcreteType(new ClassReference(long.class), false, null);
        nullableLongType = new KType.ConcreteType(new ClassReference(long.class), true, null);

        floatType = new KType.ConcreteType(new ClassReference(float.class), false, null);
        nullableFloatType = new KType.ConcreteType(new ClassReference(float.class), true, null);

        shortType = new KType.ConcreteType(new ClassReference(short.class), false, null);
        nullableShortType = new KType.ConcreteType(new ClassReference(short.class), true, null);

        doubleType = new KType.ConcreteType(new ClassReference(double.class), false, null);
        nullableDoubleType = new KType.ConcreteType(new ClassReference(double.class), true, null);

        stringType = new KType.ConcreteType(new ClassReference(String.class), false, null);
        nullableStringType = new KType.ConcreteType(new ClassReference(String.class), true, null);

        booleanType = new KType.ConcreteType(new ClassReference(boolean.class), false, null);
        nullableBooleanType = new KType.ConcreteType(new ClassReference(boolean.class), true, null);

        // The caches are assigned last; CacheFactory.create here runs CacheFactory's ClassValue
        // probe if it has not run yet.
        INSTANCE = new TypeRegistry();
        nonNullConcreteTypes = CacheFactory.create(type -> createNonNullType((Class) type));
        nullableConcreteTypes = CacheFactory.create(type -> createNullableType((Class) type));
        concreteKeyCaches = CacheFactory.create(type -> createConcreteCache((Class) type));
        parameterizedKeyCaches = CacheFactory.create(type -> createParameterizedCache((Class) type));
    }

    private static final ConcurrentHashMap createConcreteCache(Class it) {
        Intrinsics.checkNotNullParameter(it, "it");

        return new ConcurrentHashMap();
    }

    /**
     * Without introspection the result comes from one cache lookup. With it, the class picks a map
     * and ConcreteKey picks the entry. Example: two calls with String.class, true and the same
     * IntrospectionData object return one instance. A second IntrospectionData with identical
     * contents yields another instance, since IntrospectionData compares by identity.
     */
    public static final KType.ConcreteType createConcreteType(Class jClass, boolean isNullable, IntrospectionData introspection) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");

        if (introspection == null) {
            // Types without introspection data are shared per class and nullability
            if (isNullable) {
                return (KType.ConcreteType) nullableConcreteTypes.get(jClass);
            } else {
                return (KType.ConcreteType) nonNullConcreteTypes.get(jClass);
            }
        } else {
            // The class is not part of the key because each class has its own map.
            ConcreteKey key = new ConcreteKey(isNullable, introspection);

            ConcurrentHashMap map = (ConcurrentHashMap) concreteKeyCaches.get(jClass);
            Object value = map.get(key);

            // If another thread inserts between get and putIfAbsent, the type built here is
            // dropped and the stored one is returned.
            if (value == null) {
                value = new KType.ConcreteType(new ClassReference(jClass), isNullable, introspection);
                Object existing = map.putIfAbsent(key, value);
                if (existing != null) {
                    value = existing;
                }
            }

            Intrinsics.checkNotNull(value);
            return (KType.ConcreteType) value;
        }
    }

    /**
     * Uses the same two-level lookup as createConcreteType, but always keys with ParameterizedKey,
     * even when introspection is null. The parameters list becomes part of the stored key, so
     * changing it afterwards changes its hash and the entry can no longer be found.
     */
    public static final KType.ConcreteType.ParameterizedType createParameterizedType(Class jClass, boolean isNullable, List parameters, IntrospectionData introspection) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        Intrinsics.checkNotNullParameter(parameters, "parameters");

        // List equality is element-wise and ConcreteType elements compare by identity, so a list
        // holding stringType matches another list holding that same object but not one holding a
        // separately built String type.
        ParameterizedKey key = new ParameterizedKey(isNullable, parameters, introspection);

        ConcurrentHashMap map = (ConcurrentHashMap) parameterizedKeyCaches.get(jClass);
        Object value = map.get(key);

        if (value == null) {
            value = new KType.ConcreteType.ParameterizedType(new ClassReference(jClass), isNullable, parameters, introspection);
            Object existing = map.putIfAbsent(key, value);
            if (existing != null) {
                value = existing;
            }
        }

        Intrinsics.checkNotNullExpressionValue(value, "getOrPut(...)");
        return (KType.ConcreteType.ParameterizedType) value;
    }

    private static final ConcurrentHashMap createParameterizedCache(Class it) {
        Intrinsics.checkNotNullParameter(it, "it");

        return new ConcurrentHashMap();
    }

    /**
     * Key for createConcreteType. Intrinsics.areEqual treats two null introspections as equal and
     * otherwise calls equals.
     */
    private static final class ConcreteKey {
        private final boolean isNullable;
        private final IntrospectionData introspection;

        public ConcreteKey(boolean isNullable, IntrospectionData introspection) {
            this.isNullable = isNullable;
            this.introspection = introspection;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ConcreteKey)) return false;

            ConcreteKey that = (ConcreteKey) other;

            if (isNullable != that.isNullable) return false;
            if (!Intrinsics.areEqual(introspection, that.introspection)) return false;
            return true;
        }

        /**
         * Boolean.hashCode is 1231 for true and 1237 for false; a nullable key with null
         * introspection hashes to 1231 * 31 + 0 = 38161.
         */
        public int hashCode() {
            int result = Boolean.hashCode(isNullable);
            result = 31 * result + (introspection == null ? 0 : introspection.hashCode());
            return result;
        }

        public String toString() {
            return "ConcreteKey(isNullable=" + isNullable + ", introspection=" + introspection + ")";
        }
    }

    /**
     * Key for createParameterizedType; keys match only with the same nullability, equal parameter
     * lists and equal introspection.
     */
    private static final class ParameterizedKey {
        private final boolean isNullable;
        private final List parameters;
        private final IntrospectionData introspection;

        public ParameterizedKey(boolean isNullable, List parameters, IntrospectionData introspection) {
            Intrinsics.checkNotNullParameter(parameters, "parameters");

            this.isNullable = isNullable;
            this.parameters = parameters;
            this.introspection = introspection;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ParameterizedKey)) return false;

            ParameterizedKey that = (ParameterizedKey) other;

            if (isNullable != that.isNullable) return false;
            if (!Intrinsics.areEqual(parameters, that.parameters)) return false;
            if (!Intrinsics.areEqual(introspection, that.introspection)) return false;
            return true;
        }

        public int hashCode() {
            int result = Boolean.hashCode(isNullable);
            // parameters is checked non-null in the constructor, so its hashCode is called
            // directly; a null introspection contributes 0.
            result = 31 * result + parameters.hashCode();
            result = 31 * result + (introspection == null ? 0 : introspection.hashCode());
            return result;
        }

        public String toString() {
            return "ParameterizedKey(isNullable=" + isNullable + ", parameters=" + parameters + ", introspection=" + introspection + ")";
        }
    }
}
