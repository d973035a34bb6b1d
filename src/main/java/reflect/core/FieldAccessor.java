/*
 * Reads and writes a property's value on an instance, selected by the index PropertyData passes
 * in.
 */
package reflect.core;

public interface FieldAccessor {
    Object get(Object instance, int index);
    void set(Object instance, int index, Object value);
}
