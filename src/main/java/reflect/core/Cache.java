/*
 * Abstract lookup that returns the value kept for a Class key.
 */
package reflect.core;

public abstract class Cache {
    public abstract Object get(Class key);
}
