/* Stand-in: the Compose-style UI toolkit (renamed packages, not served): only what app.render.layer calls. */
package locals;

import composition.CompositionLocal;
import composition.CompositionLocalMap;

public final class LocalReads {
    private LocalReads() {
    }

    /** The local's value as provided at the node, else its default. */
    public static Object read(CompositionLocalMap node, CompositionLocal local) {
        Object value = node.get(local);
        // A local provided as null reads as its default in this stub, whereas Jetpack Compose
        // returns the provided null.
        return value != null ? value : local.getDefaultValue();
    }
}
