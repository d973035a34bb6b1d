/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package composition;

/** The composition locals provided at a node. */
public interface CompositionLocalMap {
    /** The provided value, or null when none is provided here. */
    Object get(CompositionLocal local);
}
