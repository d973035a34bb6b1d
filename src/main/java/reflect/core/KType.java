/*
 * Models a type as a KType. It is either the single StarProjection or a ConcreteType holding a
 * ClassReference, a nullability flag and optional IntrospectionData; ParameterizedType adds a list
 * of type arguments. ConcreteType keeps Object's equals and hashCode, so two types are equal only
 * when they are the same instance. TypeRegistry caches instances so that repeated requests with
 * equal inputs get the same object.
 */
package reflect.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public interface KType {
    /**
     * The private constructor leaves INSTANCE as the only object, so every StarProjection compares
     * equal.
     */
    final class StarProjection implements KType {
        public static final StarProjection INSTANCE = new StarProjection();

        private StarProjection() {
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof StarProjection)) return false;
            return true;
        }

        public int hashCode() {
            return -1822121781;
        }

        public String toString() {
            return "Star";
        }
    }

    class ConcreteType implements KType {
        private final ClassReference classifier;
        private final boolean nullable;
        /**
         * May be null; TypeRegistry shares such types per class and nullability.
         */
        private final IntrospectionData introspection;

        public ConcreteType(ClassReference pType, boolean nullable, IntrospectionData introspection) {
            Intrinsics.checkNotNullParameter(pType, "pType");

            classifier = pType;
            this.nullable = nullable;
            this.introspection = introspection;
        }

        public final IntrospectionData getIntrospection() {
            return introspection;
        }

        public final ClassReference getClassifier() {
            return classifier;
        }

        public final boolean isNullable() {
            return nullable;
        }

        /**
         * ConcreteType plus a non-null list of type arguments, which can include
         * StarProjection.INSTANCE.
         */
        public static final class ParameterizedType extends ConcreteType {
            private final List arguments;

            public ParameterizedType(ClassReference pType, boolean nullable, List parameters, IntrospectionData introspection) {
                super(pType, nullable, introspection);
                Intrinsics.checkNotNullParameter(pType, "pType");
                Intrinsics.checkNotNullParameter(parameters, "parameters");

                arguments = parameters;
            }

            public final List getArguments() {
                return arguments;
            }
        }
    }
}
