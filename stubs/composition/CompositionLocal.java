/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package composition;

/** A value looked up through the tree: provided at a node, else the default. */
public class CompositionLocal {
    private final Object defaultValue;

    /**
     * The default is a value fixed at construction in this stub, whereas Jetpack Compose takes a
     * factory and calls it only when the default is first read.
     */
    public CompositionLocal(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
