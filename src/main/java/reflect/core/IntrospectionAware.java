/*
 * Implemented by types that can return the IntrospectionData describing their class.
 */
package reflect.core;

public interface IntrospectionAware {
    IntrospectionData getIntrospectionData();
}
